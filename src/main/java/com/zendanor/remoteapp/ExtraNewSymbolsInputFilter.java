/*
 * Passes an inserted edit through unchanged only when every character is an ASCII letter or digit,
 * space, printable ASCII punctuation, a character in the À to ž range, or one of the listed
 * symbols.
 */
package com.zendanor.remoteapp;

import android.text.InputFilter;
import android.text.Spanned;

public class ExtraNewSymbolsInputFilter implements InputFilter {
	// each new symbol should be preceded by escaping
	private static final String MATCHES_STRICT = "^["
			+ "a-zA-Z0-9À-ž"
			+ " -/:-@\\[-\\`\\{-\\~"
			+ "\\©\\£\\¡\\¿\\±\\»\\«\\¯\\¢\\º\\¤\\§\\€"
			+ "]+$";

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		String new_string = source.toString();
		// The whole source is tested, not just start to end, and the pattern needs at least one
		// character, so one disallowed character empties the whole insert.
		if(new_string.matches(MATCHES_STRICT)) {
			return source;
		} else return "";
	}
}
