package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Ascii7InputFilterTest {
	@Test
	public void keepsPrintableAsciiOfTheInsertedRange() {
		Ascii7InputFilter filter = new Ascii7InputFilter();
		assertNull(filter.filter("Living ~1", 0, 9, null, 0, 0));
		assertEquals("Caf", filter.filter("Café\n", 0, 5, null, 0, 0).toString());
		assertEquals("bc", filter.filter("abécd", 1, 4, null, 0, 0).toString());
	}
}
