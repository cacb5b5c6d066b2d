/*
 * The charger's cell balancer, added to a ChargerStandIn. It answers the balance requests as the
 * app's code lays them out (SyncPacketBuilder writeShortIdentity / writeConfig, PacketParser
 * handleCounter / handleSummary): request 49 turns balancing on (byte 3 = 1) or off (0) and the
 * reply 0x31 reports the state at byte 3; request 50 stores the cell delta (byte 10, in 10 mV) when
 * its save flag (byte 3) is 1, and the reply 0x32 reports the state at byte 4, the delta at byte 10
 * and the highest and lowest cell at bytes 20 and 21.
 */
package standin;

import java.util.List;

public class Balancer {
	public boolean running = false;
	/** Cell delta in units of 10 mV. */
	public int delta = 3;

	final ChargerStandIn charger;

	public Balancer(ChargerStandIn charger) {
		this.charger = charger;
		charger.answers.put(0x31, this::onSwitch);
		charger.answers.put(0x32, this::onSettings);
	}

	List<byte[]> onSwitch(byte[] request) {
		running = request[3] == 1;
		return List.of(ChargerStandIn.frame(0x31, new byte[] { (byte) (running ? 1 : 0) }, 5));
	}

	List<byte[]> onSettings(byte[] request) {
		if (request[3] == 1) delta = request[10] & 0xff;
		float high = 0, low = 5;
		for (float cell : charger.cells) {
			high = Math.max(high, cell);
			low = Math.min(low, cell);
		}
		byte[] payload = new byte[19];
		payload[4 - 3] = (byte) (running ? 1 : 0);
		payload[10 - 3] = (byte) delta;
		payload[20 - 3] = (byte) Math.round((high - charger.baseVoltage) * 100);
		payload[21 - 3] = (byte) Math.round((low - charger.baseVoltage) * 100);
		return List.of(ChargerStandIn.frame(0x32, payload, 23));
	}
}
