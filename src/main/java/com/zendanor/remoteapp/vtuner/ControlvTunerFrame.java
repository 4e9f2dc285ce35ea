/*
 * Hosts the vTuner screen as two stacked panels: a browse view, inflated into the browse container
 * on the first refreshControl, and a playback fragment placed in the playback container by
 * startPlayback and removed by closePlayback. The Play and List tabs switch between them, and the
 * shared mIsPlaybackEnable flag decides which tab is highlighted and whether key events reach the
 * browse view. When the NetUsb screen-number setting is above 1, playback stays on screen next to
 * the browse view. onPreViewRearrange and onPostViewRearrange carry the browse view instance and
 * the flag across a layout rebuild.
 */
package com.zendanor.remoteapp.vtuner;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.playback.ControlBase;
import com.zendanor.remoteapp.playback.PlaybackFragment;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.ControlScreenTab.TabType;
import com.zendanor.remoteapp.views.EventRelayListener;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class ControlvTunerFrame extends CommonControlLayout 
{
	/**
	 * SaveStates keys for the detached browse view and the playback flag; both are written in
	 * onPreViewRearrange and read back in onPostViewRearrange.
	 */
	private static final String KEY_SAVE_CIS_CONTROL_VTUNER 					= "Key_Save_ControlvTunerFrame_ControlvTuner";
	private static final String KEY_SAVE_CIS_PLAYBACK_ENABLE					= "Key_Save_ControlvTunerFrame_IsPlaybackEnable";
	private ImageView mBackgroundView = null;
	private ViewGroup mBrowseView = null;
	private RelativeLayoutEx mPlaybackView = null;
	private DlnaManagerCommon mDlnaManagerCommon;
	private PlaybackFragment mPlaybackFragment = null;
	private ControlvTuner mControlvTuner;
	/**
	 * True while the user has playback selected; refreshControlTab maps true to the Play tab and
	 * false to the List tab.
	 */
	private boolean mIsPlaybackEnable = false;
	/**
	 * Last selected tab, passed to ControlvTuner.setBackgroundView so the background matches the
	 * active panel.
	 */
	private TabType mSelectedTabType = TabType.Dummy;


	public ControlvTunerFrame(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public ControlvTunerFrame(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public ControlvTunerFrame(Context context)
	{
		super(context);
	}
	
	@Override
	public void onFinishInflateEx() 
	{
		super.onFinishInflateEx();

		// The three lookups must run before refreshControl or startPlayback, which use these
		// containers.
		mBackgroundView = (ImageView)findViewById(R.id.vtuner_background);
		mBrowseView = (ViewGroup)findViewById(R.id.browse_screen);
		mPlaybackView = (RelativeLayoutEx)findViewById(R.id.playview_screen);
	}

	@Override
	public void doChangeOrientataion() 
	{
		
	}

	@Override
	public void refreshControl(DlnaManagerCommon dlnaManagerCommon)
	{
		mDlnaManagerCommon = dlnaManagerCommon;
		// The browse view is inflated only once; later refreshes reuse it, and uninit clears it.
		if(mControlvTuner == null) {
			mControlvTuner = (ControlvTuner) LayoutInflater.from(getContext()).inflate(R.layout.n02_control_vtuner, mBrowseView, false);
			mBrowseView.addView(mControlvTuner);
			LogUtil.d("QS mControlvTuner = " +mControlvTuner);
			mControlvTuner.setControlvTunerFrame(this);
		}

		// The current device play state decides the starting panel: playing opens playback,
		// anything else closes it (non-forced). A null status leaves both panels as they are.
		NetUsbStatus netUsbStatus = dlnaManagerCommon.createNetUsbControl(null).getNetUsbStatus();
		if (netUsbStatus != null) {
			if(netUsbStatus.getPlayStatus() == NetUsbStatus.PLAY_STATUS_PLAY) {
				startPlayback(true);
			}else {
				closePlayback(false);
			}
		}

		initControlTab();

        if(mControlvTuner != null) {
            mControlvTuner.setBackgroundView(mBackgroundView, true, true, mSelectedTabType);
        }
	}
	
	@Override
	public void uninit()
	{
		if(mControlvTuner != null){
			mControlvTuner.uninit();
		}
		mControlvTuner = null;
		// Forced close, so the fragment is removed even in multi-screen mode.
		closePlayback(true);
	}
	
	public void startPlayback(boolean isPlaybackEnable) 
	{
		// Only a true argument sets the flag, so startPlayback(false) shows the panel without
		// marking playback as selected; onPostViewRearrange relies on this.
		if(isPlaybackEnable){
			mIsPlaybackEnable = isPlaybackEnable;
		}
		// The fragment is created at most once; a repeat call only refreshes the tabs.
		if (mPlaybackFragment == null) {
			if (mPlaybackView != null) {
				mPlaybackView.setVisibility(View.VISIBLE);
				mPlaybackFragment = new PlaybackFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("CONTROL_TYPE", ShortcutInfo.CONTROL_NET_USB);
				bundle.putBoolean("IS_FROM_NETUSB", false);
				mPlaybackFragment.setArguments(bundle);

				FragmentTransaction ft = HomeStatusHolder.getHome().getSupportFragmentManager().beginTransaction();
				ft.replace(mPlaybackView.getId(), mPlaybackFragment);
				ft.commit();
				// Gives the new fragment the manager stored by refreshControl, right after its
				// transaction is committed.
				mPlaybackFragment.updateStatus(mDlnaManagerCommon);
				mPlaybackView.addChildLayoutBaseInterface(mPlaybackFragment);
				mPlaybackFragment.setOnListner(new ControlBase.OnListener(){

					@Override
					public void finish()
					{
						// When the fragment finishes itself, this behaves like tapping List.
						closePlayback(false);
					}

					@Override
					public void showQueue()
					{
						
					}
				});
				
				// On a single screen the two panels take turns, so the browse view is hidden while
				// playback shows.
				if (!isPlaybackAlwaysShow()) {
					if (mBrowseView != null) {
						mBrowseView.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		refreshControlTab();
	}
	
	/**
	 * A non-forced close clears the flag, but in multi-screen mode it returns before removing the
	 * panel. A forced close tears the fragment down in every mode but leaves the flag as it was.
	 */
	private void closePlayback(boolean isPlaybackForce) 
	{
		LogUtil.IN();
		
		if (!isPlaybackForce) {
			mIsPlaybackEnable = false;
			if(isPlaybackAlwaysShow()){
				return;
			}
		}
		
		if (mPlaybackFragment == null || mPlaybackView == null) {
			LogUtil.d("playback not shown");
		} else {
			mPlaybackView.setVisibility(View.INVISIBLE);
			// The fragment is paused before its removal transaction is committed.
			mPlaybackFragment.onPaused();
			FragmentTransaction ft = HomeStatusHolder.getHome().getSupportFragmentManager().beginTransaction();
			ft.remove(mPlaybackFragment);
			ft.commit();
			mPlaybackView.removeChildLayoutBaseInterface(mPlaybackFragment);
			mPlaybackFragment = null;

			if (!isPlaybackAlwaysShow()) {
				if (mBrowseView != null) {
					mBrowseView.setVisibility(View.VISIBLE);
				}
			}
		}
		refreshControlTab();
	}

	/**
	 * True when the NetUsb screen-number setting is greater than 1; for example, a value of 2
	 * keeps the playback panel visible.
	 */
	private boolean isPlaybackAlwaysShow()
	{
		if (SettingControl.getNetUsbScreenNumber(getContext()) > 1) {
			return true;
		}
		return false;
	}
	
	private void initControlTab()
	{
		clearControlTab();
		
		{
			TabType tabType = TabType.Play;
			addControlTab(tabType);
		}
		{
			TabType tabType = TabType.List;
			addControlTab(tabType);
		}
		
		refreshControlTab();
	}
	
	/**
	 * The selected tab comes only from the flag and not from the tapped tab. On phones, selecting
	 * List also closes the home screen's bottom area.
	 */
	private void refreshControlTab()
	{
		TabType tabType = TabType.List;
		if (mIsPlaybackEnable) {
			tabType = TabType.Play; 
		}

		mSelectedTabType = tabType;
		
		setSelectedAllControlTab(false);
		setSelectedControlTab(tabType, true);

		if (SettingControl.isTablet(getContext()) == false) {
			if (tabType == TabType.List) {
				EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
			}
		}
	}

	@Override
	public void onClick(TabType tabType) {

		SoundEffect.start(SoundEffect.CLICK);
		// startPlayback and closePlayback recompute this field through refreshControlTab. Tapping
		// Play sets the flag, so both paths end with the tapped tab selected.
		mSelectedTabType = tabType;

		switch (tabType) {
		case Play:
			LogUtil.d("Play");
			startPlayback(true);
			break;
		case List:
			LogUtil.d("List");
			closePlayback(false);
			break;
		default:
			break;
		}
		mControlvTuner.setBackgroundView(mBackgroundView, false, false, mSelectedTabType);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		// While playback is selected, keys skip the browse view and go straight to the base class.
		if(!mIsPlaybackEnable&&mControlvTuner!=null){
			ret = mControlvTuner.onKeyDown(keyCode, event);
		}
		if (ret == false) {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	public void onPreViewRearrange(SaveStates saveStates) {
		super.onPreViewRearrange(saveStates);
		
		// The browse view is removed from its parent before being saved, so that the same instance
		// can be re-added to the rebuilt container.
		if (mControlvTuner != null) {
			mBrowseView.removeView(mControlvTuner);
			saveStates.save(this, KEY_SAVE_CIS_CONTROL_VTUNER, mControlvTuner);
			mControlvTuner = null;
		}
		
		saveStates.save(this, KEY_SAVE_CIS_PLAYBACK_ENABLE, mIsPlaybackEnable);
	}
	
	@Override
	public void onPostViewRearrange(SaveStates saveStates) {
		
		// Restores the saved browse view, or null when none was stored.
		mControlvTuner = (ControlvTuner)saveStates.getClassValue(this, KEY_SAVE_CIS_CONTROL_VTUNER, ControlvTuner.class);
		if (mControlvTuner != null) {
			mControlvTuner.setBackgroundView(mBackgroundView, false, false, mSelectedTabType);
			mBrowseView.addView(mControlvTuner);
		}
		// If no value was saved, the current flag is kept.
		mIsPlaybackEnable = saveStates.getBoolValue(this, KEY_SAVE_CIS_PLAYBACK_ENABLE, mIsPlaybackEnable);
		if (isPlaybackAlwaysShow()) {
			// In multi-screen mode the playback panel is recreated without changing the restored
			// flag.
			startPlayback(false);
		}
		
		super.onPostViewRearrange(saveStates);
	}

}
