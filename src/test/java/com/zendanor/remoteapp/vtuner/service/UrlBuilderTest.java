/*
 * Checks that UrlBuilder.getRequestUrlFVer3 appends mac, then the default locale's three-letter
 * language as dlang, then fver=3 after the caller's query.
 */
package com.zendanor.remoteapp.vtuner.service;

import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class UrlBuilderTest {
	/**
	 * Taken when the test instance is built, so restoreLocale can undo each setDefault call.
	 */
	private final Locale mLocale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(mLocale);
	}

	private static String url(Locale locale) {
		Locale.setDefault(locale);
		UrlBuilder builder = UrlBuilder.getInstance("0005CD000000");
		// Null leaves the default locale to choose dlang.
		builder.setLangValue(null);
		return builder.getRequestUrlFVer3("http://radio/list.asp?id=1");
	}

	@Test
	public void phoneLocaleGivesTheThreeLetterLanguageOrEnglish() {
		assertTrue(url(Locale.GERMANY).endsWith("&dlang=ger&fver=3"));
		assertTrue(url(new Locale("pt", "BR")).endsWith("&dlang=por&fver=3"));
		assertTrue(url(Locale.US).endsWith("&dlang=eng&fver=3"));
		assertTrue(url(Locale.US).startsWith("http://radio/list.asp?id=1&mac="));
	}
}
