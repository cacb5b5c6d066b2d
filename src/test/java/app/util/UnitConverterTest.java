package app.util;

import static org.junit.Assert.assertEquals;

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
		assertEquals(95f, units.toDisplayTemperature(35f), 0.001f);
		assertEquals(-40f, units.toDisplayTemperature(-40f), 0.001f);
		assertEquals(35f, units.fromDisplayTemperature(95f), 0.001f);
		assertEquals(62.1f, units.toDisplayDistance(100f), 0.001f);
		assertEquals(100f, units.fromDisplayDistance(62.1f), 0.001f);
	}
}
