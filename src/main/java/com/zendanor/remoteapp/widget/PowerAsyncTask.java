package com.zendanor.remoteapp.widget;

import android.os.AsyncTask;

import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;

/**
 * Sets the power of one zone, or of all zones when the zone is 0, off the UI thread (nothing while
 * the service is not bound). The listener hears onStart before and onFinish after the change, also
 * when the task is cancelled.
 */
public class PowerAsyncTask extends AsyncTask<Integer, Void, Void> {
	private HomeControl mHomeControl;
	private final int mZone;
	private onListener mListener = null;

	public interface onListener {
		void onStart();
		void onFinish();
	}

	public PowerAsyncTask(DlnaManagerCommon manager, int zone) {
		// Made here, on the UI thread: its handler needs this thread's looper.
		mHomeControl = manager.createHomeControl(null);
		mZone = zone;
	}

	public void setListener(onListener listener) {
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (mListener != null) {
			mListener.onStart();
		}
	}

	@Override
	protected Void doInBackground(Integer... params) {
		if (mHomeControl == null) {
			return null;
		}
		if (mZone == 0) {
			mHomeControl.setAllZonePower(params[0]);
		} else {
			mHomeControl.setPower(mZone, params[0]);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		unInitControl();
		if (mListener != null) {
			mListener.onFinish();
		}
	}

	@Override
	protected void onCancelled() {
		unInitControl();
		if (mListener != null) {
			mListener.onFinish();
		}
	}

	private void unInitControl() {
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
	}
}
