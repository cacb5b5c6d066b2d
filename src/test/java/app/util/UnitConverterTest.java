/*
 * Checks temperature and distance conversions in both directions, an unsigned little-endian 32-bit
 * read, and that a version string survives encoding and formatting.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import com.brarevio.neptune20lite.device.PackedDates;

import org.junit.Test;

/** The unit rules the Home pages show their readings by. */
public class UnitConverterTest {

	@Test
	public void imperialUnitsConvertBothWaysAndMetricPassesThrough() {
		UnitConverter units = new UnitConverter();
		assertEquals(35f, units.toDisplayTemperature(35f), 0.001f);
		assertEquals(100f, units.toDisplayDistance(100f), 0.001f);

		units.setMetricTemperature(false);
		units.setMetricDistance(false);
		// 35 °C × 9/5 + 32 = 95 °F; −40 is where both scales agree.
		assertEquals(95f, units.toDisplayTemperature(35f), 0.001f);
		assertEquals(-40f, units.toDisplayTemperature(-40f), 0.001f);
		assertEquals(35f, units.fromDisplayTemperature(95f), 0.001f);
		// The distance factor must turn 100 into 62.1 and 62.1 back into 100, each within 0.001.
		assertEquals(62.1f, units.toDisplayDistance(100f), 0.001f);
		assertEquals(100f, units.fromDisplayDistance(62.1f), 0.001f);
	}

	@Test
	public void littleEndianUnsignedReadKeepsAHighTopByteUnsigned() {
		// Read low byte first, the bytes 01 00 00 80 give 0x80000001; returned as a long, the set
		// top bit does not make it negative.
		assertEquals(0x80000001L, ByteCodec.readUInt32LE(new byte[] { 1, 0, 0, (byte) 0x80 }, 0));
	}

	@Test
	public void anEncodedVersionFormatsBackToItsText() {
		assertEquals("01.02.04", PackedDates.formatVersion(PackedDates.encodeVersion("01.02.04")));
	}
}
