/*
 * Singleton that appends device parameters to request URLs: an encrypted MAC value, a three-letter
 * language code and a firmware version. setMacValue computes the MAC value from a server token and
 * the address last passed to getInstance, then saves it in private preferences.
 * setRequestParameters sets the language and reads that saved value back. It must run before
 * getRequestUrlAndr or getRequestUrlFVer3, which append both values as they stand.
 */
package com.zendanor.remoteapp.vtuner.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.vtuner.blowfish.BlowFishAlg;

import java.util.HashMap;
import java.util.Locale;

public class UrlBuilder {
	private static final String TAG = "Url builder";
	private static UrlBuilder instance;
	private static final String FVER_ANDR1 = "&fver=1.754333";
	private static final String LANGUAGE = "&dlang=";
	private static final String MAC = "&mac=";
	private static final String FVER_3 = "&fver=3";
	private static final String DEFAULT_MAC = "0005CD006053";
	private static final String URL_BUILDER_PREFERENCES = "UrlBuilderPrefs";
	
	private String mMac = "";
	
	private String langValue;
	private String macValue;

	private HashMap<String, String> mLanguageMap = new HashMap<String, String>();

	/**
	 * Maps Locale.toString() values to the ISO-639-2 codes sent as dlang; locales not listed fall
	 * back to "eng".
	 */
	private String[][] mLanguageCodeTable = {
			{"nl_NL","dut"},
			{"fi_FI","fin"},
			{"fr_FR","fre"},
			{"de_DE","ger"},
			{"it_IT","ita"},
			{"ja_JP","jpn"},
			{"nb_NO","nor"},
			{"pt_PT","por"},
			{"pt_BR","por"},
			{"ru_RU","rus"},
			{"es_ES","spa"},
			{"es_US","spa"},
			{"sv_SE","swe"},
			{"zh_TW","chi"},
			{"zh_CN","chs"},
			{"pl_PL","pol"},
			{"ko_KR","kor"},
	};


	private UrlBuilder(){
		mLanguageMap.clear();
			for (int i = 0; i < mLanguageCodeTable.length; i++) {
				mLanguageMap.put(mLanguageCodeTable[i][0], mLanguageCodeTable[i][1]);
			}
	}

	public static UrlBuilder getInstance(String mMacAddress) {
		
		if (instance == null){
			instance = new UrlBuilder();
		}
		// Every call replaces the stored MAC address, so setMacValue uses the value from the most
		// recent caller.
		instance.setMacAddress(mMacAddress);

		return instance;

	}

	public void setRequestParameters(Context context) {

		setLangValue(context);
		SharedPreferences preferences = context.getSharedPreferences(
				URL_BUILDER_PREFERENCES, Context.MODE_PRIVATE);
		// The preference key is the "&mac=" constant itself, and nothing stored yields an empty
		// value.
		macValue = preferences.getString(MAC, "");
	}

	public String getMacValue() {

		return macValue;
	}

	public String getRequestUrlAndr(String urlSource) {
		LogUtil.v("Url builder url: " + urlSource);
		StringBuilder sb = new StringBuilder(urlSource);
		// Example: source "base?a=1" with macValue V and a German locale becomes
		// "base?a=1&mac=V&dlang=ger&fver=1.754333".
		sb.append(MAC).append(macValue)
		.append(LANGUAGE).append(langValue)
		.append(FVER_ANDR1);
		return sb.toString();

	}
	public String getRequestUrlFVer3(String urlSource) {
		LogUtil.v("Url builder url: " + urlSource);
		StringBuilder sb = new StringBuilder(urlSource);
		sb.append(MAC).append(macValue)
		.append(LANGUAGE).append(langValue)
		.append(FVER_3);
		return sb.toString();

	}

	public void setMacValue(Context context, String token) {
		String decryptedToken = null;
		String encodeBlowfish = null;

		try {
			// The token is decrypted, prefixed with the MAC address and encrypted again. If any
			// step throws, the stack trace is printed and null is stored as the value.
			decryptedToken = BlowFishAlg.decodeBlowfish("SECRET_PLACEHOLDER_1", "SECRET_PLACEHOLDER_2", token);
			LogUtil.v("Url builder mac adress: " + mMac);
			
			String combinedString = mMac + decryptedToken;
			encodeBlowfish = BlowFishAlg.encodeBlowfish("SECRET_PLACEHOLDER_1", "SECRET_PLACEHOLDER_2", combinedString);
				
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.macValue = encodeBlowfish;
		
		SharedPreferences preferences = context.getSharedPreferences(
				URL_BUILDER_PREFERENCES, Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is persisted before the method returns.
		preferences.edit().putString(MAC, macValue).commit();

	}
	private void setMacAddress(String macAddress) {
		mMac = macAddress;
	}

	public void setLangValue(Context context) {
		String str = getCurrentLanguageCode();
		langValue = (str != null) ? str : "eng";

	}

/**
 * @return lang code by ISO-639-2
 */
private String getCurrentLanguageCode() {
	Locale l = Locale.getDefault();

	if (l != null) {
		// Example: de_DE maps to "ger", while de_AT is not in the table and gives "eng".
		String str = mLanguageMap.get(l.toString());
		LogUtil.d("l.toString() = " + l.toString());
		LogUtil.d("langCode = " + str);
		return  (str != null) ? str : "eng";
	}

	return null;
}
}
