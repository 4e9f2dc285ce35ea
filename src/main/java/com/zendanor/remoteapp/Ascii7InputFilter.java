package com.zendanor.remoteapp;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps only printable 7-bit ASCII characters of the inserted text.
 */
public class Ascii7InputFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		StringBuilder kept = new StringBuilder();
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (c >= 0x20 && c <= 0x7e) {
				kept.append(c);
			}
		}
		// null keeps the source unchanged (with its spans) when nothing was dropped.
		return kept.length() == end - start ? null : kept;
	}
}
