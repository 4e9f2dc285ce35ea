/*
 * Requests a token string in the background, strips the surrounding XML tag from the response and
 * reports the result through TokenLoadingCallback; a second URL, when given, is tried once after
 * an IOException on the first.
 */
package com.zendanor.remoteapp.vtuner.service;

import android.os.AsyncTask;

import com.zendanor.remoteapp.LogUtil;

import java.io.IOException;

public class TokenLoadingTask extends AsyncTask<String, Object, String> {
	private TokenLoadingCallback callback;
	private String[] urls;
	private Exception error;
	private static final String TAG = "Token Loading";

	public TokenLoadingTask(TokenLoadingCallback callback) {
		this.callback = callback;	
	}
	
	public interface TokenLoadingCallback  {
		public void onLoaded(String token);
		public void onFailed(Throwable error);
	}
	
	@Override
	protected String doInBackground(String... strings) {
		this.urls = strings;
		return doQuery(strings[0]);
	}

	private String doQuery(String url) {
		try {
			return connectAndGetToken(url);
		} catch (IOException e) {
			if(urls.length > 1) {
				try {
					return connectAndGetToken(urls[1]);
				} catch (IOException ee) {
					setError(ee);
				}
			} else setError(e);
		}
		return null;
	}

	private String connectAndGetToken(String url) throws IOException {
		LogUtil.v(TAG + " Loading from URL:" + url);
		String responce = UrlConnectionService.getStringResponse(url);
		if(!responce.equalsIgnoreCase("")) {
			int end;
			// Worked example: "<Token>abc</Token>" yields the text between the first ">" and the
			// last "<", which is "abc". With neither "<" nor ">", the start is 0 and the last
			// character is dropped, so "abc\n" gives "abc".
			if(responce.contains("<")) end = responce.lastIndexOf("<");
			else end = responce.length() - 1;
			responce = responce.substring(responce.indexOf(">") + 1, end);
		}
		return responce;
	}

	private void setError(Exception e) {
		LogUtil.v(TAG + " Error" + e);
		e.printStackTrace();
		error = e;
	}

	@Override
	protected void onPostExecute(String result) {
		// A null result without a recorded error, or an empty string, still goes to onLoaded.
		if(result == null && error != null) callback.onFailed(error);
		else callback.onLoaded(result);
		
	}

	@Override
	protected void onCancelled() {
		LogUtil.IN();
		callback = null;
	}
}
