/*
 * More of the charger stand-in, written from the app's code (SyncPacketBuilder, PacketParser):
 * the flags the charger keeps besides its cells. Installed on a ChargerStandIn, it answers
 * - request 0x11 (17) with reply 0x11: bytes 7 and 8 are the registration flags, which the app
 *   sets in the request once the registration server has taken the device (a request with them
 *   clear only reads them); byte 9.. is the production code;
 * - request 0x30 (48) by taking byte 3 (CHG) and byte 4 (DSG) as the enable bits 0 and 1 when
 *   the request's save flag (byte 5) is 1, and replying 0x30 with the bits at byte 5;
 * - request 0x21 (33, the test screen's poll) with reply 0x21, the bits at byte 7.
 */
package standin;

import app.util.ByteCodec;

import java.util.List;

public class ChargerFlags {
	/** A charger registered before; false for a new one. */
	public boolean registered = true;
	/** Bit 0: charging enabled, bit 1: discharging enabled. */
	public int enableBits = 0;

	final ChargerStandIn charger;

	public ChargerFlags(ChargerStandIn charger) {
		this.charger = charger;
		charger.answers.put(0x11, this::registration);
		charger.answers.put(0x30, this::enable);
		charger.answers.put(0x21, request -> List.of(status(0x21, 30, 4)));
	}

	List<byte[]> registration(byte[] request) {
		if (request[7] == 1 && request[8] == 1) registered = true;
		byte[] payload = new byte[14];
		payload[4] = payload[5] = (byte) (registered ? 1 : 0);
		ByteCodec.writeUInt32(payload, charger.productionCode, 6);
		return List.of(ChargerStandIn.frame(0x11, payload, 18));
	}

	List<byte[]> enable(byte[] request) {
		if (request[5] == 1) enableBits = (request[3] & 1) | (request[4] & 1) << 1;
		return List.of(status(0x30, 8, 2));
	}

	/** A reply of this command and length, with the enable bits at payload offset at. */
	byte[] status(int command, int length, int at) {
		byte[] payload = new byte[length - 4];
		payload[at] = (byte) enableBits;
		return ChargerStandIn.frame(command, payload, length);
	}
}
