/*
 * Checks that the filter passes text made only of allowed letters, digits, symbols and accents,
 * and returns "" otherwise.
 */
package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExtraNewSymbolsInputFilterTest {
	@Test
	public void acceptsLettersSymbolsAndAccentsAndRejectsTheRest() {
		ExtraNewSymbolsInputFilter filter = new ExtraNewSymbolsInputFilter();
		String allowed = "Zoné 2 (Kitchen) ~@[]{}`©£¡¿±»«¯¢º¤§€";
		assertEquals(allowed, filter.filter(allowed, 0, allowed.length(), null, 0, 0));
		// One star among five characters empties the whole text.
		assertEquals("", filter.filter("Room\u2605", 0, 5, null, 0, 0));
		assertEquals("", filter.filter("漢", 0, 1, null, 0, 0));
	}
}
