package com.zendanor.remoteapp.service.status;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SpeakerABStatusTest {
	@Test
	public void volumeTextGivesNumberOrHyphen() {
		SpeakerABStatus status = new SpeakerABStatus(3, 0, "-20.5", "--", false, true);
		assertEquals(-20.5f, status.getAvolume(), 0);
		assertEquals(VolumeStatus.VOLUME_HYPHEN, status.getBvolume(), 0);
		assertEquals(VolumeStatus.VOLUME_HYPHEN, new SpeakerABStatus(1, 0, null, "", false, false).getAvolume(), 0);
	}
}
