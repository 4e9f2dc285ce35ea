package com.zendanor.remoteapp.setup;

import static org.junit.Assert.assertEquals;

import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.setup.RendererChecker.CheckResult;

import org.junit.Test;

public class RendererCheckerTest {
	private static CheckResult check(String modelName, String manufacturer, int brand) {
		RendererInfo renderer = new RendererInfo("uuid:1", "Living", modelName, manufacturer, "", 0, "192.168.1.2", "",
				"", "", "", brand, 0, true, false, false, 0);
		return RendererChecker.detectRenderer(null, renderer);
	}

	/**
	 * The names are made up except where a constant of the code needs them: the "Denon " prefix the
	 * checker strips, the "AVR-X"/"100W" and "DNP" model rules, "AVR-1912" of the FY10/FY11 list and
	 * the unsupported manufacturer "sonos".
	 */
	@Test
	public void theAvrAppSortsModelsByBrandAndYear() {
		assertEquals(CheckResult.Compatible, check("AVR-1000", "Maker", 0));
		assertEquals(CheckResult.Incompatible, check("*Denon AVR-X0100W", "Maker", 0));
		assertEquals(CheckResult.NotSupport, check("DNP-1", "Maker", 0));
		assertEquals(CheckResult.NotSupport, check("AVR-1912", "Maker", 0));
		assertEquals(CheckResult.NotSupport, check("AVR-1000", "Maker", 1));
		assertEquals(CheckResult.NotSupport, check("Speaker", "Sonos", 0));
		assertEquals(CheckResult.NotSupport, RendererChecker.detectRenderer(null, null));
	}
}
