/*
 * Feeds a fixed XML page through a namespace-aware SAX parser into ResponseParser and checks the
 * list it fills. The first entry carries the ItemCount value. After it comes one item per Item
 * element, in document order, whose class follows ItemType. An element of unknown type adds
 * nothing.
 */
package com.zendanor.remoteapp.vtuner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendanor.remoteapp.vtuner.data.DirectoryItem;
import com.zendanor.remoteapp.vtuner.data.ItemBase;
import com.zendanor.remoteapp.vtuner.data.PreviousItem;
import com.zendanor.remoteapp.vtuner.data.RadioStationItem;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class ResponseParserTest {
	/**
	 * There are four Item elements but ItemCount is 3, because the Unknown one is expected to be
	 * skipped: 1 count entry plus 3 typed items gives the list size of 4.
	 */
	private static final String RESPONSE = "<ListOfItems><ItemCount>3</ItemCount>"
			+ "<Item><ItemType>Previous</ItemType><UrlPrevious>http://p/prev</UrlPrevious></Item>"
			+ "<Item><ItemType>Dir</ItemType><Title>Genres</Title><UrlDir>http://p/g</UrlDir></Item>"
			+ "<Item><ItemType>Station</ItemType><StationName>Jazz FM</StationName><StationFormat>Jazz</StationFormat>"
			+ "<Sponsored>N</Sponsored><HasPod>true</HasPod></Item>"
			+ "<Item><ItemType>Unknown</ItemType><Title>x</Title></Item></ListOfItems>";

	@Test
	public void pageGivesCountThenOneItemPerKnownType() throws Exception {
		List<ItemBase> list = new ArrayList<ItemBase>();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // as android.util.Xml.parse, which gives local names
		factory.newSAXParser().parse(new ByteArrayInputStream(RESPONSE.getBytes(StandardCharsets.UTF_8)), new ResponseParser(list));

		assertEquals(4, list.size());
		assertEquals(3, list.get(0).getItemCount());
		assertEquals("http://p/prev", ((PreviousItem) list.get(1)).getUrl());
		DirectoryItem dir = (DirectoryItem) list.get(2);
		assertEquals("Genres", dir.getTitle());
		// The XML gives no icon for this Dir, yet "variety" is the expected icon title.
		assertEquals("variety", dir.getIconTitle());
		RadioStationItem station = (RadioStationItem) list.get(3);
		assertEquals("Jazz FM", station.getName());
		assertEquals("Jazz", station.getFormat());
		// The text "N" of Sponsored reads as false and "true" of HasPod as true.
		assertFalse(station.isSponsored());
		assertTrue(station.hasPodcast());
	}
}
