/*
 * Dialog showing a titled list from a caller-supplied layout, with an optional close button and a
 * hidden back button. The adapter, listeners, choice mode and title can be set before or after
 * onCreate. Each setter stores its value and applies it at once if the ListView exists; otherwise
 * onCreate applies the stored value. Pause, refresh and show events from CommonDialog and from the
 * Dialog itself are forwarded to a StateListener held through a WeakReference.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;

import java.lang.ref.WeakReference;

public class PopupListDialog extends CommonDialog implements DialogInterface.OnShowListener{
	private TextView mTitleView;
	private ImageButton mBackButton;
	private ImageButton mCloseButton;
	private ListView mListVew;
	private TextView mCurrentSoundModeView;
	private AdapterView.OnItemClickListener mItemClickListener = null;
	private AdapterView.OnItemLongClickListener mItemLongClickListener = null;
	private View.OnTouchListener mItemTouchListener = null;
	private ListAdapter mFuncArrayAdapter = null;
	/**
	 * These flags record whether a setter already pushed its value to the ListView, so onCreate
	 * applies only the values set before the view existed.
	 */
	private boolean mIsAdapertSet = false;
	private boolean mIsListenerSet = false;
	private boolean mIsLongListenerSet = false;
	private int mChoiceMode = ListView.CHOICE_MODE_NONE;
	private boolean mIsVliableSizeTitle = false;
	private CharSequence mTitle;
	/**
	 * Held weakly so the dialog does not keep the listener alive; once the listener is collected,
	 * its callbacks are skipped.
	 */
	private WeakReference<StateListener> mListener = null;
	private int mLayoutId;
	
	public interface StateListener{
		void onPaused();
		void onShow(DialogInterface dialog);
		void refresh(DlnaManagerCommon dmc);
	}
	
	public PopupListDialog(Context context, int theme ,int layout) {
		super(context, theme);
		mLayoutId = layout;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must provide list_popup_title and list_popup_list, which are used without
		// null checks; the back and close buttons are optional.
		setContentView(mLayoutId);
		
		mBackButton = (ImageButton)findViewById(R.id.list_btn_left);
		if(mBackButton != null){
			mBackButton.setVisibility(View.INVISIBLE);
		}
		
		mCloseButton = (ImageButton)findViewById(R.id.list_popup_close);
		if(mCloseButton != null){
			mCloseButton.setClickable(true);
			mCloseButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SoundEffect.start(SoundEffect.CLICK);
					dismiss();
				}
			});
		}
		
		mTitleView = (TextView)findViewById(R.id.list_popup_title);
		setTitleText(mTitle);
		
		// Titles longer than 30 characters get text size 11; the length is read after
		// setTitleText, so it reflects mTitle.
		if (mTitleView.length() > 30 ){
			mTitleView.setTextSize(11);
		}
		
		mListVew = (ListView)findViewById(R.id.list_popup_list);
		mListVew.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mListVew.setChoiceMode(mChoiceMode);
		
		if(!mIsAdapertSet && (mFuncArrayAdapter != null)){
			mListVew.setAdapter(mFuncArrayAdapter);
		}
		
		if (!mIsListenerSet && (mItemClickListener != null)) {
			mListVew.setOnItemClickListener(mItemClickListener);
		}
		
		if (!mIsLongListenerSet && (mItemLongClickListener != null)) {
			mListVew.setOnItemLongClickListener(mItemLongClickListener);
		}
		
		if (mItemTouchListener != null) {
			mListVew.setOnTouchListener(mItemTouchListener);
		}
		
		mCurrentSoundModeView = (TextView)findViewById(R.id.current_sound_mode_text);
		if(mCurrentSoundModeView != null){
			mCurrentSoundModeView.setText("Current Sound Mode");
		}
		
		// Registering itself here replaces any show listener set earlier on the Dialog, so callers
		// receive show events through StateListener.onShow.
		setOnShowListener(this);
	}
	
	public void setListItemClickListener(AdapterView.OnItemClickListener listener) {
		mItemClickListener = listener;
		mIsListenerSet = false;
		if(mListVew != null){
			mListVew.setOnItemClickListener(mItemClickListener);
			mIsListenerSet = true;
		}
	}
	
	public void setListItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		mItemLongClickListener = listener;
		mIsLongListenerSet = false;
		if (mListVew != null) {
			mListVew.setOnItemLongClickListener(mItemLongClickListener);
			mIsLongListenerSet = true;
		}
	}
	
	/**
	 * The listener is only stored, and it reaches the ListView only if it is set before onCreate
	 * runs.
	 */
	public void setListItemOnTouchListener(View.OnTouchListener listener) {
		mItemTouchListener = listener;
	}
	
	public void setArrayAdapter(ListAdapter adapter) {
		mFuncArrayAdapter = adapter;
		mIsAdapertSet = false;
		if(mListVew != null){
			mListVew.setAdapter(mFuncArrayAdapter);
			mIsAdapertSet = true;
		}
	}
	
	public ListAdapter getArrayAdapter() {
		return mFuncArrayAdapter;
	}
	
	/**
	 * get list view object
	 * @return listview object
	 */
	public ListView getListView() {
		return mListVew;
	}

	public void setChoiceMode(int mode) {
		mChoiceMode = mode;
		if (mListVew != null) {
			mListVew.setChoiceMode(mode);
		}
	}
	
	/**
	 * Ignored until onCreate has created the ListView.
	 */
	public void setItemChecked(int id, boolean isCheck) {
		if (mListVew != null) {
			mListVew.setItemChecked(id, isCheck);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		setTitleText(title);
	}

	@Override
	public void setTitle(int titleId) {
		if (mTitleView != null) {
			mTitleView.setText(titleId);
		}
		// The text is resolved and kept in mTitle so that onCreate can apply it if the title view
		// does not exist yet.
		mTitle = getContext().getResources().getText(titleId);
		setTitleText(mTitle);
	}
	
	public void setValiableSizeTitle(boolean valiableSizeTitle) {
		mIsVliableSizeTitle = valiableSizeTitle;
	}

	private void setTitleText(CharSequence text) {
		if (mTitleView != null) {
			mTitleView.setText(text);
		}
	}

	public void setStateListener(StateListener listener){
		mListener = new WeakReference<StateListener>(listener);
	}
	
	@Override
	public void refresh(DlnaManagerCommon dmc) {
		super.refresh(dmc);
		
		// CommonDialog's refresh runs first, then the listener's, if the listener is still
		// reachable.
		if(mListener != null){
			StateListener listener = mListener.get();
			if(listener != null){
				listener.refresh(dmc);
			}
		}
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		super.onPaused();
		
		if(mListener != null){
			StateListener listener = mListener.get();
			if(listener != null){
				listener.onPaused();
			}
		}
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if(mListener != null){
			StateListener listener = mListener.get();
			if(listener != null){
				listener.onShow(dialog);
			}
		}
	}
}
