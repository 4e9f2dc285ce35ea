package com.zendanor.remoteapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TunerPresetListTest {
	@Test
	public void indexOutsideTheListGivesNoPreset() {
		TunerPreset first = new TunerPreset(0, false, "A1", "8750", "", "FM");
		TunerPresetList list = new TunerPresetList(new TunerPreset[] { first, new TunerPreset(1, true, "OFF", "", "", "") });
		assertEquals(first, list.getTunerPreset(0));
		assertNull(list.getTunerPreset(-1));
		assertNull(list.getTunerPreset(2));
		assertEquals(0, new TunerPresetList(null).getSize());
	}
}
