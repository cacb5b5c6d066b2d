/*
 * Drives the three Home pages through a launched, linked app. It covers the dashboard gauge and
 * cell bar settings, the data grid's layout and fields, the cell detail page and its chart, the
 * swipes between pages, and the temperature unit set in system setup. Settings are checked on
 * screen and by reading AppConfig back; the grid's saved layout is checked by building a new
 * HomeDisplay. The helpers at the end act as the user, and they wait for the charger's next 0x20
 * poll before reading shown values.
 */
package com.brarevio.neptune20lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brarevio.neptune20lite.app.AppConfig;
import com.brarevio.neptune20lite.datafield.GridConfig;
import com.brarevio.neptune20lite.datafield.SPTDataGridView;
import com.brarevio.neptune20lite.display.HomeDisplay;
import com.brarevio.neptune20lite.display.SettingSystemDisplay;
import com.jalmevio.lib.dialog.NumberListView;
import com.jalmevio.lib.dialog.ViewIds;
import com.jalmevio.lib.element.SPTCellBarVoltageAniView;
import com.jalmevio.lib.element.SPTCryBallView;
import com.jalmevio.lib.element.SPTSnapChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.util.TextFitter;
import standin.ChargerStandIn;

/** Jobs 3 to 7: the three Home pages, the swipes between them and the unit from system setup. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void dashboardDialogsSetTheGaugeAndCellBar() {
		AppRun run = AppRun.start();
		HomeDisplay home = (HomeDisplay) run.screen;
		run.link();
		SPTCellBarVoltageAniView bar = home.selfGraphicPageCtrl.selfCellVoltageBar;
		SPTCryBallView gauge = home.selfGraphicPageCtrl.selfMidCry;

		home.onClickPageBtnOption(null);
		menu(1); // cell bar setting
		menu(1); // high alert mark
		// The wheels get the digits 4, 1 and 0 in order, giving 4.10.
		pick("4.10");
		assertEquals(4.1f, bar.highValue, 0.001f);

		home.onClickPageBtnOption(null);
		menu(0); // dashboard setting
		select(1); // temperature
		menu(1); // top mark
		pick("060");
		// A poll is awaited so that the gauge shows a reading of the newly chosen type.
		poll(run);
		assertEquals(60f, gauge.max, 0.001f);
		assertEquals(35f, gauge.value, 0.001f);
		assertEquals(home.getString(R.string.unit_temperature_c), gauge.unit);

		// A fresh AppConfig reads the stored settings, so these checks show the dialogs saved them
		// rather than only changing the views.
		AppConfig saved = new AppConfig(run.app);
		assertEquals(4.1f, saved.cellHigh, 0.001f);
		assertEquals(1, saved.midCryViewType);
		assertEquals(60f, saved.midCryTempMax, 0.001f);
	}

	@Test
	public void dataGridLayoutAndFieldsComeBackAfterARestart() {
		AppRun run = AppRun.start();
		HomeDisplay home = (HomeDisplay) run.screen;
		run.link();
		SPTDataGridView grid = gridPage(run, home);

		home.onClickPageBtnOption(null);
		menu(1); // number of columns
		pick("3");
		assertEquals(5, ((ViewGroup) grid.getChildAt(0)).getChildCount()); // 3 cells, 2 dividers
		cell(grid, 0).performLongClick();
		select(10); // cell average
		poll(run);
		assertEquals("3.61", value(grid, 0));

		// The config is reloaded from storage and a new HomeDisplay is built, so the grid below
		// comes only from what was saved.
		run.app.appConfig = new AppConfig(run.app);
		HomeDisplay again = Robolectric.buildActivity(HomeDisplay.class).setup().get();
		GridConfig shown = again.selfDataGridPageCtrl.selfDataGridView.config;
		assertEquals(3, shown.columns);
		// Rows stay at the default 2; only the column count and the first cell's field were
		// changed.
		assertEquals(2, shown.rows);
		assertEquals(home.getString(R.string.grid_field_cell_avg).toUpperCase(), shown.cells.get(0).title);
	}

	@Test
	public void tappingACellOpensItsInfoPageAndChart() {
		AppRun run = AppRun.start();
		HomeDisplay home = (HomeDisplay) run.screen;
		float[] cells = new float[16];
		// The cells read 3.50, 3.51 … 3.65, so cell 9 (index 8) starts at 3.58 and the last cell
		// holds the highest value.
		for (int i = 0; i < cells.length; i++) cells[i] = 3.50f + i * 0.01f;
		ChargerStandIn charger = run.link(cells);
		SPTCellBarVoltageAniView bar = home.selfGraphicPageCtrl.selfCellVoltageBar;

		// cell 9 sits past the first gaps of the 16-cell mask; each value stays for a highs and a lows frame
		for (float value : new float[] { 3.41f, 3.70f, 3.55f }) {
			charger.cells[8] = value;
			poll(run);
			poll(run);
		}
		// An x of 8.5 cell widths is the middle of the ninth cell.
		tap(bar, bar.cellWidth * 8.5f, bar.getHeight() / 2f);
		assertEquals(2, home.selfViewFlipper.getDisplayedChild());
		assertEquals(home.getString(R.string.cell_detail).toUpperCase(), home.textPageTitle.getText().toString());
		assertEquals("9", text(home, R.id.textGridCellTitle));
		assertEquals("3.55", text(home, R.id.textGridCellVoltageValue));
		assertEquals("3.70", text(home, R.id.textGridCellMaxValue));
		assertEquals("3.41", text(home, R.id.textGridCellMinValue));
		// The cells sum to 57.20. With cell 9 at 3.55 instead of 3.58 the sum is 57.17 and the
		// average 3.573, so the difference shown is 3.573 − 3.55 ≈ 0.02.
		assertEquals("0.02", text(home, R.id.textGridCellDPValue)); // below the 3.57 average
		tap(bar, bar.cellWidth * 15.5f, bar.getHeight() / 2f);
		// The last cell stayed at 3.65 throughout, so its max is 3.65.
		assertEquals("3.65", text(home, R.id.textGridCellMaxValue)); // the last cell
		// Cell 9 is tapped again so that the chart below is for it.
		tap(bar, bar.cellWidth * 8.5f, bar.getHeight() / 2f);

		home.onClickPageBtnOption(null);
		menu(2); // chart
		assertEquals(View.VISIBLE, home.findViewById(R.id.layerSnapChart).getVisibility());
		// the chart holds this cell's earlier readings, not the latest one repeated
		assertEquals(3.70f, ((SPTSnapChartView) home.findViewById(R.id.selfSnapChartView)).maxValue, 0.001f);
	}

	@Test
	public void swipesMoveAcrossTheThreePagesAndWrapAtTheEnds() {
		AppRun run = AppRun.start();
		HomeDisplay home = (HomeDisplay) run.screen;
		run.link();
		int[] titles = { R.string.dashboard, R.string.data_view, R.string.cell_detail };

		// Each right-to-left swipe of 240 px moves one page on: from the dashboard to 1, then 2,
		// then around to 0.
		int[] left = { 1, 2, 0 };
		for (int page : left) {
			swipe(home, 280, 40);
			assertEquals(page, home.selfViewFlipper.getDisplayedChild());
			assertEquals(home.getString(titles[page]).toUpperCase(), home.textPageTitle.getText().toString());
		}
		// A left-to-right swipe from page 0 wraps to the last page.
		swipe(home, 40, 280);
		assertEquals(2, home.selfViewFlipper.getDisplayedChild());
		swipe(home, 100, 40); // shorter than the 80 px threshold
		assertEquals(2, home.selfViewFlipper.getDisplayedChild());
	}

	@Test
	public void temperatureUnitFromSystemSetupReachesTheGrid() {
		AppRun run = AppRun.start();
		HomeDisplay home = (HomeDisplay) run.screen;
		run.link();
		SPTDataGridView grid = gridPage(run, home);
		cell(grid, 0).performLongClick();
		select(4); // temperature
		cell(grid, 1).performLongClick();
		select(5); // temperature max.
		poll(run);
		// The charger reads 35 °C here. The second cell's max later shows 104 °F, which is 40 °C.
		assertEquals("35", value(grid, 0));
		assertEquals("°C", unit(grid, 0));
		assertEquals("°C", unit(grid, 1));

		home.onClickBtnOption(null);
		menu(0); // system setup
		SettingSystemDisplay setup = (SettingSystemDisplay) run.follow();
		setup.findViewById(R.id.switchBtnUnitForTemperature).performClick();
		setup.onClickPageBtnClose(null);
		// Home is resumed by hand so that it takes up the unit just saved in setup.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		poll(run);
		// 35 °C shows as 95 °F and 40 °C as 104 °F, as whole numbers.
		assertEquals("95", value(grid, 0));
		assertEquals("°F", unit(grid, 0));
		assertEquals("104", value(grid, 1));
		assertEquals("°F", unit(grid, 1));
		// The choice is also stored: a reloaded config no longer uses Celsius.
		assertFalse(new AppConfig(run.app).useCelsius);
	}

	@Test
	public void gridConfigIsReadBackAsWritten() {
		AppRun run = AppRun.start();
		GridConfig grid = new GridConfig(run.app, "");
		grid.rows = 3;
		grid.columns = 1;
		// A text size of zero must come back as written.
		grid.titleTextSize = 0;
		grid.valueTextSize = 30;
		// One main cell and one alternate cell get types, so that both lists are checked through
		// the round trip.
		grid.cells.get(2).setType(9);
		grid.altCells.get(0).setType(5);

		GridConfig back = new GridConfig(run.app, grid.serialize());
		assertEquals(3, back.rows);
		assertEquals(1, back.columns);
		assertEquals(0, back.titleTextSize);
		assertEquals(30, back.valueTextSize);
		assertEquals(grid.cells.size(), back.cells.size());
		assertEquals(9, back.cells.get(2).type);
		assertEquals(5, back.altCells.get(0).type);
		assertEquals(2, new GridConfig(run.app, "").rows); // nothing saved: the default layout
	}

	@Test
	public void gridSpacingIsReadBackAsWritten() {
		AppRun run = AppRun.start();
		GridConfig grid = new GridConfig(run.app, "");
		grid.columns = 3;
		grid.spacingX = 5;
		assertEquals(5, new GridConfig(run.app, grid.serialize()).spacingX);
	}

	@Test
	public void hiddenDataGridWaitsForItsSizeInsteadOfPolling() {
		AppRun run = AppRun.start();
		HomeDisplay home = (HomeDisplay) run.screen;
		SPTDataGridView grid = home.selfDataGridPageCtrl.selfDataGridView;
		// After 1200 ms, message 0 must not be queued while the hidden grid has no size.
		run.run(1200); // the dashboard is shown, the grid's page is hidden
		assertFalse(pending(grid, "refreshHandler", 0));
		gridPage(run, home); // shown, it gets its size and is built
		// At the default 2 columns, the first row holds 2 cells and 1 divider.
		assertEquals(3, ((ViewGroup) grid.getChildAt(0)).getChildCount());
	}

	@Test
	public void closingHomeStopsTheCellBarFrames() {
		// This starts the app for its setup; a separate Home is then built so it can be taken
		// through pause, stop and destroy.
		AppRun.start();
		ActivityController<HomeDisplay> screen = Robolectric.buildActivity(HomeDisplay.class).setup();
		SPTCellBarVoltageAniView bar = screen.get().selfGraphicPageCtrl.selfCellVoltageBar;
		// A message with what 240 is pending on the bar's animHandler while Home is up, and none
		// remains after destroy.
		assertTrue(pending(bar, "animHandler", 240));
		screen.pause().stop().destroy();
		assertFalse(pending(bar, "animHandler", 240));
	}

	@Test
	public void theSwitchLabelOverTheThumbStaysReadable() {
		AppRun run = AppRun.start();
		HomeDisplay home = (HomeDisplay) run.screen;
		home.onClickBtnOption(null);
		menu(0); // system setup
		SettingSystemDisplay setup = (SettingSystemDisplay) run.follow();
		ViewGroup unit = setup.findViewById(R.id.switchBtnUnitForTemperature);
		Bitmap shown = Bitmap.createBitmap(unit.getWidth(), unit.getHeight(), Bitmap.Config.ARGB_8888);
		for (int thumb : new int[] { 1, 0 }) { // °C in use: the thumb covers °F; then the other way
			unit.draw(new Canvas(shown));
			// the thumb is filled with the green of the label beside it
			int beside = ((TextView) unit.getChildAt(1 - thumb)).getCurrentTextColor();
			// The label under the thumb must not keep the colour of the label beside it, since the
			// thumb is filled with that colour.
			assertNotEquals(beside, ((TextView) unit.getChildAt(thumb)).getCurrentTextColor());
			// The click flips the unit, so the next pass checks the thumb on the other side.
			unit.performClick();
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real font metrics, as on a device
	public void gridTextFittedToALowBoxIsNoTallerThanTheBox() {
		// the grid fits its sample value so; here the box's height is what limits it
		Rect box = new Rect(0, 0, 1000, 60);
		Paint paint = new Paint();
		// A width of 1000 leaves the 60 px height as the only limit. The fitted size's line
		// height, descent minus ascent, must fit within it.
		paint.setTextSize(TextFitter.fitTextSize(box, "888.88", 10, 3, null));
		assertTrue(paint.descent() - paint.ascent() <= box.height());
	}

	// --- the user's hands ---

	/** Waits for the next cell data poll to be answered and shown. */
	static void poll(AppRun run) {
		// Counts the 0x20 requests so far and waits up to 3 s for a new one. It then runs 100 ms
		// more so that the answer reaches the views.
		int polls = run.charger.requests(0x20).size();
		run.until(() -> run.charger.requests(0x20).size() > polls, 3000);
		run.run(100);
	}

	/** Clicks an item of the menu dialog on top. */
	static void menu(int item) {
		// Items are matched by their tag, not by position.
		ShadowDialog.getLatestDialog().findViewById(ViewIds.layerMain).findViewWithTag(item).performClick();
	}

	/** Clicks a row of the list dialog on top. */
	static void select(int row) {
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(ViewIds.layerMain)).getChildAt(row).performClick();
	}

	/** Turns the number dialog's wheels to these digits and closes it. */
	static void pick(String value) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup wheels = (ViewGroup) dialog.findViewById(ViewIds.layerMain);
		// Non-digits such as the point are dropped, so "4.10" becomes "410".
		String digits = value.replaceAll("[^0-9]", "");
		for (int i = 0, d = 0; i < wheels.getChildCount(); i++) {
			// Only NumberListView children take a digit, in order, and the other children are
			// skipped. The value needs at least as many digits as there are wheels.
			if (wheels.getChildAt(i) instanceof NumberListView) {
				((NumberListView) wheels.getChildAt(i)).setValue(digits.charAt(d++) - '0');
			}
		}
		dialog.findViewById(ViewIds.btnDialogClose).performClick();
	}

	static void touch(View view, int action, long down, long at, float x, float y) {
		// Each event is dispatched once and then recycled.
		MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, t, t, x, y);
		// Down and up come at the same point 50 ms apart, with the same down time, so they form
		// one gesture.
		touch(view, MotionEvent.ACTION_UP, t, t + 50, x, y);
	}

	/** A fling across the screen, as the window hands it to Home. */
	static void swipe(HomeDisplay home, float fromX, float toX) {
		// Half the window's height keeps the swipe inside the content. The move at the midpoint
		// and the 20 ms steps give the gesture its speed.
		float y = home.getWindow().getDecorView().getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		MotionEvent[] events = {
			MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0),
			MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0),
			MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, y, 0) };
		// The events are sent through the activity rather than a view, the way a touch arrives
		// from the window.
		for (MotionEvent e : events) home.dispatchTouchEvent(e);
	}

	/** Flips to the data grid page and waits for the grid to be built. */
	static SPTDataGridView gridPage(AppRun run, HomeDisplay home) {
		// From the dashboard, one left swipe shows the grid page.
		swipe(home, 280, 40);
		SPTDataGridView grid = home.selfDataGridPageCtrl.selfDataGridView;
		// The grid builds its rows only once it has a size, which it gets when shown.
		run.until(() -> grid.getChildCount() > 0, 2000);
		return grid;
	}

	static ViewGroup cell(SPTDataGridView grid, int column) {
		// Children alternate cell, divider, cell, so column n is child 2n; for example, column 1
		// is child 2.
		return (ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(column * 2);
	}

	static String value(SPTDataGridView grid, int column) {
		// Child 1 of a cell is its value text.
		return ((TextView) cell(grid, column).getChildAt(1)).getText().toString();
	}

	static String unit(SPTDataGridView grid, int column) {
		// The unit is the second view inside the cell's first child.
		return ((TextView) ((ViewGroup) cell(grid, column).getChildAt(0)).getChildAt(1)).getText().toString();
	}

	static String text(HomeDisplay home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/** Whether the view's own handler, kept in this field, still holds a message to run. */
	static boolean pending(View view, String handler, int what) {
		// getDeclaredField finds a field on the view's own class whatever its access, but not on a
		// superclass; a missing field throws.
		try {
			Field field = view.getClass().getDeclaredField(handler);
			field.setAccessible(true);
			return ((Handler) field.get(view)).hasMessages(what);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
