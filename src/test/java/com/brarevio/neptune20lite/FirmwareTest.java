/*
 * Runs firmware upgrades end to end against the linked charger and a firmware receiver on it. A
 * good file must reach the device whole. A block with a bad checksum must be resent unchanged, and
 * an unanswered block must end in the failed dialog. A charger that restarts in its bootloader
 * must open the file list. The helpers at the end build .bin files, write them into the app's
 * firmware folder, press dialog buttons and pick command bytes out of the charger's request log.
 */
package com.brarevio.neptune20lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brarevio.neptune20lite.firmware.FirmwareBinFileInfoDisplay;
import com.brarevio.neptune20lite.firmware.FirmwareDeviceInfoDisplay;
import com.jalmevio.lib.dialog.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.ChargerStandIn;
import standin.FirmwareReceiver;

/** Job 13: the device's versions, the firmware files, and the upgrade through requests 128-132. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareTest {

	@Test
	public void upgradeSendsEveryBlockAndReportsSuccess() throws IOException {
		AppRun run = AppRun.start();
		ChargerStandIn charger = run.link();
		FirmwareReceiver receiver = new FirmwareReceiver(charger);
		// In groups of 15, 150 bytes make 10 groups; at four groups a block, that is 3 blocks of
		// 60, 60 and 30 bytes.
		byte[] image = image(150);
		write(run, "neptune-1.3.bin", firmware(image));

		FirmwareBinFileInfoDisplay info = openFile(run);
		assertEquals("neptune-1.3.bin", AppRun.text(info, R.id.textFileName));
		assertEquals("1.3.0", AppRun.text(info, R.id.textVersionValue));
		assertEquals("2024-05-01", AppRun.text(info, R.id.textFileDateValue));

		info.findViewById(R.id.imgBtnDeviceUpgrade).performClick();
		press(ShadowDialog.getLatestDialog(), 0);	// OK: the update takes a few minutes
		press(ShadowDialog.getLatestDialog(), 0);	// UPGRADE: sure
		// The wait has two stages: a message beginning with "( " must appear within 10 s, then the
		// dialog must take id 61586 within 30 s, and that dialog must carry the done text.
		run.until(() -> info.selfMessageDialogCtrl.dialog.message.startsWith("( "), 10000);
		run.until(() -> info.selfMessageDialogCtrl.dialog.dialogId == 61586, 30000);
		assertEquals(info.getString(R.string.firmware_update_done), info.selfMessageDialogCtrl.dialog.message);
		assertArrayEquals(image, receiver.installed);
		assertEquals(0, receiver.refused);
		// There is one 0x81 for each of the 3 blocks. subList(1, 8) drops the first kept request,
		// which comes before the upgrade's 0x80.
		assertEquals(List.of(0x80, 0x81, 0x81, 0x81, 0x83, 0x84, 0x10), commands(charger, 0x80, 0x81, 0x83, 0x84, 0x10).subList(1, 8));
		// OK closes the screen; the link goes on polling for Home
		int polls = charger.requests(0x20).size();
		press(info.selfMessageDialogCtrl.dialog, 0);
		assertTrue(info.isFinishing());
		// At least two new 0x20 requests must follow, so polling has resumed rather than one
		// request being still in flight.
		run.until(() -> charger.requests(0x20).size() > polls + 1, 3000);
	}

	@Test
	public void aRefusedBlockIsSentAgainAndAnUnansweredOneEndsWithTheFailedDialog() throws IOException {
		AppRun run = AppRun.start();
		ChargerStandIn charger = run.link();
		FirmwareReceiver receiver = new FirmwareReceiver(charger);
		byte[] bin = firmware(image(150));
		bin[bin.length - 10 * 18 + 4 * 18 + 3] ^= 1;	// a data byte of block 2 (10 groups of 18 bytes)
		write(run, "neptune-1.3.bin", bin);

		FirmwareBinFileInfoDisplay info = openFile(run);
		info.findViewById(R.id.imgBtnDeviceUpgrade).performClick();
		press(ShadowDialog.getLatestDialog(), 0);
		press(ShadowDialog.getLatestDialog(), 0);
		// the loader refuses block 2 (checksum): the app sends the same block again, as it was
		run.until(() -> receiver.refused == 3, 10000);
		List<byte[]> blocks = charger.requests(0x81);
		assertEquals(1, receiver.accepted);
		// Byte 3 holds the block number. Entries 1 and 3 of the 0x81 log are the same block-2
		// request, byte for byte.
		assertEquals(2, blocks.get(1)[3]);
		assertArrayEquals(blocks.get(1), blocks.get(3));

		// the loader stops answering: after its retries the app shows the failed dialog
		charger.answers.put(0x81, request -> List.of());
		// With an empty reply list the charger answers 0x81 with nothing, so the app's retries run
		// out.
		run.until(() -> info.selfMessageDialogCtrl.dialog.dialogId == 61588, 10000);
		assertEquals(info.getString(R.string.firmware_update_failed), info.selfMessageDialogCtrl.dialog.message);
		// The upgrade stopped at the blocks, so neither 0x83 nor 0x84 was sent.
		assertEquals(List.of(), commands(charger, 0x83, 0x84));
		press(info.selfMessageDialogCtrl.dialog, 0);
		assertTrue(info.isFinishing());
	}

	@Test
	public void aDeviceInItsBootloaderOpensTheFirmwareListOfSignedBinFiles() throws IOException {
		AppRun run = AppRun.start();
		ChargerStandIn charger = run.link();
		write(run, "neptune-1.3.bin", firmware(image(30)));
		// Only the first file is both named .bin and built by firmware(), so the list below must
		// hold just that one.
		write(run, "notes.bin", "not a firmware".getBytes());
		write(run, "neptune-1.3.txt", firmware(image(30)));

		// the charger restarts in its bootloader: its init reply makes the app open the firmware list
		charger.hardwareVersion = 0x11000000L;
		charger.drop();
		FirmwareDeviceInfoDisplay device = (FirmwareDeviceInfoDisplay) run.follow();
		assertEquals(device.getString(R.string.str_bootloader), AppRun.text(device, R.id.textDeviceVersion));
		ListView list = device.findViewById(R.id.listFirmwareFile);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("neptune-1.3.bin", ((app.records.Record) list.getAdapter().getItem(0)).fileName);
	}

	static FirmwareBinFileInfoDisplay openFile(AppRun run) {
		run.screen.findViewById(R.id.imgBtnOption).performClick();
		// Tag 4 is the firmware item; it is searched from the decor view rather than from
		// layerMain.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(4).performClick();
		FirmwareDeviceInfoDisplay device = (FirmwareDeviceInfoDisplay) run.follow();
		assertEquals("01.02.03.04", AppRun.text(device, R.id.textDeviceVersion));
		ListView list = device.findViewById(R.id.listFirmwareFile);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return (FirmwareBinFileInfoDisplay) run.follow();
	}

	/**
	 * The button index is the child's position in the dialog's button row, so 0 is the first
	 * button.
	 */
	static void press(Dialog dialog, int button) {
		((ViewGroup) dialog.findViewById(ViewIds.layerBtnPlan)).getChildAt(button).performClick();
	}

	static List<Integer> commands(ChargerStandIn charger, Integer... kept) {
		List<Integer> found = new ArrayList<>();
		for (byte[] r : charger.requests) {
			// The command byte sits at index 2. Masking with 0xff makes 0x80 compare as 128 rather
			// than -128.
			if (List.of(kept).contains(r[2] & 0xff)) found.add(r[2] & 0xff);
		}
		return found;
	}

	static byte[] image(int size) {
		byte[] image = new byte[size];
		// Each byte is (i × 37 + 11) cut to its low byte, so neighbouring bytes differ; for
		// example, i = 7 gives 270, stored as 14.
		for (int i = 0; i < size; i++) image[i] = (byte) (i * 37 + 11);
		return image;
	}

	static void write(AppRun run, String name, byte[] content) throws IOException {
		try (FileOutputStream out = new FileOutputStream(run.app.storageDirectories.resolveFirmwareDir() + name)) {
			out.write(content);
		}
	}

	/**
	 * A .bin as Record reads it: "SPT", a framed id, date, version and code (bytes shifted by 187),
	 * then groups of (length, 2 bytes, data) with the bytes stored 69 lower. Four groups make one
	 * block; the first group's 2 bytes hold the block's checksum.
	 */
	static byte[] firmware(byte[] image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (char c : "SPT".toCharArray()) out.write(c + 187);
		out.writeBytes(new byte[] { 0, 4, 0, 0, 1, 35, 13, 10 });
		for (String s : new String[] { "2024-05-01", "1.3.0", "N20L" }) {
			out.write(0);
			out.write(s.length());
			for (char c : s.toCharArray()) out.write(c + 187);
		}
		int group = 15;
		for (int start = 0; start < image.length; start += group) {
			// The last group may be short: with 150 bytes every group is full, while with 40 bytes
			// the third group holds 10.
			int n = Math.min(group, image.length - start);
			int sum = 0;
			// The sum covers the whole block of up to 60 bytes starting here, taken as unsigned
			// values; only the block's first group stores it.
			for (int i = start; i < Math.min(start + 4 * group, image.length); i++) sum += image[i] & 0xff;
			boolean first = start % (4 * group) == 0;
			out.write(n);
			// write keeps only the low 8 bits, so the sum's high byte and low byte are each stored
			// 69 lower; the other groups carry zeros.
			out.write(first ? (sum >> 8) - 69 : 0);
			out.write(first ? sum - 69 : 0);
			for (int i = start; i < start + n; i++) out.write(image[i] - 69);
		}
		return out.toByteArray();
	}
}
