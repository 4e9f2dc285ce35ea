package com.zendanor.remoteapp.service.status;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TunerStatusTest {
	private static int band(String text) {
		return new TunerStatus(text, "87.50", "AUTO", false, "", "", "", "", "").getBand();
	}

	@Test
	public void bandTextGivesAmFmOrDab() {
		assertEquals(0, band("AM"));
		assertEquals(0, band("am"));
		assertEquals(1, band("FM"));
		assertEquals(2, band("DAB"));
		assertEquals(1, band(null));
	}
}
