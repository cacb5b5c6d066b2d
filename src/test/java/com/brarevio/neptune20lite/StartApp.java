package com.brarevio.neptune20lite;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brarevio.neptune20lite.display.HomeDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user would: the launcher MainDisplay with its permissions granted, Home, the
 * link to the charger stand-in, Home's three pages and the screens of its menu. Each screen shown is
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
		run.link();
		// the device setup the charger reports: 12 cells, alarms at 3.00 V and 4.20 V, 45 C, 5 repeats
		run.charger.payloads.put(0x12, new byte[] { 12, 50, (byte) 170, 45, 5, 1 });
		run.run(2500);
		HomeDisplay home = (HomeDisplay) run.screen;
		draw(home);
		for (int page = 1; page < 3; page++) {
			home.selfViewFlipper.showNext();
			home.doUpdatePageTitleWithSubPage();
			run.run(1500);
			draw(home);
		}
		home.onClickBtnHome(null);
		// Home menu: system setup, device setup, records, memory status, firmware
		for (int item = 0; item < 5; item++) {
			Activity screen = run.menu(item);
			run.run(2500);
			draw(screen);
			screen.finish();
		}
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
