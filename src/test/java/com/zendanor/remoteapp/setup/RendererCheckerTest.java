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

	@Test
	public void theDenonAvrAppSortsModelsByBrandAndYear() {
		assertEquals(CheckResult.Compatible, check("Denon AVR-X2700H", "Denon", 0));
		assertEquals(CheckResult.Incompatible, check("*Denon AVR-X2100W", "Denon", 0));
		assertEquals(CheckResult.NotSupport, check("Denon DNP-800NE", "Denon", 0));
		assertEquals(CheckResult.NotSupport, check("AVR-1912", "Denon", 0));
		assertEquals(CheckResult.NotSupport, check("Marantz SR6015", "Marantz", 1));
		assertEquals(CheckResult.NotSupport, check("Play:5", "Sonos", 0));
		assertEquals(CheckResult.NotSupport, RendererChecker.detectRenderer(null, null));
	}
}
