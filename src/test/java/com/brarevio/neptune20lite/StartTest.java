/*
 * Runs the launcher splash, MainDisplay, under Robolectric in its two permission states. In the
 * granted case, Home starts only after the main looper has idled past the splash delay. In the
 * denied case, the denial is fed to the permission callback by hand and the dialog that follows is
 * checked.
 */
package com.brarevio.neptune20lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.brarevio.neptune20lite.display.HomeDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 1: the splash asks for its permissions, then opens Home or shows the denied dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void grantedOpensHomeAfterTheSplash() {
		// Permissions are granted before the activity is built, so they are already held when
		// setup runs.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppRun.PERMISSIONS);
		MainDisplay splash = Robolectric.buildActivity(MainDisplay.class).setup().get();
		assertEquals(splash.getString(R.string.app_name),
				((TextView) splash.findViewById(R.id.textAppName)).getText().toString());
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Nothing has started yet; advancing the main looper by 1600 ms lets the splash's delayed
		// start of Home run.
		ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeDisplay.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Building Home from the captured intent checks that the intent can set Home up.
		assertNotNull(Robolectric.buildActivity(HomeDisplay.class, next).setup().get());
	}

	@Test
	public void deniedShowsThePermissionDialog() {
		MainDisplay splash = Robolectric.buildActivity(MainDisplay.class).setup().get();
		// Without grants, the splash requests every permission in AppRun.PERMISSIONS together.
		assertEquals(AppRun.PERMISSIONS.length, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);

		// The denial is delivered by calling the callback directly, with request code 1.
		splash.onRequestPermissionsResult(1, AppRun.PERMISSIONS,
				new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Only the start of the message is matched, so the rest of its wording can change.
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Without permission granted"));
	}
}
