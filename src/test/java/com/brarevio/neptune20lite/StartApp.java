package com.brarevio.neptune20lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brarevio.neptune20lite.display.HomeDisplay;
import com.jalmevio.lib.element.SPTCellBarVoltageAniView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileOutputStream;

import standin.Balancer;

/**
 * Starts the app as a user would: the launcher MainDisplay with its permissions granted, Home, the
 * link to the charger stand-in, Home's three pages (the third by a tap on a cell, then its chart
 * from the page menu), the screens of its menu and the balance screen while balancing. Each screen shown is
 * drawn to target/screens/NN-name.png. Not a test: run it
 * with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	int shot = 0;

	@Test
	public void run() throws Exception {
		AppRun run = AppRun.start();
		draw(run.splash);
		float[] cells = new float[16];
		for (int i = 0; i < cells.length; i++) cells[i] = 3.55f + (i % 4) * 0.02f;
		run.link(cells);
		// the device setup the charger reports: 16 cells, alarms at 3.00 V and 4.20 V, 45 C, 5 repeats
		run.charger.payloads.put(0x12, new byte[] { 16, 50, (byte) 170, 45, 5, 1 });
		// cell 9 sags and recovers, so its highs and lows differ
		for (float value : new float[] { 3.48f, 3.66f, 3.58f }) {
			run.charger.cells[8] = value;
			run.run(2500);
		}
		HomeDisplay home = (HomeDisplay) run.screen;
		draw(home);
		home.selfViewFlipper.showNext();
		home.doUpdatePageTitleWithSubPage();
		run.run(1500);
		draw(home);
		home.selfViewFlipper.showPrevious();
		// the user taps cell 9's bar, then opens its chart from the page menu
		SPTCellBarVoltageAniView bar = home.selfGraphicPageCtrl.selfCellVoltageBar;
		HomeTest.tap(bar, bar.cellWidth * 8.5f, bar.getHeight() / 2f);
		run.run(1500);
		draw(home);
		home.onClickPageBtnOption(null);
		HomeTest.menu(2);
		run.run(1500);
		draw(home);
		home.onClickBtnHome(null);
		// Home menu: system setup, device setup, records, memory status, firmware
		for (int item = 0; item < 5; item++) {
			Activity screen = run.menu(item);
			run.run(2500);
			draw(screen);
			screen.finish();
		}
		// the balance screen, opened from the charge notification, while balancing
		new Balancer(run.charger);
		run.charger.alert = 1;
		ShadowNotificationManager notices = shadowOf((NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE));
		run.until(() -> notices.size() == 1, 3000);
		run.charger.alert = 0;
		Activity balance = run.open(shadowOf(notices.getAllNotifications().get(0).contentIntent).getSavedIntent());
		balance.findViewById(R.id.imgBtnBalance).performClick();
		run.run(2500);
		draw(balance);
	}

	void draw(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// animated views (the cell bars) move a step each time they are drawn
		for (int i = 0; i < 40; i++) {
			root.draw(new Canvas(bitmap));
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		String name = String.format("%02d-%s.png", shot++, screen.getClass().getSimpleName());
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
