/*
 * A retained fragment that hosts one setup page view and keeps the page's settings while the pager
 * destroys and rebuilds that view. The arguments bundle selects the layout, hierarchy level, page
 * kind and size, and onCreateView inflates the page and passes it these values along with the
 * manager, changer, param and title view. Each setter stores its value on the fragment and also
 * forwards it to the live view, so callers may use them before or after the view exists. A
 * rearrangement state that arrives while no view exists is held and applied once to the next view.
 */
package com.zendanor.remoteapp.setup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.FragmentEx;
import com.zendanor.remoteapp.widget.OrientationChangeInterface;

public class SettingsFragment extends FragmentEx implements OrientationChangeInterface {

	private static final String TAG = "SettingsFragment";
	public static final String ARGS_KEY_LAYOUT = "layout";
	public static final String ARGS_KEY_HIERARKEY = "hierarchey";
	public static final String ARGS_KEY_SETUPVIEWS = "setupviews";
	public static final String ARGS_KEY_VIEWSIZE = "viewsize";

	int mLayout = R.layout.s02_settings;

	DlnaManagerCommon mManager = null;
	Setup.SetupViewBase mSettingsView = null;
	TextView mTitleView;
	int mHierarychy = 0;
	Setup.SetupViews mSetupViews = Setup.SetupViews.VIEW_NONE;
	int mViewSize = 1;
	Setup.ViewChanger mChanger = null;
	Object mParam = null;
	SaveStates mState = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance across configuration changes keeps fields such as mManager,
		// mChanger and mParam alive, so onCreateView can hand them to the rebuilt view.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			// Unlike the other keys, the layout has no fallback here: a bundle without it yields
			// 0, not the layout set on the field.
			mLayout = args.getInt(ARGS_KEY_LAYOUT);
			mHierarychy = args.getInt(ARGS_KEY_HIERARKEY, 0);
			// getSerializable returns null for a missing key, so mSetupViews can become null
			// instead of VIEW_NONE.
			mSetupViews  = (Setup.SetupViews) args.getSerializable(ARGS_KEY_SETUPVIEWS);
			mViewSize = args.getInt(ARGS_KEY_VIEWSIZE, mViewSize);
		}
		// The root of the chosen layout must be a Setup.SetupViewBase, or this cast throws
		// ClassCastException.
		mSettingsView = (Setup.SetupViewBase) inflater.inflate(mLayout, container,
				false);
		// These setters run before initialize, so the view already holds the manager, hierarchy,
		// page kind and size when it is initialized.
		mSettingsView.setDlnaManagerCommon(mManager);
		mSettingsView.setHierarchy(mHierarychy);
		mSettingsView.setSetupView(mSetupViews);
		mSettingsView.setViewSize(mViewSize);
		mSettingsView.initialize(mChanger, mParam);
		mSettingsView.setTitleView(mTitleView);
		// State saved by onPostViewRearrange while no view existed is applied here. It is then
		// cleared and dropped so that a later rebuild does not apply it a second time.
		if (mState != null) {
			mSettingsView.onPostViewRearrange(mState);
			mState.clear();
			mState = null;
		}
		return mSettingsView;
	}

	/**
	 * The pager destroys the view of a page far from the shown one, and onCreateView builds and
	 * initializes a new one when it comes back, so the old view is paused here to release its
	 * controls and listeners.
	 */
	@Override
	public void onDestroyView() {
		onPaused();
		super.onDestroyView();
		// With the view gone, the forwarding methods below only store their values until
		// onCreateView builds the next view.
		mSettingsView = null;
	}

	/**
	 * The changer and param are kept so that a view built later is initialized with the same
	 * values, and they are forwarded at once when a view exists.
	 */
	public void initialize(Setup.ViewChanger changer, Object param) {
		mParam = param;
		mChanger = changer;
		if (mSettingsView != null) {
			mSettingsView.initialize(changer, param);
		}
	}

	public void setDlnaManagerCommon(DlnaManagerCommon manager) {
		mManager = manager;
		if (mSettingsView != null) {
			mSettingsView.setDlnaManagerCommon(manager);
		}
	}

	/**
	 * Each call inflates a new TextView with no parent and replaces mTitleView, so the caller must
	 * add the returned view to a layout itself.
	 */
	public View createTitleView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mTitleView = (TextView) inflater.inflate(R.layout.setup_title_name,
				null, false);
		if (mSettingsView != null) {
			mSettingsView.setTitleView(mTitleView);
		}

		// When getSettingScreenPain reports more than 1, a title click plays the click sound and
		// forwards to the page's onClickTitle. Otherwise the title is made non-clickable and
		// non-focusable, so it ignores both touch and key focus.
		if(SettingControl.getSettingScreenPain(getActivity()) > 1 ) {
			mTitleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundEffect.start(SoundEffect.CLICK);
					LogUtil.d("setup title onclick:"+mHierarychy);
					// The title can outlive the page view, for example after onDestroyView, so a
					// click with no view does nothing.
					if ( mSettingsView != null ) {
						mSettingsView.onClickTitle();
					}
				}
			});
		} else {
			mTitleView.setClickable(false);
			mTitleView.setLongClickable(false);
			mTitleView.setFocusable(false);
			mTitleView.setFocusableInTouchMode(false);
		}
		return mTitleView;
	}

	public View createSeparator(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		return inflater.inflate(R.layout.setup_title_separator, null,
				false);
	}

	/**
	 * Returns the page view's own answer, or false when no view exists.
	 */
	public boolean onKeyBack() {
		if ( mSettingsView != null ) {
			return mSettingsView.onKeyBack();
		}
		else {
			return false;
		}
	}

	public Setup.SetupViewBase getBaseView()
	{
		return mSettingsView;
	}

	public Setup.SetupViews getSetupViews() {
		return mSetupViews;
	}

	public int getViewSize() {
		return mViewSize;
	}

	/**
	 * Returns null when no view exists.
	 */
	public Setup.ChangeViewInfo getDefaultNextViewChangeInfo()
	{
		if (mSettingsView != null) {
			return mSettingsView.getDefaultNextViewChangeInfo();
		}
		return null;
	}

	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder(TAG);
		strBuilder.append(":[ layout:").append(mLayout);
		strBuilder.append(", manager:").append(mManager);
		strBuilder.append(", view:").append(mSettingsView);
		strBuilder.append(", changer:").append(mChanger);
		strBuilder.append(", param:").append(mParam);
		strBuilder.append(" ]");
		return strBuilder.toString();
	}

	@Override
	protected View getRootView() {
		return mSettingsView;
	}

	@Override
	public void onPreViewRearrange(SaveStates state) {
		// Unlike onPostViewRearrange, a pre-rearrange call with no view is dropped, not stored.
		if (mSettingsView != null) {
			mSettingsView.onPreViewRearrange(state);
		}
	}

	@Override
	public void onPostViewRearrange(SaveStates state) {
		if (mSettingsView != null) {
			mSettingsView.onPostViewRearrange(state);
		} else {
			// Kept for onCreateView, which applies this state to the next view it builds.
			mState = state;
		}
	}

	@Override
	public void doChangeOrientataion() {
		LogUtil.IN();
		if (mSettingsView != null) {
			mSettingsView.doChangeOrientataion();
		}
	}

}
