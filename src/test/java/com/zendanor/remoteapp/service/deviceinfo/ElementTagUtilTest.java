/*
 * ElementTagUtil.convert splits a tag with a trailing number, so "QuickSelect3" gives QuickSelect
 * and 3, and it returns null for "Volume"; isVariableTag holds for "Favorite12" but not for a bare
 * "QuickSelect" or for "Zone2".
 */
package com.zendanor.remoteapp.service.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ElementTagUtilTest {
	@Test
	public void numberedTagsSplitIntoTagAndNumber() {
		ElementTagUtil.ConvertedTag tag = ElementTagUtil.convert("QuickSelect3");
		assertEquals(ElementTag.QuickSelect, tag.tag);
		assertEquals(3, tag.number);
		assertNull(ElementTagUtil.convert("Volume"));
		assertTrue(ElementTagUtil.isVariableTag("Favorite12"));
		assertFalse(ElementTagUtil.isVariableTag("QuickSelect"));
		assertFalse(ElementTagUtil.isVariableTag("Zone2"));
	}
}
