/*
 * The charger's two temperature readings, added to a ChargerStandIn. The app reads them from the
 * cell data reply 0x20 as whole degrees Celsius (PacketParser handleCellData: byte 53 is the
 * temperature the dashboard and the grid show, byte 54 the grid's "temperature max."), bytes the
 * plain cell reply leaves 0. Installed, it answers each 0x20 poll with the cell reply carrying
 * them.
 */
package standin;

import app.util.ByteCodec;

import java.util.List;

public class ChargerTemperatures {
	public int temperature;
	public int temperatureMax;

	public ChargerTemperatures(ChargerStandIn charger, int temperature, int temperatureMax) {
		this.temperature = temperature;
		this.temperatureMax = temperatureMax;
		charger.answers.put(0x20, request -> {
			byte[] f = charger.cellReply();
			ByteCodec.writeByte(f, (byte) this.temperature, 53);
			ByteCodec.writeByte(f, (byte) this.temperatureMax, 54);
			return List.of(f);
		});
	}
}
