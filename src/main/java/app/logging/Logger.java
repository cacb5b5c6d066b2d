/*
 * Writes messages to the Android log at info level under one tag, with an optional filter that
 * passes a message only when its level is below a threshold.
 */
package app.logging;

import android.util.Log;

public class Logger {

    public String tag = "SPT";
    public int threshold = 10;
    public int dropCount = 0;

    public Logger(String tag) {
        // An empty string keeps the default tag, and a null tag would throw NullPointerException
        // here.
        if(tag.equals("") == false)
            this.tag = tag;
    }

    public void log(String msg) {

        Log.i(this.tag, msg);
    }

    /**
     * With the default threshold of 10, a level of 9 is logged and a level of 10 is dropped.
     */
    public void logIfBelowThreshold(String msg, int level) {

        if(level < this.threshold) {
            log(msg);
        }
    }
}
