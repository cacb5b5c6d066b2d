package com.brarevio.neptune20lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.brarevio.neptune20lite.app.RunningStatus;
import com.brarevio.neptune20lite.app.TickThread;
import com.brarevio.neptune20lite.display.HomeDisplay;
import com.brarevio.neptune20lite.display.home.HomeDisplayGraphicPageCtrl;
import com.jalmevio.lib.dialog.SelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.bluetooth.protocol.PacketSender;
import standin.ChargerStandIn;

/** Job 2: scan, pick, connect, init (16), polling (32) onto Home; the link drops and comes back. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

	@Test
	public void pickedChargerIsPolledOntoHomeAndReconnectsAfterADrop() {
		AppRun run = AppRun.start();
		ChargerStandIn charger = run.link();
		// The very first request the charger saw is init (0x10), and exactly one poll (0x20) has
		// gone out by the time link() returns.
		assertEquals(0x10, charger.requests.get(0)[2]);
		assertEquals(1, charger.requests(0x20).size());
		RunningStatus status = run.app.deviceController;
		// cellVoltages can be longer than the charger's cell list, so only its first cells.length
		// entries are compared, each within 0.005 V.
		assertArrayEquals(charger.cells, Arrays.copyOf(status.cellVoltages, charger.cells.length), 0.005f);
		HomeDisplayGraphicPageCtrl home = ((HomeDisplay) run.screen).selfGraphicPageCtrl;
		float total = 0;
		for (int i = 0; i < charger.cells.length; i++) {
			assertEquals(charger.cells[i], home.selfCellVoltageBar.targetValues.get(i), 0.005f);
			total += charger.cells[i];
		}
		// Home's middle value must equal the sum of the cell voltages, with 0.01 allowed for the
		// error built up by adding floats.
		assertEquals(total, home.selfMidCry.value, 0.01f);

		charger.drop();
		// Waiting for state 2 makes sure the drop has been seen before sent and polls are counted.
		// The requests from index sent on then belong to the reconnect.
		run.until(() -> run.app.connection.state == 2, 1000);
		int sent = charger.requests.size();
		int polls = charger.requests(0x20).size();
		// Waits for state 6 and for at least one poll newer than those counted before the
		// reconnect.
		run.until(() -> run.app.connection.state == 6 && charger.requests(0x20).size() > polls, 5000);
		// nothing goes out while the link is down: init comes first again, then the polls
		assertEquals(0x10, charger.requests.get(sent)[2]);
	}

	@Test
	public void afterTooManyFailedReconnectsTheScanFindsTheSavedAddress() {
		AppRun run = AppRun.start();
		ChargerStandIn charger = run.link();
		String address = charger.device.getAddress();
		SelectDialog picker = run.app.deviceSelectDialog;
		// the charger stops taking connections: each attempt fails at once
		shadowOf(charger.device).setGattConnectionInterceptor(gatt -> new Handler(Looper.getMainLooper())
				.post(() -> shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED)));
		// The drop comes after the interceptor is set, so every reconnect attempt gets status 133
		// and STATE_DISCONNECTED on the main looper.
		charger.drop();
		// Reconnecting ends in state 3, and the connection then holds no device.
		run.until(() -> run.app.connection.state == 3, 10000);
		assertNull(run.app.connection.device);

		ChargerStandIn back = new ChargerStandIn(address, "NEPTUNE-20");
		back.advertise();
		run.until(() -> run.app.connection.state == 6 && back.requests(0x20).size() > 0, 5000);
		// The picker is the same object, so no new selection dialog was built, and the charger was
		// taken up by its saved address.
		assertSame(picker, run.app.deviceSelectDialog); // no selector again: found by its address
	}

	@Test
	public void aReplyIsTakenWholeAndDropsOnlyTheRequestOfItsCommand() {
		AppRun run = AppRun.start();
		PacketSender sender = run.app.protocolHandler;
		RunningStatus status = run.app.deviceController;
		// One 0x20 request is queued, and the 0x19 reply below must not remove it.
		sender.enqueue(0x20);
		// another command's reply is parsed but leaves the request queued
		sender.receive(ChargerStandIn.frame(0x19, new byte[] { 0x01, 0x72 }, 10));
		// 0x01 0x72 is 370, read as 3.70 V.
		assertEquals(3.70f, status.topLedVoltage, 0.001f);
		assertEquals(1, sender.packets.size());

		// the 58-byte cell reply in notifications of 20 bytes: taken once whole
		byte[] payload = new byte[46];
		// 0x10 0x40 is 0x1040, which is 4160, read as 41.60 V.
		payload[44] = 0x10; // bytes 47-48: total 41.60 V
		payload[45] = 0x40;
		// The 46-byte payload makes a 58-byte frame. It is fed in chunks of 20, 20 and 18 bytes,
		// as notifications of at most 20 bytes would bring it.
		byte[] cells = ChargerStandIn.frame(0x20, payload, 0x39);
		sender.receive(Arrays.copyOfRange(cells, 0, 20));
		sender.receive(Arrays.copyOfRange(cells, 20, 40));
		// After two chunks nothing has been parsed and the 0x20 request still waits. Only the last
		// chunk completes the frame, which sets the total and drops the request together.
		assertEquals(0f, status.totalVoltage, 0f);
		assertEquals(1, sender.packets.size());
		sender.receive(Arrays.copyOfRange(cells, 40, 58));
		assertEquals(41.60f, status.totalVoltage, 0.001f);
		assertEquals(0, sender.packets.size());
	}

	@Test
	public void aFrameWithoutItsCommandAtLIsRefusedAndTheNextFrameIsTakenAtOnce() {
		AppRun run = AppRun.start();
		PacketSender sender = run.app.protocolHandler;
		RunningStatus status = run.app.deviceController;
		byte[] bad = ChargerStandIn.frame(0x19, new byte[] { 0x01, 0x72 }, 10);
		// Byte 10 is overwritten with 0x18, so the frame no longer carries its own command 0x19 at
		// that place.
		bad[10] = 0x18;
		sender.receive(bad);
		// The refused frame leaves the LED voltage at its initial 0.
		assertEquals(0f, status.topLedVoltage, 0f);

		// the refused start is passed over: the frame behind it is taken, not held
		sender.receive(ChargerStandIn.frame(0x19, new byte[] { 0x01, 0x73 }, 10));
		// 0x01 0x73 is 371, read as 3.71 V. This shows the second frame was parsed as soon as it
		// arrived.
		assertEquals(3.71f, status.topLedVoltage, 0.001f);
	}

	@Test
	public void aWriteLongerThanAChunkEndsWithOnlyItsOwnLastBytes() {
		AppRun run = AppRun.start();
		ChargerStandIn charger = run.link();
		byte[] data = new byte[45];
		// The bytes run from 1 to 45, so every chunk holds distinct values, and any byte left over
		// from an earlier chunk would show in the last write.
		for (int i = 0; i < data.length; i++) data[i] = (byte) (i + 1);
		run.app.connection.write(data);
		// 20, 20, then 5: the last chunk carries no bytes of the one before
		assertArrayEquals(Arrays.copyOfRange(data, 40, 45), shadowOf(charger.gatt).getLatestWrittenBytes());
	}

	@Test
	public void thirteenCellsAreAllKept() {
		AppRun run = AppRun.start();
		float[] cells = new float[13];
		// The voltages run from 3.50 to 3.62 V in steps of 0.01.
		for (int i = 0; i < cells.length; i++) cells[i] = 3.50f + i * 0.01f;
		run.link(cells);
		RunningStatus status = run.app.deviceController;
		assertArrayEquals(cells, Arrays.copyOf(status.cellVoltages, 13), 0.005f);
		// Index 13 stays 0, so no fourteenth cell is filled in.
		assertEquals(0f, status.cellVoltages[13], 0f);
	}

	@Test
	public void theTickThreadStopsWhenAskedRightAfterItsStart() throws InterruptedException {
		AppRun run = AppRun.start();
		TickThread ticks = new TickThread(run.app, null);
		// Both threads are daemons, so a thread that never ends cannot keep the test JVM from
		// exiting.
		ticks.setDaemon(true);
		// start and waitForStop run one right after the other on a separate thread. If waitForStop
		// blocks, the caller is still alive after the 3 s join and the assertion fails.
		Thread caller = new Thread(() -> {
			ticks.start();
			ticks.waitForStop();
		});
		caller.setDaemon(true);
		caller.start();
		caller.join(3000);
		assertFalse(caller.isAlive());
	}
}
