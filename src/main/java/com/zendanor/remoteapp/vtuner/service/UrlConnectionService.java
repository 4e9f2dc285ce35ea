/*
 * Performs HTTP GET requests with a 60-second read timeout. connectToUrl leaves the response
 * stream open for the caller to fetch through getResponce, while getStringResponse reads the body
 * fully into a string. A static volatile flag lets any thread stop a string read in progress,
 * which then returns an empty string.
 */
package com.zendanor.remoteapp.vtuner.service;

import com.zendanor.remoteapp.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UrlConnectionService {
	public static final String GET_METHOD = "GET";
	private InputStream responce;
	/**
	 * Shared by all reads in the process. It is reset at the start of each read and after an
	 * abort, so only an abort issued while the read loop runs takes effect.
	 */
	private static volatile boolean isAbort;

	public static final int TIMEOUT = 60000;

	public UrlConnectionService() {}

	public InputStream getResponce() {
		return responce;
	}
	
	public static void connectAbort() {
		isAbort = true;
	}
	
	public boolean connectToUrl(String makedURL) {
		URL url;
		HttpURLConnection urlConnection = null;
		try {
			responce = null;
			url = new URL(makedURL);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod(GET_METHOD);
			urlConnection.setDoOutput(false);
			urlConnection.setReadTimeout(TIMEOUT);
			urlConnection.connect();
			responce = urlConnection.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The connection is closed only when no stream was obtained; on success it stays open
			// so the stream from getResponce can be read.
			if (urlConnection != null && responce == null) {
				urlConnection.disconnect();
			}
		}
		return true;
	}
	
	public static String getStringResponse(String makedURL) throws IOException {
		URL url;
		HttpURLConnection urlConnection = null;
		try {
			url = new URL(makedURL);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod(GET_METHOD);
			urlConnection.setDoOutput(false);
			urlConnection.setReadTimeout(TIMEOUT);
			urlConnection.connect();
			// The whole body is read before the finally block disconnects.
			return convertStreamToString(urlConnection.getInputStream());
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}
	
	public static String convertStreamToString(InputStream inStream)
			throws IOException {
		isAbort = false;
		if (inStream != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			Reader reader;
			try {
				reader = new BufferedReader(new InputStreamReader(inStream));
				int n;
				while (((n = reader.read(buffer)) != -1)&&(!isAbort)) {
					writer.write(buffer, 0, n);
				}
			} finally {
				inStream.close();
			}
			if(isAbort) {
				LogUtil.d("Aborted");
				isAbort = false;
				return "";
			}
			else return writer.toString();
		} else {
			return "";
		}
	}
}
