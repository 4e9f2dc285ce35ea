/*
 * getVolume parses the volume text: "-35.5" gives -35.5, while "--" and unparseable "abc" give
 * VOLUME_HYPHEN and "" gives VOLUME_EMPTY. getLimit parses the last argument of the six-argument
 * constructor, so "60" gives 60. Both "off" and "x" give VOLUME_LIMIT_OFF, as does the
 * three-argument constructor, which has no limit text.
 */
package com.zendanor.remoteapp.service.status;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VolumeStatusTest {
	@Test
	public void volumeTextGivesNumberOrHyphenOrEmpty() {
		assertEquals(-35.5f, new VolumeStatus(0, "-35.5", false).getVolume(), 0);
		assertEquals(VolumeStatus.VOLUME_HYPHEN, new VolumeStatus(0, "--", false).getVolume(), 0);
		assertEquals(VolumeStatus.VOLUME_HYPHEN, new VolumeStatus(0, "abc", false, "", 0, "OFF").getVolume(), 0);
		assertEquals(VolumeStatus.VOLUME_EMPTY, new VolumeStatus(0, "", false, "", 0, "OFF").getVolume(), 0);
	}

	@Test
	public void limitTextOffOrUnreadableMeansNoLimit() {
		assertEquals(60f, new VolumeStatus(1, "40", false, "40", 0, "60").getLimit(), 0);
		assertEquals(VolumeStatus.VOLUME_LIMIT_OFF, new VolumeStatus(1, "40", false, "40", 0, "off").getLimit(), 0);
		assertEquals(VolumeStatus.VOLUME_LIMIT_OFF, new VolumeStatus(1, "40", false, "40", 0, "x").getLimit(), 0);
		assertEquals(VolumeStatus.VOLUME_LIMIT_OFF, new VolumeStatus(1, "40", false).getLimit(), 0);
	}
}
