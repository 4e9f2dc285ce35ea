/*
 * zone() fixes every ZoneStatus argument except the name, default names, renames, restorer mode,
 * digital out and dax mode. The tests check that names are trimmed and that blank renames fall
 * back to the trimmed default. They also check that out-of-range restorer and dax values become
 * -1, that digital out 0 reads as on, and that the static getNonEmptyZoneName fills in a per-zone
 * name.
 */
package com.zendanor.remoteapp.service.status;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ZoneStatusTest {
	private static ZoneStatus zone(String name, String[] defaults, String[] renamed, int restorer, int digitalOut, int dax) {
		return new ZoneStatus(name, 1, defaults, renamed, null, "CD", null, restorer, "STEREO", digitalOut, dax,
				"", "", "", "", "");
	}

	@Test
	public void blankRenamesTakeTheDefaultNameExceptSource() {
		// Trace: "CD " with the blank rename " " becomes "CD"; "SOURCE" with "" stays "" rather
		// than taking its default; " Radio " becomes "Radio". getDefaultNames keeps the untrimmed
		// defaults.
		ZoneStatus status = zone("MAIN ZONE  ", new String[] { "CD ", "SOURCE", "TUNER" }, new String[] { " ", "", " Radio " }, 0, 1, 0);
		assertEquals("MAIN ZONE", status.getName());
		assertArrayEquals(new String[] { "CD ", "SOURCE", "TUNER" }, status.getDefaultNames());
		assertArrayEquals(new String[] { "CD", "", "Radio" }, status.getRenamedFunctions());
	}

	@Test
	public void unknownModesBecomeMinusOneAndDigitalOutZeroIsOn() {
		ZoneStatus status = zone("Z", null, null, 4, 0, -2);
		assertEquals(-1, status.getRestorerMode());
		assertEquals(-1, status.getMDax());
		assertTrue(status.getDigitalOut());
		// Restorer 3 is kept while 4 becomes -1, and dax -2 becomes -1.
		assertEquals(3, zone("Z", null, null, 3, 1, 3).getRestorerMode());
	}

	@Test
	public void emptyZoneNameGetsTheDefault() {
		assertEquals("MAIN ZONE", ZoneStatus.getNonEmptyZoneName(1, ""));
		assertEquals("ZONE3", ZoneStatus.getNonEmptyZoneName(3, null));
		assertEquals("Kitchen", ZoneStatus.getNonEmptyZoneName(2, "Kitchen"));
	}
}
