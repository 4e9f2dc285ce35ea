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
	private final DlnaManagerCommon mManager;
	private final int mZone;
	private onListener mListener = null;

	public interface onListener {
		void onStart();
		void onFinish();
	}

	public PowerAsyncTask(DlnaManagerCommon manager, int zone) {
		mManager = manager;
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
		HomeControl homeControl = mManager.createHomeControl(null);
		if (homeControl == null) {
			return null;
		}
		if (mZone == 0) {
			homeControl.setAllZonePower(params[0]);
		} else {
			homeControl.setPower(mZone, params[0]);
		}
		homeControl.unInit();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (mListener != null) {
			mListener.onFinish();
		}
	}

	@Override
	protected void onCancelled() {
		if (mListener != null) {
			mListener.onFinish();
		}
	}
}
