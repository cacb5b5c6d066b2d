/*
 * Drives the feedback dialog from Home's menu in a launched app. The typed text must go out in a
 * send intent wrapped in a chooser, and an empty text must start nothing. The dialog's logo must
 * open the test screen. That screen is then checked to keep polling the charger and to switch
 * charging on with one request.
 */
package com.brarevio.neptune20lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarevio.neptune20lite.display.TICtrlDisplay;
import com.jalmevio.lib.dialog.AboutDialog;
import com.jalmevio.lib.dialog.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ChargerFlags;

/** Job 14: the feedback dialog of Home's menu shares the typed text; its logo opens the hidden TICtrlDisplay. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Test
	public void feedbackFromTheHomeMenuSharesTheTypedText() {
		AppRun run = AppRun.start();
		AboutDialog feedback = openFeedback(run);
		((EditText) feedback.findViewById(ViewIds.editInput)).setText("Cell 3 reads low");
		RegistrationTest.button(feedback).performClick();
		// The send intent is not started directly; it travels as the chooser's EXTRA_INTENT.
		Intent chooser = shadowOf(run.screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] { "feedback@vendor.example" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(run.app.getString(R.string.customer_feedback), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Cell 3 reads low", send.getStringExtra(Intent.EXTRA_TEXT));
		// Sending also closes the dialog.
		assertFalse(feedback.isShowing());

		// an empty message is not sent
		RegistrationTest.button(openFeedback(run)).performClick();
		assertNull(shadowOf(run.screen).getNextStartedActivity());
	}

	@Test
	public void hiddenTestScreenPollsTheChargerAndSwitchesCharging() {
		AppRun run = AppRun.start();
		ChargerFlags flags = RegistrationTest.link(run, true);
		// The logo's listener reports index 3 to the dialog's callback, and follow picks up the
		// screen that opens.
		openFeedback(run).findViewById(ViewIds.imageLogo).performClick();
		TICtrlDisplay screen = (TICtrlDisplay) run.follow();
		// Counts the 0x21 requests so far and waits for one more, which shows the screen polls on
		// its own.
		int polls = run.charger.requests(0x21).size();
		run.until(() -> run.charger.requests(0x21).size() > polls, 3000);
		Button charging = screen.findViewById(R.id.btnCHG);
		assertEquals("CHG Enable", charging.getText().toString());

		charging.performClick();
		run.until(() -> charging.getText().toString().equals("CHG Disable"), 3000);
		// Byte 3 of the first 0x30 request carries the new enable value, 1.
		assertEquals(1, run.charger.requests(0x30).get(0)[3]);
		assertEquals(1, flags.enableBits);
		String[] lines = ((TextView) screen.findViewById(R.id.textTIMsg)).getText().toString().split("\n");
		// The fifth line of the screen's message shows the charger's enable bits in hex.
		assertEquals("0x01", lines[4]);
	}

	/** Home's menu -> feedback (its last item). */
	static AboutDialog openFeedback(AppRun run) {
		run.screen.findViewById(R.id.imgBtnOption).performClick();
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(ViewIds.layerMain);
		// Tag 5 selects the feedback item.
		items.findViewWithTag(5).performClick();
		return (AboutDialog) ShadowDialog.getLatestDialog();
	}
}
