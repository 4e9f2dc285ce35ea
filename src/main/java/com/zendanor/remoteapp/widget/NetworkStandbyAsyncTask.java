/*
 * Runs a power change for one zone, asking the user first when network standby is off. execute
 * takes the power value, and the background step reads the network standby status only when that
 * value is nonzero. onPostExecute then either shows a confirm dialog or starts a PowerAsyncTask at
 * once. The dialog's positive button runs the inner set task, which writes standby value 1 and
 * then starts the power task; any other button starts it directly. One HomeControl field is shared
 * by the stages, and the caller's listener gets start, finish and power-off events from all of
 * them.
 */
package com.zendanor.remoteapp.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;

public class NetworkStandbyAsyncTask extends AsyncTask<Integer, Void, Integer>{
	/**
	 * Shared with the set task; each stage calls unInit and nulls it when done, and the set task
	 * makes a new one if it is null.
	 */
	private HomeControl mHomeControl;
	private final Activity mAct;
	private final DlnaManagerCommon mManager;
	private final int mZone;

	/**
	 * The power argument passed to execute, reused when the power task starts after the dialog.
	 */
	private int mPower;
	private DialogManager mDialog;
	private onListener mListener = null;

	private PowerAsyncTask mPowerTask;
	private NetworkStandbyStatusSetTask mSetTask;

	public interface onListener{
		void onStart();
		void onFinish();
		void onPowerOff(boolean af);
	}

	public NetworkStandbyAsyncTask(Activity act, DlnaManagerCommon mgr, int zone){
		mAct = act;
		mManager = mgr;
		mZone = zone;
		mHomeControl = mgr.createHomeControl(null);
	}
	public void setListener(onListener listener){
		mListener = listener;
	}

	/**
	 * Cancels the child tasks and this task, so onPostExecute cannot start a dialog or power task,
	 * then dismisses any dialog so no later click starts more work.
	 */
	public void cansel(){
		if(mPowerTask!=null && mPowerTask.getStatus() != Status.FINISHED){
			mPowerTask.cancel(true);
		}
		if(mSetTask!=null && mSetTask.getStatus() != Status.FINISHED){
			mSetTask.cancel(true);
		}
		if(getStatus() != Status.FINISHED){
			cancel(true);
		}
		if(mDialog!=null){
			mDialog.dismissDialog();
			mDialog = null;
		}
	}

	@Override
	protected void onPreExecute() {
		if(mListener != null){
			mListener.onStart();
		}
	}
	@Override
	protected Integer doInBackground(Integer... params) {
		mPower = params[0];
		// Zero skips the network query: execute(0) returns STANDBY_ON, so onPostExecute skips the
		// dialog and runs the power task with 0.
		if(mPower != 0){
			return	mHomeControl.getNetworkStandbyStatus();
		}
		return HomeControl.STANDBY_ON;
	}
	@Override
	protected void onPostExecute(Integer result) {
		// Released before branching, because the dialog may wait a long time; the set task creates
		// its own instance if needed.
		if(mHomeControl != null){
			mHomeControl.unInit();
			mHomeControl = null;
		}

		if(result == HomeControl.STANDBY_OFF && mPower != 0){

			// onFinish ends the listener's busy state while the dialog waits for the user.
			if(mListener != null){
				mListener.onFinish();
			}

			mDialog = new DialogManager(mAct);
			DialogInterface.OnClickListener listener = new LocalClickListener();

			mDialog.createConfirmDialog(DialogManager.Confirm.CONFIRM_NETWORK_STANDBY, listener);

			// A finishing Activity gets no dialog, but mDialog is still kept so cansel can dismiss
			// it.
			if (!mAct.isFinishing()) {
				mDialog.show();
			}
		}else{

			if(mListener != null){
				mListener.onPowerOff(true);
			}

			mPowerTask = new PowerAsyncTask(mManager, mZone);
			mPowerTask.setListener(new PowerAsyncTaskOnListener());
			mPowerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mPower);
		}
	}
	@Override
	protected void onCancelled() {
		if(mHomeControl != null){
			mHomeControl.unInit();
			mHomeControl = null;
		}
	}

	/**
	 * Forwards the power task's events to this task's listener, so the caller needs only one
	 * listener.
	 */
	private class PowerAsyncTaskOnListener implements PowerAsyncTask.onListener{
		@Override
		public void onStart() {
			if(mListener != null){
				mListener.onStart();
			}
		}
		@Override
		public void onFinish() {
			if(mListener != null){
				mListener.onFinish();
			}
		}
	}
	private class LocalClickListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			SoundEffect.start(SoundEffect.CLICK);
			// Value 1 goes to setNetworkStandby on the positive button and to the power task on
			// the other button.
			Integer value = 1;
			if(DialogInterface.BUTTON_POSITIVE == which){

				mSetTask = new NetworkStandbyStatusSetTask();
				mSetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, value);
			}
			else{

				if(mListener != null){
					mListener.onPowerOff(false);
				}

				mPowerTask = new PowerAsyncTask(mManager, mZone);
				mPowerTask.setListener(new PowerAsyncTaskOnListener());
				mPowerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, value);
			}
		}

	}

	private class NetworkStandbyStatusSetTask extends AsyncTask<Integer, String, Void>{
		@Override
		protected void onPreExecute() {
			// The outer onPostExecute nulled the field, so a new instance is made here on the UI
			// thread before doInBackground uses it.
			if(mHomeControl==null){
				mHomeControl = mManager.createHomeControl(null);
			}

			if(mListener != null){
				mListener.onStart();
			}
		}
		@Override
		protected Void doInBackground(Integer... params) {
			LogUtil.d("NetworkStandbyStatusSetTask doInBackground");
			mHomeControl.setNetworkStandby(params[0]);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			if(mHomeControl != null){
				mHomeControl.unInit();
				mHomeControl = null;
			}

			if(mListener != null){
				mListener.onPowerOff(true);
			}

			mPowerTask = new PowerAsyncTask(mManager, mZone);
			mPowerTask.setListener(new PowerAsyncTaskOnListener());
			// Uses mPower, the value given to the outer execute, not the standby value.
			mPowerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mPower);

		}
		@Override
		protected void onCancelled() {
			if(mHomeControl != null){
				mHomeControl.unInit();
				mHomeControl = null;
			}

			// onFinish balances the onStart sent in onPreExecute.
			if(mListener != null){
				mListener.onFinish();
			}
		}
	}
}
