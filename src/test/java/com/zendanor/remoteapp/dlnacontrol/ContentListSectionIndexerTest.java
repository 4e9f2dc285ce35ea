package com.zendanor.remoteapp.dlnacontrol;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContentListSectionIndexerTest {
	@Test
	public void rowsAndSectionsMapBothWaysSkippingEmptySections() {
		// A: rows 0-1, B: none, C: rows 2-4
		ContentListSectionIndexer indexer = new ContentListSectionIndexer(new String[] { "A", "B", "C" }, new int[] { 2, 0, 3 });
		assertEquals(0, indexer.getSectionForPosition(1));
		assertEquals(2, indexer.getSectionForPosition(2));
		assertEquals(2, indexer.getSectionForPosition(4));
		assertEquals(2, indexer.getPositionForSection(2));
		assertEquals(-1, indexer.getSectionForPosition(5));
		assertEquals(-1, indexer.getPositionForSection(3));
	}
}
