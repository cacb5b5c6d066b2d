package com.brarevio.neptune20lite.app;

import android.os.Handler;

/**
 * Counts ticks every intervalMs and derives elapsed seconds from them.
 */
public class TickThread extends Thread {
    public AppClass app;
    public Handler handler;
    public volatile boolean running;
    public volatile boolean stopped;
    public int intervalMs;
    public int tickCount;
    public int ticksPerSecond;
    public int seconds;

    public TickThread(AppClass app, Handler handler) {
        this.app = null;
        this.handler = null;
        this.running = false;
        this.stopped = false;
        this.intervalMs = 500;
        this.tickCount = 0;
        // 1000 / 500 = 2 ticks per second. intervalMs above 1000 would give 0 and make the modulo
        // below throw. Changing intervalMs later does not update this value.
        this.ticksPerSecond = 1000 / this.intervalMs;
        this.seconds = 0;
        this.app = app;
        // the handler argument is ignored; the application's handler is used
        this.handler = this.app.mainHandler;
    }

    /**
     * Blocks the caller, polling every 100 ms until run() sets stopped. It returns only if the
     * thread was started. running is cleared on every poll, so a run() that sets it only after
     * this call began still stops.
     */
    public void waitForStop() {
        this.stopped = false;
        while (this.stopped == false) {
            this.running = false;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        this.running = true;

        while (this.running) {
            try {
                Thread.sleep(this.intervalMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            ++this.tickCount;

            if (this.tickCount % this.ticksPerSecond == 0) {
                ++this.seconds;
            }

            // Wraps at 1000, which is a multiple of 2, so no seconds increment is skipped at the
            // wrap.
            if (this.tickCount >= 1000) {
                this.tickCount = 0;
            }
        }

        this.stopped = true;

        super.run();
    }
}
