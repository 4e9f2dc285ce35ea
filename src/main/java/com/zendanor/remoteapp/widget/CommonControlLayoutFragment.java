/*
 * Hosts a CommonControlLayout inflated from the layout resource id in the fragment arguments and
 * applies the optional zone, shortcut, title, playback and overlay arguments to it. It forwards
 * the listener, key presses, tab clicks and rearrange checks to that layout. A listener set before
 * the view exists is kept in mListener and attached when onCreateView inflates the layout.
 * Forwarding methods do nothing, or return false, while mControlLayout is null, which is the case
 * before onCreateView and after onDestroyView.
 */
package com.zendanor.remoteapp.widget;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.views.ControlScreenTab;

public class CommonControlLayoutFragment extends FragmentEx implements ControlScreenTab.OnListener {
    /**
     * The layout id stored under this key must inflate to a root that is a CommonControlLayout, or
     * the cast in onCreateView fails.
     */
    public final static String BUNDLE_KEY_LAYOUTID = "bundle_key_layoutid";


	/**
	 * Compared case-insensitively with the resource entry name of the inflated layout id, to
	 * switch on the layout's AirPlay message.
	 */
	public final static String AIRPLAY_LAYOUT 	   = "control_air_play";

    public final static String BUNDLE_KEY_ZONE = "bundle_key_zone";
    public final static String BUNDLE_KEY_SHORTCUT = "bundle_key_shortcut";
    public final static String BUNDLE_KEY_DEFAULT_TITLE = "bundle_key_default_title";
    public final static String BUNDLE_KEY_TOPLAYBACK = "bundle_key_toplayback";
    public final static String BUNDLE_KEY_SHOWOVERLAY = "bundle_key_showoverlay";


  private CommonControlLayout mControlLayout ;

  //create
  private int	 mLayoutId;
  private int    mZone;
  private ShortcutInfo mShortcutInfo;
  private String       mDefaultTitle;
  /**
   * These are Boolean rather than boolean so that null means the argument was absent, and the
   * layout then keeps its own setting.
   */
  private Boolean		mToPlayback = null;
  private Boolean		mShowOverlay = null;

  private CommonControlLayout.OnListener mListener;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its fields across configuration changes, but onCreateView
        // reads the arguments again each time the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // There is no default here, so a missing key yields 0, which is not a usable layout id
            // for the inflate below.
            mLayoutId = bundle.getInt(BUNDLE_KEY_LAYOUTID);
            // Zone 0 counts as "not given", so setZoneNo is skipped for it.
            mZone = bundle.getInt(BUNDLE_KEY_ZONE, 0);
            mShortcutInfo = (ShortcutInfo)bundle.get(BUNDLE_KEY_SHORTCUT);
            mDefaultTitle = bundle.getString(BUNDLE_KEY_DEFAULT_TITLE);

            if (bundle.containsKey(BUNDLE_KEY_TOPLAYBACK)) {
           		mToPlayback = bundle.getBoolean(BUNDLE_KEY_TOPLAYBACK);
            }

            if (bundle.containsKey(BUNDLE_KEY_SHOWOVERLAY)) {
           		mShowOverlay = bundle.getBoolean(BUNDLE_KEY_SHOWOVERLAY, false);
            }

        }

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mControlLayout = (CommonControlLayout)inflater.inflate(mLayoutId, container, false);

        if (mZone != 0) {
            mControlLayout.setZoneNo(mZone);
        }

        if (mShortcutInfo != null) {
            mControlLayout.setControlShortcut(mShortcutInfo);
        }

        if (mDefaultTitle != null) {
           mControlLayout.setTitleTextStatic(mDefaultTitle);
        }

        if (mToPlayback != null) {
           mControlLayout.setToPlayback(mToPlayback);
        }


        if (mShowOverlay != null) {
           mControlLayout.setIsShowOverlay(mShowOverlay);
        }


        // A listener registered through setOnListener before the view existed is applied here.
        if (mListener != null) {
            mControlLayout.setOnListener(mListener);
        }

        // リソース名の取得
        try {

            // getResourceEntryName throws when the id is unknown. The exception is only logged,
            // and the layout is still returned without the AirPlay message.
            String name = getResources().getResourceEntryName(mLayoutId);

            if (name.equalsIgnoreCase(AIRPLAY_LAYOUT)) {
                mControlLayout.setControlAirPlayMessage();
            }
        } catch (Exception e) {
            LogUtil.d("Exception E :"+e.toString());
        }

        return mControlLayout;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        LogUtil.d("onCreateAnimation transit:" +transit +", enter:" + enter + ", nextAnim:" + nextAnim);

        return super.onCreateAnimation(transit, enter, nextAnim);
    }



    @Override
    protected View getRootView() {
        return mControlLayout;
    }

    @Override
    public void onDestroyView() {
        LogUtil.d("onDestroyView");
		if (mControlLayout != null) {
		    // Dropping the reference makes the forwarding methods no-ops until the next
		    // onCreateView.
		    mControlLayout = null;
		}
        super.onDestroyView();
    }

    //--出力ファンクション--
    public void setOnListener(CommonControlLayout.OnListener listener) {
        // The listener is stored as well as forwarded, so it is reattached whenever the view is
        // recreated.
        mListener = listener;
        if (mControlLayout != null) {
            mControlLayout.setOnListener(listener);
        }
    }

    public void unInit() {
        // Clearing the stored listener keeps a later onCreateView from attaching it again.
        mListener = null;
        if (mControlLayout != null) {
            mControlLayout.uninit();
        }
    }

    public boolean isNeedRearrageOnOrientationChange() {
    	if (mControlLayout != null) {
    		return mControlLayout.isNeedRearrageOnOrientationChange();
    	}
    	return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (mControlLayout != null) {
    		return mControlLayout.onKeyDown(keyCode, event);
    	}
    	return false;
    }

	@Override
	public void onClick(ControlScreenTab.TabType type) {

		//クリック音
		SoundEffect.start(SoundEffect.CLICK);

        if (mControlLayout != null) {
        	mControlLayout.onClick(type);
        }
	}




	//----Rearrange---------------------------
  @Override
  public void onPreViewRearrange(SaveStates states) {
    super.onPreViewRearrange(states);
  }

	@Override
	public void onPostViewRearrange(SaveStates states) {
		super.onPostViewRearrange(states);
	}

	@Override
    protected boolean isPostViewRearranged() {
        boolean rearranged = super.isPostViewRearranged();

        // The AND means a rearrange counts as done only when the base class reports it and the
        // layout asks for rearranging on orientation change. With no layout the result is false.
        rearranged &= isNeedRearrageOnOrientationChange();
        return rearranged;
    }




}
