/*
 * Checks activation against a local RegistrationServer. A charger linked as unregistered makes the
 * app show the activation dialog, and the dialog's button posts the device fields to the server.
 * On success the app sends a second 0x11 request and the charger's flag becomes registered. The
 * server's URL reaches the code through the registration.url system property, which clearUrl
 * removes after each test. post() drives RegistrationClient on its own to check which replies
 * count as a success.
 */
package com.brarevio.neptune20lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarevio.neptune20lite.app.RegistrationManager;
import com.jalmevio.lib.dialog.ViewIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;

import app.registration.RegistrationClient;
import standin.ChargerFlags;
import standin.ChargerStandIn;
import standin.RegistrationServer;

/** Job 18: reply 17 -> activation dialog -> POST to the registration server -> success dialog -> request 17. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	@After
	public void clearUrl() {
		// Keeps one test's URL from reaching the next test run in the same JVM.
		System.clearProperty("registration.url");
	}

	@Test
	public void unregisteredChargerIsRegisteredThroughTheActivationDialog() throws IOException {
		RegistrationServer server = new RegistrationServer();
		System.setProperty("registration.url", server.url());
		AppRun run = AppRun.start();
		ChargerFlags flags = link(run, false);
		RegistrationManager registration = run.app.registrationManager;
		run.until(() -> registration.dialog != null && registration.dialog.isShowing(), 2000);
		assertEquals(run.app.getString(R.string.reg_info_alert_msg), message(registration.dialog));

		button(registration.dialog).performClick();
		// Dialog 149 carries the success message.
		run.until(() -> registration.dialog.dialogId == 149, 8000);
		assertEquals(run.app.getString(R.string.reg_sucessed), message(registration.dialog));
		Map<String, String> post = server.posts.get(0);
		// The post carries status "1", the production code as strDeviceVersion and the hardware
		// version as strDeviceCode.
		assertEquals("1", post.get("strBTStatus"));
		assertEquals(run.app.deviceController.parser.productionCode.text, post.get("strDeviceVersion"));
		assertEquals(run.app.deviceController.parser.hardwareVersion.text, post.get("strDeviceCode"));
		// The second 0x11 request, sent after the success, carries 1 at bytes 7 and 8.
		byte[] request = run.charger.requests(0x11).get(1);
		assertEquals(1, request[7]);
		assertEquals(1, request[8]);
		assertTrue(flags.registered);
		server.stop();
	}

	@Test
	public void withoutTheServerTheActivationEndsInTheFailedDialog() throws IOException {
		RegistrationServer server = new RegistrationServer();
		// The server is stopped before its URL is used, so the post cannot reach it.
		server.stop();
		System.setProperty("registration.url", server.url());
		AppRun run = AppRun.start();
		ChargerFlags flags = link(run, false);
		RegistrationManager registration = run.app.registrationManager;
		run.until(() -> registration.dialog != null && registration.dialog.isShowing(), 2000);

		button(registration.dialog).performClick();
		// Dialog 147 shows the failure text, no second 0x11 request goes out, and the flag stays
		// false.
		run.until(() -> registration.dialog.dialogId == 147, 5000);
		assertEquals(run.app.getString(R.string.reg_failed), message(registration.dialog));
		assertEquals(1, run.charger.requests(0x11).size());
		assertFalse(flags.registered);
	}

	/** RegistrationClient's reply check: only a 200 reply whose body holds REGOK is a success. */
	@Test
	public void onlyAnOkReplyWithRegokIsASuccess() throws IOException {
		RegistrationServer server = new RegistrationServer();
		String url = server.url();
		// Only a reply with a status and REGOK ends up as a success.
		assertEquals("success 1 REGOK", post(url, true));
		// the server's error text for a form without the device's fields
		assertEquals("error 100", post(url, false));
		// 404 on a path the server does not serve
		assertEquals("error 101", post(url.replace(RegistrationServer.PATH, "/other.jsp"), true));
		server.stop();
		assertEquals("error 104", post(url, true));
	}

	static String post(String url, boolean deviceInfo) {
		// post sets the property itself, so each call goes to the URL it is given.
		System.setProperty("registration.url", url);
		RegistrationClient client = new RegistrationClient();
		client.addParam("ClientType", "Neptune");
		if (deviceInfo) client.addDeviceInfo("Neptune", "1.0.0", "01.02.03.04", "Neptune", "20190601");
		String[] result = { "" };
		client.listener = new RegistrationClient.Listener() {
			public void onStart() {}
			public void onSuccess(String status, String string) { result[0] = "success " + status + " " + string; }
			public void onError(int errCode) { result[0] = "error " + errCode; }
		};
		client.status = "1";
		// The result is read as soon as sendRequest returns, so the listener must have been called
		// within that call.
		client.sendRequest();
		return result[0];
	}

	/** AppRun.link, with the charger's flags (reply 17, the test screen's bits) in place before the link comes up. */
	static ChargerFlags link(AppRun run, boolean registered) {
		run.charger = new ChargerStandIn("00:11:22:33:44:55", "NEPTUNE-20");
		ChargerFlags flags = new ChargerFlags(run.charger);
		flags.registered = registered;
		// The steps are to wait for state 3, advertise, pick the first row of the selection
		// dialog, then wait for state 6 with at least one poll.
		run.until(() -> run.app.connection != null && run.app.connection.state == 3, 10000);
		run.charger.advertise();
		run.until(() -> run.app.deviceSelectDialog != null && run.app.deviceSelectDialog.isShowing(), 3000);
		((ViewGroup) run.app.deviceSelectDialog.findViewById(ViewIds.layerMain)).getChildAt(0).performClick();
		run.until(() -> run.app.connection.state == 6 && run.charger.requests(0x20).size() > 0, 5000);
		return flags;
	}

	static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(ViewIds.textDialogMsg)).getText().toString();
	}

	static android.view.View button(Dialog dialog) {
		// Returns the first button in the dialog's button row.
		return ((ViewGroup) dialog.findViewById(ViewIds.layerBtnPlan)).getChildAt(0);
	}
}
