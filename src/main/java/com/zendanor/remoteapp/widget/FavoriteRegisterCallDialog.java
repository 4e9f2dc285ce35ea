/*
 * Shows the system favorites for one renderer in a popup list, loading them on a background
 * AsyncTask whenever the dialog is shown or refreshed, with a progress dialog up while loading.
 * Tapping an item with no function name adds a favorite at that index at once. Tapping a filled
 * item first asks for confirmation. Long-pressing a filled item passes it to the state listener to
 * call it. Dismissal cancels any running load, closes the confirmation and notifies the listener;
 * the listener and HomeControl are held weakly, so each use checks that they still exist.
 */
package com.zendanor.remoteapp.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.FavoriteListNormalAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SystemFavoriteList;
import com.zendanor.remoteapp.views.EventRelayListener;
import com.zendanor.remoteapp.views.FavoriteListItem;
import com.zendanor.remoteapp.views.HomeScreen;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FavoriteRegisterCallDialog extends PopupListDialog{
	/**
	 * Adds a call request and a dismissal notice to the base callbacks; this dialog forwards
	 * refresh, pause and show to the same listener.
	 */
	public interface StateListener extends PopupListDialog.StateListener{
		public void onRequestCallFavorite(FavoriteListItem item);
		public void onDissmiss(DialogInterface dialog);
	}
	private DlnaManagerCommon mDlnaManagerCommon;
	private FavoriteListDialogRightAddTo mFavoriteListDialog;
	private FavoriteListUpdataTask mTask = null;
	private String mCurrentFunction = null;
	private RendererInfo mRenderderInfo = null;
	private WeakReference<HomeControl> mHControl = null;

	private TransparentProgressDialog mDialog = null;

	private AlertDialog mConfirmDialog = null;

	/**
	 * Weak, so the dialog does not keep the listener alive; getStateListener returns null once it
	 * has been collected or was never set.
	 */
	private WeakReference<StateListener> mStateListener = null;

	/**
	 * Runs on every dismissal, including the one in setAddToFavorite; stopping the load keeps
	 * onPostExecute from filling a closed list.
	 */
	private DialogInterface.OnDismissListener mDissmissListener = new DialogInterface.OnDismissListener() {
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			LogUtil.d("onDissmiss");
			stopUpdate();
			dissmissConfirmDialog();
			if(mStateListener != null){
				StateListener listener = mStateListener.get();
				if(listener != null){
					listener.onDissmiss(dialog);
				}
			}
		}
	};

	public FavoriteRegisterCallDialog(Context context, int theme, String currentFuncStr, RendererInfo renderderInfo, HomeControl hControl) {
		super(context, theme, R.layout.favorite_register_call_dialog);
		setTitle(R.string.wd_favorites);
		mCurrentFunction = currentFuncStr;
		mRenderderInfo = renderderInfo;
		mHControl = new WeakReference<HomeControl>(hControl);
		setOnDismissListener(mDissmissListener);
		setListItemClickListener(new ItemClickListener());
		setListItemLongClickListener(new ItemLongClickListener());
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		super.refresh(dlnaManagerCommon);
		mDlnaManagerCommon = dlnaManagerCommon;
		update();
		StateListener listener = getStateListener();
		if(listener != null){
			listener.refresh(dlnaManagerCommon);
		}
	}

	@Override
	public void onPaused() {
		// Cancels the load before pausing so its result is not applied to a paused dialog.
		stopUpdate();
		super.onPaused();
		StateListener listener = getStateListener();
		if(listener != null){
			listener.onPaused();
		}
	}

	@Override
	public void onShow(DialogInterface dialog) {
		super.onShow(dialog);
		StateListener listener = getStateListener();
		if(listener != null){
			listener.onShow(dialog);
		}
	}

	@Override
	public void show() {
		// Loading starts after the base show, so the progress dialog opens over this one.
		super.show();
		update();
	}

	public void setStateListener(StateListener listener){
		LogUtil.d("setStateListener : " + listener);
		mStateListener = new WeakReference<StateListener>(listener);
	}

	private StateListener getStateListener(){
		StateListener ret = null;
		if(mStateListener != null){
			ret = mStateListener.get();
		}   
		return ret;
	}

	private HomeControl getHomeControl(){
		HomeControl ret = null;
		if(mHControl != null){
			ret = mHControl.get();
		}
		return ret;
	}

	protected void showProgress(Context context){
		// Closes any earlier progress dialog first, so repeated calls never leave an unreachable
		// one on screen.
		dismissProgress();
		mDialog = new TransparentProgressDialog(context);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	protected void showProgress(){
		showProgress(getContext());
	}

	protected void dismissProgress(){
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
		}
		// Cleared even when it was not showing, so isProgressShowing then reports false.
		mDialog = null;
	}

	protected boolean isProgressShowing(){
		return (mDialog != null && mDialog.isShowing()) ? true : false;
	}

	/**
	 * Uses the song wording when the function is "Music Server" or "Media Server"
	 * (case-insensitive), and the station wording otherwise, including when it is null. The index
	 * fills the format. Returns an empty string for a null item or index.
	 */
	private String getConfirmDialogString(FavoriteListItem item){
		String msg = "";
		if(item != null){
			String index = item.getIndex();
			if(index != null){
				int resId = R.string.wd_favorite_confirm_dialog_station;
				if(mCurrentFunction != null){
					LogUtil.d("func:" + mCurrentFunction);
					if(mCurrentFunction.equalsIgnoreCase("Music Server") || mCurrentFunction.equalsIgnoreCase("Media Server")){
						resId = R.string.wd_favorite_confirm_dialog_song;
					}
				}
				msg = String.format(getContext().getString(resId), index);
			}
		}
		return msg;
	}


	/**
	 * Replaces any earlier confirmation. OK plays a click and adds the favorite at the captured
	 * index; Cancel only closes.
	 */
	private void showConfirmDialog(FavoriteListItem item){
		if(item != null){
			final String index = item.getIndex();
			if(index != null){
				dissmissConfirmDialog();
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setMessage(getConfirmDialogString(item));
				builder.setPositiveButton(
						android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								SoundEffect.start(SoundEffect.CLICK);
								setAddToFavorite(index);
							}
						});
				builder.setNegativeButton(
						android.R.string.cancel,
						null);
				mConfirmDialog = builder.show();
			}
		}
	}
	private void dissmissConfirmDialog(){
		if(mConfirmDialog != null){
			mConfirmDialog.dismiss();
		}
		mConfirmDialog = null;
	}

	/**
	 * Does nothing once HomeControl is gone. Otherwise it registers the index, starts a reload,
	 * dismisses this dialog and then opens the home screen's favorites dialog.
	 */
	private void setAddToFavorite(String index){
		LogUtil.d("setAddToFavorite :" + index);
		HomeControl hControl = getHomeControl();
		if(hControl != null){
			hControl.setAddToSystemFavorite(index);
			HomeScreen mHomeScreen = EventRelayListener.getHomeScreen();
			update(); 
			dismiss();   
			mHomeScreen.systemFavoriteDialog();            
		}
	}

	/**
	 * A non-null mTask means a load is in flight. It is cleared only in onPostExecute or
	 * onCancelled, so at most one load runs at a time.
	 */
	protected void update() {
		LogUtil.d("update");
		if(mTask != null) {
			return;
		}
		mTask = new FavoriteListUpdataTask();
		mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	public void stopUpdate() {
		LogUtil.d("stopUpdate");
		if(mTask == null) {
			return;
		}
		LogUtil.d("cancel");
		// Interrupts the worker. mTask stays set until onCancelled runs on the UI thread, so
		// update calls in between are ignored.
		mTask.cancel(true);
	}

	private class FavoriteListUpdataTask extends AsyncTask<Void, Void, List<FavoriteListItem>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LogUtil.d("onPreExecute");
			showProgress();
		}

		@Override
		protected List<FavoriteListItem> doInBackground(Void... params) {
			LogUtil.d("doInBackground start");
			HomeControl hControl = getHomeControl();
			if(hControl == null){
				LogUtil.d("doInBackground HomeControl is null");
				return null;
			}

			SystemFavoriteList stationFavoriteList = hControl.getSystemFavoriteList();
			List<FavoriteListItem> itemList = null;
			if(stationFavoriteList != null){
				itemList = stationFavoriteList.getFavoriteItemList(mRenderderInfo);
			}
			return itemList;
		}

		@Override
		protected void onPostExecute(List<FavoriteListItem> result) {
			super.onPostExecute(result);
			LogUtil.d("onPostExecute");
			dismissProgress();
			updateList(result);
			// Cleared last, so a following update can start a new load.
			mTask = null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			LogUtil.d("onCancelled");
			dismissProgress();
			mTask = null;
		}
	}

	/**
	 * On the first load it creates the adapter. Later loads swap the items into the existing
	 * adapter and notify it, which keeps the list view's adapter in place. The cast relies on this
	 * class being the one that sets the adapter.
	 */
	private void updateList(List<FavoriteListItem> itemList) {
		if(itemList == null){
			itemList = new ArrayList<FavoriteListItem>();
		}
		ArrayAdapter<FavoriteListItem> arrayAdapter = (ArrayAdapter<FavoriteListItem>) getArrayAdapter();
		FavoriteListNormalAdapter normalAdapter = null;
		if(arrayAdapter != null){
			normalAdapter = (FavoriteListNormalAdapter)arrayAdapter;
		}

		if(normalAdapter != null){
			normalAdapter.setItem(itemList);
			normalAdapter.notifyDataSetChanged();
		} else {
			normalAdapter = new FavoriteListNormalAdapter(getContext(), itemList);
			setArrayAdapter(normalAdapter);
		}
	}

	/**
	 * A slot counts as filled only when its function name is non-null and non-empty; for example,
	 * "" or null means the slot is free.
	 */
	private boolean isFavoriteRegistered(FavoriteListItem item){
		boolean ret = false;
		if(item != null){
			String funcName = item.getFuncName();
			if(funcName != null && funcName.length() != 0){
				ret = true;
			}
		}
		return ret;
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SoundEffect.start(SoundEffect.CLICK);
			LogUtil.d("onItemLongClick pos:" + position + ", id:" + id);
			FavoriteListItem item = (FavoriteListItem)parent.getItemAtPosition(position);
			if(item==null) return;
			String name        = item.getFavoriteName();
			String index       = item.getIndex();
			String funcName    = item.getFuncName();

			LogUtil.d("name :" + name);
			LogUtil.d("index:" + index);
			LogUtil.d("func :" + funcName);

			// A free slot is written at once; a filled slot would be overwritten, so the user
			// confirms first.
			if(!isFavoriteRegistered(item)){
				setAddToFavorite(index);
			} else {
				showConfirmDialog(item);
			}
		}
	}

	private class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Returns true in every case, which consumes the long press so the item click listener
			// does not also fire.
			LogUtil.d("onItemClick pos:" + position + ", id:" + id);
			FavoriteListItem item = (FavoriteListItem)parent.getItemAtPosition(position);
			if(item==null) return true;
			// Free slots hold nothing to call, so only filled ones reach the listener.
			if(!isFavoriteRegistered(item)) return true;
			StateListener listener = getStateListener();
			if(listener != null){
				listener.onRequestCallFavorite(item);
			}
			return true;
		}
	}
}
