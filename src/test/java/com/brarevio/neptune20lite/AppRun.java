package com.brarevio.neptune20lite;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarevio.neptune20lite.app.AppClass;
import com.jalmevio.lib.dialog.ViewIds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ChargerStandIn;

/**
 * Test helper: runs the app from its launcher as a user would, with the charger stand-in as the
 * device. The app's own threads (adapter enabler) run in real time, its handlers on the paused
 * main looper, so waiting steps both.
 */
public class AppRun {
	public static final String[] PERMISSIONS = {
		android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION };

	public AppClass app;
	public Activity screen;
	public MainDisplay splash;
	public Activity home;
	public ChargerStandIn charger;

	/** The launcher with its permissions granted, on to the screen it opens (Home). */
	public static AppRun start() {
		AppRun run = new AppRun();
		run.app = (AppClass) RuntimeEnvironment.getApplication();
		shadowOf(run.app).grantPermissions(PERMISSIONS);
		run.splash = Robolectric.buildActivity(MainDisplay.class).setup().get();
		run.home = run.follow();
		return run;
	}

	/** Steps the main looper 10 ms at a time, letting the app's threads run, until it holds. */
	public void until(BooleanSupplier condition, long maxMs) {
		for (long t = 0; t < maxMs; t += 10) {
			if (condition.getAsBoolean()) return;
			run(10);
		}
		fail("condition not reached in " + maxMs + " ms");
	}

	/** Lets the app run for this long. */
	public void run(long ms) {
		for (long t = 0; t < ms; t += 10) {
			try { Thread.sleep(1); } catch (InterruptedException e) { throw new RuntimeException(e); }
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** Opens the screen the app last asked for, as the system would (any activity's shadow sees it). */
	public Activity follow() {
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 5000);
		return screen = open(next[0]);
	}

	public Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return screen = Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Home's menu, item n (0 system setup, 1 device setup, 2 records, 3 memory, 4 firmware), and the screen it opens. */
	public Activity menu(int item) {
		home.findViewById(R.id.imgBtnOption).performClick();
		ShadowDialog.getLatestDialog().findViewById(ViewIds.layerMain).findViewWithTag(item).performClick();
		return follow();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The user's way to a device: the scan finds the charger, the user picks it, the link comes up. */
	public ChargerStandIn link(float... cells) {
		charger = new ChargerStandIn("00:11:22:33:44:55", "NEPTUNE-20");
		if (cells.length > 0) charger.cells = cells;
		until(() -> app.connection != null && app.connection.state == 3, 10000);
		charger.advertise();
		until(() -> app.deviceSelectDialog != null && app.deviceSelectDialog.isShowing(), 3000);
		((ViewGroup) app.deviceSelectDialog.findViewById(ViewIds.layerMain)).getChildAt(0).performClick();
		until(() -> app.connection.state == 6 && charger.requests(0x20).size() > 0, 5000);
		run(100);
		return charger;
	}
}
