/*
 * Downloads an image from the URL given to execute and delivers it as a Drawable through
 * LoadingCallback, tagged with the listNum from construction so the receiver knows which slot it
 * belongs to; any failure delivers null instead.
 */
package com.zendanor.remoteapp.vtuner.service;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.zendanor.remoteapp.LogUtil;

import java.io.InputStream;
import java.net.URL;

public class LoadingTask extends AsyncTask<String, Object, Drawable> {

	private LoadingCallback callback;
	private boolean mIsException = false;
	private int listNum;

	public LoadingTask(LoadingCallback callback, int listNum) {
		this.listNum = listNum;
		this.callback = callback;
	}
	
	public LoadingTask(LoadingCallback callback) {
		this(callback, 0);
	}
	
	public interface LoadingCallback {
		public void setDrawable(Drawable res, int listNumPosition);
	}

	@Override
	protected Drawable doInBackground(String... params) {
		try {
			// The URL content is cast to InputStream; any other content type throws, ends in the
			// catch and gives a null Drawable.
			InputStream is = (InputStream) fetch(params[0]);
			try {
				Drawable res = Drawable.createFromStream(is, "src");
				return res;
			} finally {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		} catch (Exception e) {
			LogUtil.e("LoadingTask Loading error: " + e);
			e.printStackTrace();
			mIsException = true;
			return null;
		}
	}

	private Object fetch(String query) throws Exception {
		URL url = new URL(query);
		return url.getContent();
	}

	@Override
	protected void onPostExecute(Drawable result) {
		LoadingCallback callbackImpl = callback;
		if(mIsException) {
			callbackImpl.setDrawable(null, listNum);
		} else {
			callbackImpl.setDrawable(result, listNum);
		}
		// Dropped after the single delivery so the task holds no reference to the receiver.
		callback = null;
	}
}
