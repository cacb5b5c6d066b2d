/*
 * The charger's firmware loader, registered on a ChargerStandIn. Written from the app's side of
 * the exchange (FirmwareBinFileInfoDisplay, SyncPacketBuilder, PacketParser):
 *   128 (0x80) enters the loader and clears what it holds;
 *   129 (0x81) carries one block: 3 block counter, 4 n, 5..6 the block's checksum, 7.. n bytes.
 *       The reply echoes the request's header (3..6) and puts a status at 7, the only byte the
 *       app reads: 2 asks for the same block again, anything else for the next one;
 *   131 (0x83) ends the data; 132 (0x84) installs what was received.
 * The app only forwards the two checksum bytes the .bin file holds for a block; the check used
 * here (the 16-bit sum of the block's bytes) is this loader's own rule.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class FirmwareReceiver {
	public static final int ACCEPTED = 1;
	public static final int RESEND = 2;

	/** The bytes of the blocks accepted so far, in order. */
	public final ByteArrayOutputStream received = new ByteArrayOutputStream();
	/** Blocks accepted, and blocks refused (wrong counter or checksum). */
	public int accepted = 0;
	public int refused = 0;
	/** What 132 installed: the whole image, or null until then. */
	public byte[] installed = null;
	boolean loading = false;

	public FirmwareReceiver(ChargerStandIn charger) {
		charger.answers.put(0x80, request -> {
			loading = true;
			received.reset();
			accepted = 0;
			refused = 0;
			installed = null;
			return List.of(ChargerStandIn.frame(0x80, new byte[0], 5));
		});
		charger.answers.put(0x81, request -> List.of(ChargerStandIn.frame(0x81, block(request), 9)));
		charger.answers.put(0x83, request -> List.of(ChargerStandIn.frame(0x83, new byte[0], 5)));
		charger.answers.put(0x84, request -> {
			if (loading) installed = received.toByteArray();
			loading = false;
			return List.of(ChargerStandIn.frame(0x84, new byte[0], 5));
		});
	}

	/** Takes one block and returns the reply's payload: the request's header, then the status. */
	byte[] block(byte[] request) {
		int counter = request[3] & 0xff;
		int n = request[4] & 0xff;
		int checksum = ((request[5] & 0xff) << 8) | (request[6] & 0xff);
		int sum = 0;
		for (int i = 0; i < n; i++) sum += request[7 + i] & 0xff;
		boolean good = loading && counter == ((accepted + 1) & 0xff) && checksum == (sum & 0xffff);
		if (good) {
			received.write(request, 7, n);
			accepted++;
		} else {
			refused++;
		}
		return new byte[] { request[3], request[4], request[5], request[6], (byte) (good ? ACCEPTED : RESEND) };
	}
}
