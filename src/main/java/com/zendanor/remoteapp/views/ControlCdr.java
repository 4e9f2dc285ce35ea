/*
 * Drives a CD player on a network renderer from a compound view and mirrors the player's state
 * back onto that view. onFinishInflate either looks up every control of the tablet layout, or on
 * phones inflates the play tab into a container that onClick(TabType) later swaps for folder or
 * ten-key tabs. refreshControl must run first: it creates the CdRControl, binds the button
 * listeners and asks for the player status. The reply arrives in onNotifyStatusObtained, and later
 * changes arrive in the onNotify overloads. Both cache the values in fields and push them to the
 * widgets through the refresh methods. Button clicks become CdRControl commands plus analytics
 * events, and the cached state is saved and restored around view rearrangement.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMFAHandler.EnDMGAHandlerAppFeature;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.CdRControl;
import com.zendanor.remoteapp.service.CdRListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.CdRStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonControlLayout;

public class ControlCdr extends CommonControlLayout implements View.OnClickListener, CdRListener {
	private ViewGroup mContents;
	private LayoutInflater mInflater;
	private View mCurrentView;

	private Button mDiscInputButton;
	private ImageView mDispPlay;
	private ImageView mStop;
	private ImageView mSkipForward;
	private ImageView mSkipBackward;
	private ImageView mEject;
	private ImageView mRepeat;
	private ImageView mRandom;
	private ImageView mPlayAndPause;
	private ImageView mFastForward;
	private ImageView mRewind;
	
	private TextView mSongname;
	private TextView mArtistname;
	private TextView mEnter;
	private ImageView mFolder;
	private ImageView mFolderPlus;
	private ImageView mFolderMinus;
	
	/**
	 * Milliseconds the folder name stays on screen after a folder change. RefreshSongInfoTask
	 * sleeps this long, so 5000 gives five seconds.
	 */
	private static final int DISPLAY_CHANGE_INTERVAL = 5000;

	private StateListDrawable mIconNowStates;
	
	/**
	 * The array index is the number sent to the player. number_7 sits at index 7 and sends 7, and
	 * number_10 at index 10 sends 10. The clear button sends 11, one past the last index.
	 */
	private int[] mKeyArray = new int[] {
			R.id.number_0,
			R.id.number_1,
			R.id.number_2,
			R.id.number_3,
			R.id.number_4,
			R.id.number_5,
			R.id.number_6,
			R.id.number_7,
			R.id.number_8,
			R.id.number_9,
			R.id.number_10,
			};
	
	/**
	 * Created lazily in refreshControl and released in uninit and onPreViewRearrange. onClick
	 * ignores every command while this is null.
	 */
	private CdRControl mCdrControl = null;
	
	/**
	 * Stays -1 until the first status arrives. refreshPlayState maps 0 to 4 onto icons, so -1
	 * leaves the icon hidden, and onClick treats any value but 0 as "send play".
	 */
	private int mPlayStatus = -1;
	private boolean mFolderOn = false;
	/**
	 * Starts true so clicks are ignored until refreshControl runs. refreshControl also reads the
	 * old value to decide whether to show the progress indicator.
	 */
	private boolean mIsPaused = true;
	private String mSongNameString = null;
	private String mArtistNameString = null;
	private String mFolderNameString = null;
	private String mFileNameString = null;
	/**
	 * Starts as an empty string so that concatenation and parsing have something to work on. An
	 * empty or non-numeric value parses to an exception and leaves the song line blank.
	 */
	private String mTrackNo = "";
	private String mTrackNoDisplay = "";
	/**
	 * 0 makes refreshLayout show the "no disc" text until the real status arrives.
	 */
	private int mDiscStatus = 0;
	/**
	 * 2 falls into the default branch of the repeat mapping, so the repeat button starts neither
	 * activated nor selected.
	 */
	private int mRepeatStatus = 2;
	private boolean mRandomStatus = false;
	/**
	 * True while the folder-name display task runs. refreshSongInformations skips its updates
	 * while it is set, so incoming notifications cannot overwrite the folder name.
	 */
	private boolean mIsClickedFolderBtn = false;
	private RefreshSongInfoTask mRefreshSongInfoTask;

	public ControlCdr(final Context context) {
		super(context);
	}

	public ControlCdr(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlCdr(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onPaused() {
		super.onPaused();
		
		uninit();
		
		mIsPaused = true;
		
		if (null != mRefreshSongInfoTask) {
			mRefreshSongInfoTask.cancel(true);
			mRefreshSongInfoTask = null;
		}
	}

	@Override
	protected void onFinishInflate() {
		LogUtil.IN();
		super.onFinishInflate();
		
		if (isTablet()) {
			showTabletScreen();
		} else {
			mContents = (ViewGroup)findViewById(R.id.contents_veiw);
			mInflater = LayoutInflater.from(getContext());
			showPlayControlScreen();
		}
	}
	
	/**
	 * Replaces the container's child and rebinds the shared widget fields to the new view, so
	 * later refresh calls update the visible copy. Fields that only exist on other tabs, such as
	 * mFolder, keep pointing at views that are no longer attached.
	 */
	public void showPlayControlScreen() {
		View view = mInflater.inflate(
				R.layout.d05_control_cd_system_mobile_playcontrol, this, false);
		mCurrentView = view;

		mContents.removeAllViews();
		mContents.addView(view);

		mDispPlay = (ImageView) view.findViewById(R.id.disp_play);
		mStop = (ImageView) view.findViewById(R.id.stop);
		mSkipForward = (ImageView) view.findViewById(R.id.skip_forward);
		mSkipBackward = (ImageView) view.findViewById(R.id.skip_backward);
		mRepeat = (ImageView) view.findViewById(R.id.repeat);
		mRandom = (ImageView) view.findViewById(R.id.random);
		mPlayAndPause = (ImageView) view.findViewById(R.id.playpause);
		mFastForward = (ImageView) view.findViewById(R.id.fastforward);
		mRewind = (ImageView) view.findViewById(R.id.rewind);
		mEject = (ImageView) findViewById(R.id.eject);
		mSongname = (TextView) view.findViewById(R.id.text_songname);
		mArtistname = (TextView) view.findViewById(R.id.text_artistname);
		
		mCurrentView = view;
		
        mStop.setOnClickListener(this);
        mSkipForward.setOnClickListener(this);
        mSkipBackward.setOnClickListener(this);
        mRepeat.setOnClickListener(this);
        mRandom.setOnClickListener(this);
        mPlayAndPause.setOnClickListener(this);
        mFastForward.setOnClickListener(this);
        mRewind.setOnClickListener(this);
		mEject.setOnClickListener(this);
	}
	
	private boolean isMCR610;
	private RendererInfo mRendererInfo;
	/**
	 * The folder tab holds no transport buttons, so mStop, mRepeat and the like still refer to the
	 * play tab's widgets. Only the display and song/artist fields are rebound here.
	 */
	public void showFolderScreen() {
		View view = mInflater.inflate(
				R.layout.d05_control_cd_system_mobile_folder, this, false);
		mCurrentView = view;

		mContents.removeAllViews();
		mContents.addView(view);

		mFolder = (ImageView) view.findViewById(R.id.folder);
		mFolderPlus = (ImageView) view.findViewById(R.id.folder_plus);
		mFolderMinus = (ImageView) view.findViewById(R.id.folder_minus);
		mEnter = (TextView) view.findViewById(R.id.enter);
		
		mDispPlay = (ImageView) view.findViewById(R.id.disp_play);
		mSongname = (TextView) view.findViewById(R.id.text_songname);
		mArtistname = (TextView) view.findViewById(R.id.text_artistname);
		
        mEnter.setOnClickListener(this);
        mFolder.setOnClickListener(this);
        mFolderPlus.setOnClickListener(this);
        mFolderMinus.setOnClickListener(this);
		
		if (SettingControl.isTablet(getContext()) == false) {
			EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
		}
	}

	/**
	 * Number buttons go through the int overload of setOnClickListener, which skips any id the
	 * layout lacks.
	 */
	public void showTenKeyScreen() {
		View view = mInflater.inflate(
				R.layout.d05_control_cd_system_mobile_tenkey, this, false);
		mCurrentView = view;
		mContents.removeAllViews();
		mContents.addView(view);
		
		mDispPlay = (ImageView) view.findViewById(R.id.disp_play);
		mSongname = (TextView) view.findViewById(R.id.text_songname);
		mArtistname = (TextView) view.findViewById(R.id.text_artistname);
		for (int key : mKeyArray) {
			setOnClickListener(key);
		}
		Button clear = (Button) findViewById(R.id.clearButton);
		clear.setOnClickListener(this);
		if (SettingControl.isTablet(getContext()) == false) {
			EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
		}

	}

	/**
	 * Only looks up views. Their listeners are attached later in refreshControl, which also wires
	 * the ten-key and clear buttons on tablets.
	 */
	public void showTabletScreen() {
		mSongname = (TextView) findViewById(R.id.text_songname);
		mArtistname = (TextView) findViewById(R.id.text_artistname);
		
		mDispPlay = (ImageView) findViewById(R.id.disp_play);
		mFastForward = (ImageView) findViewById(R.id.fastforward);
		mRewind = (ImageView) findViewById(R.id.rewind);
		mStop = (ImageView) findViewById(R.id.stop);
		mSkipForward = (ImageView) findViewById(R.id.skip_forward);
		mSkipBackward = (ImageView) findViewById(R.id.skip_backward);
		mRepeat = (ImageView) findViewById(R.id.repeat);
		mRandom = (ImageView) findViewById(R.id.random);
		mPlayAndPause = (ImageView) findViewById(R.id.playpause);
		mEject = (ImageView) findViewById(R.id.eject);
		mEnter = (TextView) findViewById(R.id.enter);
		
		mFolder = (ImageView) findViewById(R.id.folder);
		mFolderPlus = (ImageView) findViewById(R.id.folder_plus);
		mFolderMinus = (ImageView) findViewById(R.id.folder_minus);
		
	}
	
    @Override
    public void onClick(final View view) {
    	LogUtil.IN();
    	if (mIsPaused) {
    		return;
    	}
    	
    	SoundEffect.start(SoundEffect.CLICK);
        if (mCdrControl == null) {
            return;
        }

        int id = view.getId();

        if (id == R.id.stop) {
            mCdrControl.stop();
            DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "CD", "Stop", 0);
        } else if (id == R.id.skip_forward) {
            mCdrControl.skip(1);
            DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "CD", "Next", 0);
        } else if (id == R.id.skip_backward) {
            mCdrControl.skip(0);
            DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "CD", "Prev", 0);
        } else if (id == R.id.eject) {
            mCdrControl.eject();
            DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "CD", "Open/Close", 0);
        } else if (id == R.id.repeat) {
            mCdrControl.repeat();
            DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "CD", "Repeat", 0);

            LogUtil.d("mRepeatStatus = " + mRepeatStatus);
            // The button state comes from the last repeat status the player reported, using the
            // same mapping as refreshRepeatState. The new mode arrives later through onNotify key
            // 1.
            switch (mRepeatStatus) {
            case 0:
            	view.setActivated(false);
            	view.setSelected(true);
                break;
            case 1:
            	view.setActivated(true);
            	view.setSelected(false);
                break;
            default:
            	view.setActivated(false);
            	view.setSelected(false);
                break;
            }
        } else if (id == R.id.random) {
            mCdrControl.random();
            DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "CD", "Random", 0);
            LogUtil.d("mRandomStatus = " + mRandomStatus);
            if (mRandomStatus == true) {
            	view.setSelected(true);
            } else {
            	view.setSelected(false);
            }
        } else if (id == R.id.playpause) {
            // refreshPlayState shows the play icon for 0, so 0 counts as playing and the press
            // sends pause. Any other value, including the initial -1, sends play.
            if (mPlayStatus == 0) {
                mCdrControl.pause();
                DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "CD", "Pause", 0);
            } else {
                mCdrControl.play();
                DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "CD", "Play", 0);
            }

        } else if (id == R.id.fastforward) {
            // Same direction convention as skip: 1 searches forward and 0 searches backward.
            mCdrControl.menualSearch(1);
            DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "CD", "FF", 0);
        } else if (id == R.id.rewind) {
            mCdrControl.menualSearch(0);
            DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "CD", "RWD", 0);
        } else if (id == R.id.enter) {
            mCdrControl.enter();

        } else if (id == R.id.folder) {
            // Folder mode is tracked locally, not from player status. It flips on each press and
            // is carried across rearrangement in the saved state.
            if (mFolderOn == false) {
                mFolderOn = true;
                mCdrControl.folder(CdRControl.FOLDER_MODE_ON);
            } else {
                mFolderOn = false;
                mCdrControl.folder(CdRControl.FOLDER_MODE_OFF);
            }
        } else if (id == R.id.folder_plus) {
            mCdrControl.folder(CdRControl.FOLDER_PLUS);
        } else if (id == R.id.folder_minus) {
            mCdrControl.folder(CdRControl.FOLDER_MINUS);
        } else if (id == R.id.clearButton) {
            LogUtil.d("calling mCdControl.sendTenKey");
            mCdrControl.sendTenKey(11);
            DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "CD", "10 Keys", 0);
        } else {//10 key
        	LogUtil.d("10 key");
        	// Linear search over the key ids. An id that matches none of them sends nothing.
        	for (int idx = 0,len = mKeyArray.length; idx < len; idx++) {
        		if (id == mKeyArray[idx]) {
        			LogUtil.d("calling mCdControl.sendTenKey");
        			mCdrControl.sendTenKey(idx);
                    DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "CD", "10 Keys", 0);
        			break;
        		}
        	}
        }
    }

    private boolean isTablet() {
    	return SettingControl.isTablet(getContext());
    }
    
    /**
     * A private int overload, distinct from View.setOnClickListener(OnClickListener). It tolerates
     * layouts that lack some number buttons.
     */
    private void setOnClickListener(int id) {
    	Button btn = (Button)findViewById(id);
    	
    	if (null != btn) {
    		btn.setOnClickListener(this);
    	}
    }
    
	@Override
	public void refreshControl(DlnaManagerCommon dlnaManager) {
		LogUtil.IN();
		boolean isResume = mIsPaused;
		mIsPaused = false;
		mRendererInfo = dlnaManager.getRenderer();
		isMCR610 = mRendererInfo.getModelName().equals("M-CR610");
		// On tablets other than the checked model, the ten-key and clear buttons are bound. If the
		// clear button is missing the method returns early, and no control is created and no
		// status is requested.
		if (isTablet() && !isMCR610) {
			LogUtil.d("Tablet");
			for (int key : mKeyArray) {
				setOnClickListener(key);
			}
			
			Button clear = (Button)findViewById(R.id.clearButton);
			if (null == clear) {
				return;
			}
			clear.setOnClickListener(this);
	        mEject = (ImageView) findViewById(R.id.eject);
	        mEject.setOnClickListener(this);
		} else if (isMCR610) {
			// The checked model has its eject button hidden. The view is looked up again only if
			// no earlier screen set it.
			if (null == mEject) {
	            mEject = (ImageView) findViewById(R.id.eject);
			}
			if (null != mEject) {
				LogUtil.d("mEject.setVisibility(View.GONE)");
				mEject.setVisibility(View.GONE);
			}
		}
		
		if (null == mCdrControl) {
			mCdrControl = dlnaManager.createCdRControl(this);
		}
		
		if (isResume) {
			showProgress();
		}
		
		// The transport listeners are bound here on every call. On phones these fields refer to
		// the play tab views set during inflation, and on tablets the folder controls are bound as
		// well.
		mCdrControl.requestCdRStatus();
        mStop.setOnClickListener(this);
        mSkipForward.setOnClickListener(this);
        mSkipBackward.setOnClickListener(this);
        mRepeat.setOnClickListener(this);
        mRandom.setOnClickListener(this);
        mPlayAndPause.setOnClickListener(this);
        mFastForward.setOnClickListener(this);
        mRewind.setOnClickListener(this);
        if(isTablet()) {
            mEnter.setOnClickListener(this);
            mFolder.setOnClickListener(this);
            mFolderPlus.setOnClickListener(this);
            mFolderMinus.setOnClickListener(this);
        }
		
		// The demo model gets no disc status from a player, so 2 is forced to show the folder
		// layout straight away.
		if (mRendererInfo.getModelType() == RendererInfo.MODEL_TYPE_DEMO_MINI_SYSTEM) {
			mDiscStatus = 2;
			refreshLayout();
		}
	}
	
	/**
	 * Disc status 0, 1 and 3 hide the folder controls on tablets, or on phones rebuild the tabs as
	 * Play and Tenkey (tabs are left alone for the checked model). They then write a header:
	 * status 1 with track "5" gives "5 Track", 0 gives the no-disc text and 3 the loading text.
	 * Status 2 shows the folder controls or adds a Folder tab. Any other value changes nothing.
	 */
	private void refreshLayout() {
		LogUtil.IN();
		LogUtil.d("<J.Doe> mDiscStatus = " + mDiscStatus);
		switch (mDiscStatus) {
			case 0:
			case 1:
			case 3:
			{
				if (isTablet()) {
					// INVISIBLE rather than GONE keeps the tablet layout's spacing when the folder
					// controls disappear.
					if (View.VISIBLE == mEnter.getVisibility()) {
						mEnter.setVisibility(View.INVISIBLE);
					}
					if (View.VISIBLE == mFolder.getVisibility()) {
						mFolder.setVisibility(View.INVISIBLE);
					}
					if (View.VISIBLE == mFolderPlus.getVisibility()) {
						mFolderPlus.setVisibility(View.INVISIBLE);
					}
					if (View.VISIBLE == mFolderMinus.getVisibility()) {
						mFolderMinus.setVisibility(View.INVISIBLE);
					}
				} else {
					if (!isMCR610) {
						LogUtil.d("<J.Doe> " + " CdRStatus.DISC_STATUS_CDDA");
						clearControlTab();
						LogUtil.d("Play");
						addControlTab(ControlScreenTab.TabType.Play);
						LogUtil.d("Tenkey");
						addControlTab(ControlScreenTab.TabType.Tenkey);
						setSelectedAllControlTab(false);
						setSelectedControlTab(ControlScreenTab.TabType.Play, true);
					}
				}
				String str = "";
				if (mDiscStatus == 1) {
					str = new StringBuffer().append(mTrackNo).append(TR).toString();
					mTrackNoDisplay = str;
				} else if (mDiscStatus == 0) {
					str = getContext().getResources().getString(R.string.wd_no_disc);
				} else if (mDiscStatus == 3) {
					str = getContext().getResources().getString(R.string.wd_cd_loading);
				}
				// With status 3 refreshByDiscStatus also asks the player for status again, so the
				// view keeps asking while the disc loads.
				refreshByDiscStatus(str);
			}
				break;
			case 2:
			{
				LogUtil.d("<J.Doe> tabun 1");
				if (isTablet()) {
					mEnter.setVisibility(View.VISIBLE);
					mFolder.setVisibility(View.VISIBLE);
					mFolderPlus.setVisibility(View.VISIBLE);
					mFolderMinus.setVisibility(View.VISIBLE);
				} else {
					LogUtil.d("<J.Doe> tabun 2");
					clearControlTab();
					LogUtil.d("Play");
					addControlTab(ControlScreenTab.TabType.Play);
					LogUtil.d("Folder");
					addControlTab(ControlScreenTab.TabType.Folder);
					if (!isMCR610) {
						LogUtil.d("Tenkey");
						addControlTab(ControlScreenTab.TabType.Tenkey);
					}
					setSelectedAllControlTab(false);
					setSelectedControlTab(ControlScreenTab.TabType.Play, true);
				}
			}
				break;
		}
	}

	@Override
	public void onClick(final ControlScreenTab.TabType type) {
		SoundEffect.start(SoundEffect.CLICK);
		ControlScreenTab.TabType targetType = null;
		
		if (ControlScreenTab.TabType.Play == type){
			// Playタブをクリックした時（再生コントロール）
			showPlayControlScreen();
			targetType = ControlScreenTab.TabType.Play;
		} else if (ControlScreenTab.TabType.Folder == type){
			showFolderScreen();
			targetType = ControlScreenTab.TabType.Folder;
		} else if (ControlScreenTab.TabType.Tenkey == type){
			showTenKeyScreen();
			targetType = ControlScreenTab.TabType.Tenkey;
		}
		
		setSelectedAllControlTab(false);
		setSelectedControlTab(targetType, true);
		refreshPlayState(mPlayStatus);
		refreshSongInformations(mPlayStatus);
		refreshRepeatState(mRepeatStatus);
		refreshRandomState(mRandomStatus);
		if (isMCR610) {
			if (null != mEject) {
				mEject.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onNotify(final int key, final int value) {
		switch (key) {
		case 9:
			mDiscStatus = value;
			refreshLayout();
			break;
		case 0:
			refreshPlayState(value);
			break;
		case 1:
			refreshRepeatState(value);
			break;
		default:
			break;
		}
	}

	@Override
	public void onNotify(final int key, final boolean value) {
		switch (key) {
		case 2:
			refreshRandomState(value);
			break;
		default:
			break;
		}
	}

	@Override
	public void onNotify(final int key, final String value) {
		LogUtil.d("<J.Doe> 1 mFolderNameString = " + mFolderNameString);
		LogUtil.d("<J.Doe> 1 mSongNameString = " + mSongNameString);
		LogUtil.d("<J.Doe> 1 mArtistNameString = " + mArtistNameString);
		LogUtil.d("key = " + key);
		LogUtil.d("value = " + value);
		
		switch (key) {
		case 4:
			mFileNameString = value;
			break;
		case 5:
			mArtistNameString = value;
			break;
		case 7:
			mSongNameString = value;
			break;
		case 3:
			mFolderNameString = value;
			
			// A folder change while status is 0 and the disc status is 2 starts the timed display.
			// Any earlier task is cancelled first so that only one runs. onStart shows the folder
			// name for DISPLAY_CHANGE_INTERVAL, then onFinish restores the song and artist.
			if((mPlayStatus == 0) && (mDiscStatus == 2)) {
				if(null != mRefreshSongInfoTask) {
					mRefreshSongInfoTask.cancel(true);
					mRefreshSongInfoTask = null;
				}
				mRefreshSongInfoTask = new RefreshSongInfoTask();
				mRefreshSongInfoTask.setListener(new RefreshSongInfoTaskListener());
				mRefreshSongInfoTask.execute(DISPLAY_CHANGE_INTERVAL);
			}
			break;
		case 8:
			mTrackNo = value;
			// An empty track number is stored but returns before the header and the song lines are
			// redrawn.
			if (value.equalsIgnoreCase("")) {
				return;
			}
			mTrackNoDisplay = new StringBuffer().append(mTrackNo).append(TR).toString();
			refreshByDiscStatus(mTrackNoDisplay);
			break;
		default:
			break;
		}
		LogUtil.d("<J.Doe> 2 mFolderNameString = " + mFolderNameString);
		LogUtil.d("<J.Doe> 2 mSongNameString = " + mSongNameString);
		LogUtil.d("<J.Doe> 2 mArtistNameString = " + mArtistNameString);
		refreshSongInformations(mPlayStatus);
	}

	@Override
	public void onNotifyStatusObtained(CdRStatus status) {
		LogUtil.IN();
		if (null != status) {
			mSongNameString = status.getSongName();
			mArtistNameString = status.getArtistName();
			mFileNameString = status.getFileName();
			mFolderNameString = status.getFolderName();
			mTrackNo = status.getTrackNo();
			mDiscStatus = status.getDiscStatus();
			mPlayStatus = status.getPlayStatus();
			mRepeatStatus = status.getRepeatStatus();
			mRandomStatus = status.getRandomStatus();
			refreshAll();
		}
		
		dismissProgress(true);
	}

	/**
	 * The layout is refreshed first so that tabs and control visibility match the disc status
	 * before the icons are set.
	 */
	private void refreshAll() {
		LogUtil.IN();
		refreshLayout();
        refreshPlayState(mPlayStatus);
        refreshRepeatState(mRepeatStatus);
        refreshRandomState(mRandomStatus);
	}

	/**
	 * Stores the status, then picks an icon: 0 play, 1 pause, 2 stop, 3 fast forward, 4 rewind.
	 * Any other value hides the icon. Statuses 3 and 4 leave the activated and selected flags as
	 * they were.
	 */
	private void refreshPlayState(int status) {
		LogUtil.d("status = " + status);
		ImageView iv = null;
		mPlayStatus = status;

        int imageResource = 0;
        switch (status) {
        case 0:
        	imageResource = R.drawable.dispicon_play;                                   

        	break;
        case 1:
        	imageResource = R.drawable.dispicon_pause;                                   

        	break;
        case 2:
        	imageResource = R.drawable.dispicon_stop;                                   
        	break;
        case 3:
        	imageResource = R.drawable.dispicon_ff;                                   
        	break;
        case 4:
        	imageResource = R.drawable.dispicon_rew;                                   

        	break;
        default:
            break;
        }
        iv = mDispPlay;
        if (iv != null) {
        	if (imageResource != 0) {
        		iv.setImageResource(imageResource);
				iv.setVisibility(View.VISIBLE);
	        	switch (mPlayStatus) {
		        case 0:
		        	iv.setActivated(false);
		        	iv.setSelected(true);
		        	break;
		        case 1:
		        	iv.setActivated(true);
		        	iv.setSelected(false);
		        	break;
		        case 2:
		        	iv.setActivated(false);
		        	iv.setSelected(false);
		        	break;
		        default:
		        	break;
	        	}
        	} else {
				iv.setVisibility(View.INVISIBLE);
        	}
        }
        
        /* Set the default title */
    	if (mDiscStatus == 1) {
			mTrackNoDisplay = new StringBuffer().append(mTrackNo).append(TR).toString();
			refreshByDiscStatus(mTrackNoDisplay);
    	}
		refreshSongInformations(mPlayStatus);

	}

	/**
	 * 0 marks the button selected, 1 marks it activated, and anything else clears both. mRepeat
	 * must already be bound; on phones it keeps the play tab's widget even when another tab is
	 * showing.
	 */
	private void refreshRepeatState(int status) {
		LogUtil.IN();
		LogUtil.d("status =" + status);
		mRepeatStatus = status;
        switch (mRepeatStatus) {
        case 0:
        	mRepeat.setActivated(false);
        	mRepeat.setSelected(true);
            break;
        case 1:
        	mRepeat.setActivated(true);
        	mRepeat.setSelected(false);
        	
            break;
        default:
        	mRepeat.setActivated(false);
        	mRepeat.setSelected(false);
            break;
        }
	}
	
	private void refreshRandomState(final boolean status) {
        mRandomStatus = status;

        if (mRandomStatus == true) {
            mRandom.setSelected(true);
        } else {
            mRandom.setSelected(false);
        }
	}

	/**
	 * Puts the given text in the song line and hides the artist line. With disc status 3 it also
	 * asks for status again, which keeps the loading check going.
	 */
	private void refreshByDiscStatus(final String disc) {
		if (mSongname != null) {
			mSongname.setText(disc);
			if (View.VISIBLE == mArtistname.getVisibility()){
				mArtistname.setVisibility(View.INVISIBLE);
			}
			if (mDiscStatus == 3 && mCdrControl != null) {
				mCdrControl.requestCdRStatus();
			}
		}
	}

	/**
	 * Skips the update while the folder name is showing, with disc status 0 or 3, or with disc
	 * status 1 while not stopped. For example, disc 1 playing keeps the "5 Track" header. A
	 * stopped disc 1 shows that header only for track numbers 0 to 99, so "120", "abc" or null
	 * blank it. A stopped disc of another status shows file and folder, and otherwise song and
	 * artist are shown.
	 */
	private void refreshSongInformations(int playStatus) {
		if (!mIsClickedFolderBtn
				&& ((mDiscStatus != 1 || (mPlayStatus == 2))
				&& mDiscStatus != 0
				&& mDiscStatus != 3)) {
			if (View.INVISIBLE == mArtistname.getVisibility()){
				mArtistname.setVisibility(View.VISIBLE);
			}
			
			if (playStatus == 2) {
				if (mDiscStatus == 1) {
					mArtistname.setText("");
					try {
						Integer.parseInt(mTrackNo);
						if (Integer.parseInt(mTrackNo) < 0
								|| Integer.parseInt(mTrackNo) > 99) {
							mSongname.setText("");
						} else {
							mSongname.setText(mTrackNoDisplay);
						}
					} catch (NumberFormatException e) {
						mSongname.setText("");
					}
				} else {
					mSongname.setText(mFileNameString);
					mArtistname.setText(mFolderNameString);
				}
			} else {
				// An empty or null song name keeps the previous text rather than blanking the
				// line.
				if (mSongNameString != null && !mSongNameString.equals("")) {
					mSongname.setText(mSongNameString);
				}
				mArtistname.setText(mArtistNameString);
			}
		}
	}

	@Override
	public void uninit() {
		dismissProgress(true);
		
		if (mCdrControl != null) {
			mCdrControl.unInit();
			mCdrControl = null;
		}
	}

	@Override
	public void onRendererConnectionChanged(final boolean isConnected) {
		if (!isConnected) {
			uninit();
		} else {
			if(mCdrControl != null) {
				showProgress();
				mCdrControl.requestCdRStatus();
			}
		}
	}

	@Override
	public void onPreViewRearrange(final SaveStates saveState) {
		super.onPreViewRearrange(saveState);
		
		if (null != mCdrControl) {
			mCdrControl.unInit();
			mCdrControl = null;
		}

		saveState.save(this, KEY_SAVE_PLAYSTATUS, mPlayStatus);
		saveState.save(this, KEY_SAVE_SONGNAME, mSongNameString);
		saveState.save(this, KEY_SAVE_ARTISTNAME, mArtistNameString);
		saveState.save(this, KEY_SAVE_FOLDERNAME, mFolderNameString);
		saveState.save(this, KEY_SAVE_FILENAME, mFileNameString);
		saveState.save(this, KEY_SAVE_TRACKNO, mTrackNo);
		saveState.save(this, KEY_SAVE_TRACKNODISPLAY, mTrackNoDisplay);
		saveState.save(this, KEY_SAVE_FOLDERON, mFolderOn);
		saveState.save(this, KEY_SAVE_ISCLICKEDFOLDERBTN, mIsClickedFolderBtn);
		saveState.save(this, KEY_SAVE_PAUSED, mIsPaused);
		saveState.save(this, KEY_SAVE_REFRESHSONGINFO_TASK, mRefreshSongInfoTask);
	}

	@Override
	public void onPostViewRearrange(final SaveStates saveState) {
		LogUtil.IN();
		super.onPostViewRearrange(saveState);

		mPlayStatus = saveState.getIntValue(this, KEY_SAVE_PLAYSTATUS, mPlayStatus);
		mSongNameString = saveState.getStringValue(this, KEY_SAVE_SONGNAME);
		mArtistNameString = saveState.getStringValue(this, KEY_SAVE_ARTISTNAME);
		mFolderNameString = saveState.getStringValue(this, KEY_SAVE_FOLDERNAME);
		mFileNameString = saveState.getStringValue(this, KEY_SAVE_FILENAME);
		mTrackNo = saveState.getStringValue(this, KEY_SAVE_TRACKNO);
		mTrackNoDisplay = saveState.getStringValue(this, KEY_SAVE_TRACKNODISPLAY);
		
		mFolderOn = saveState.getBoolValue(this, KEY_SAVE_FOLDERON, mFolderOn);
		mIsClickedFolderBtn = saveState.getBoolValue(this, KEY_SAVE_ISCLICKEDFOLDERBTN, mFolderOn);

		mIsPaused = saveState.getBoolValue(this, KEY_SAVE_PAUSED, mIsPaused);

		mRefreshSongInfoTask = (RefreshSongInfoTask)saveState.getClassValue(this, KEY_SAVE_REFRESHSONGINFO_TASK, RefreshSongInfoTask.class);
		
		if (null != mRefreshSongInfoTask) {
			mRefreshSongInfoTask.setListener(new RefreshSongInfoTaskListener());
		}

		refreshAll();
	}

	/**
	 * Used to blank the song line while the folder name is shown.
	 */
	private static final String EMPTY = "";
    /**
     * Appended to the track number, so "5" becomes "5 Track".
     */
    private static final String TR = " Track";
 	
    /**
     * One key per saved field. onPreViewRearrange and onPostViewRearrange must use the same key
     * for each value.
     */
    private static final String KEY_SAVE_PLAYSTATUS = "Key_Save_ControlCdr_PlayStatus";
    private static final String KEY_SAVE_SONGNAME = "Key_Save_ControlCdr_SongName";
    private static final String KEY_SAVE_ARTISTNAME = "Key_Save_ControlCdr_ArtistName";
    private static final String KEY_SAVE_FOLDERNAME = "Key_Save_ControlCdr_FolderName";
    private static final String KEY_SAVE_FILENAME = "Key_Save_ControlCdr_FileName";
    private static final String KEY_SAVE_TRACKNO = "Key_Save_ControlCdr_TrackNo";
    private static final String KEY_SAVE_TRACKNODISPLAY = "Key_Save_ControlCdr_TrackNoDisplay";
    private static final String KEY_SAVE_FOLDERON = "Key_Save_ControlCdr_FolderOn";
    private static final String KEY_SAVE_ISCLICKEDFOLDERBTN = "Key_Save_ControlCdr_IsClickedFolderBt";
    private static final String KEY_SAVE_PAUSED = "Key_Save_ControlCdr_IsPaused";
    private static final String KEY_SAVE_REFRESHSONGINFO_TASK = "Key_Save_ControlCdr_RefreshSongInfoTask";
    
    /**
     * onStart raises the flag before blanking the song line, so notifications during the window
     * cannot overwrite the folder name. onFinish writes back the song and artist last cached,
     * including any that arrived during the window.
     */
    private class RefreshSongInfoTaskListener implements RefreshSongInfoTask.onListner {
		@Override
		public void onStart() {
			mIsClickedFolderBtn = true;
			if (null != mSongname) {
				mSongname.setText(EMPTY);
			}
			mArtistname.setText(mFolderNameString);
		}
		
		@Override
		public void onFinish() {
			LogUtil.d("mFolderNameString = " + mFolderNameString);
			LogUtil.d("mSongNameString = " + mSongNameString);
			LogUtil.d("mArtistNameString = " + mArtistNameString);
			if (null != mSongname) {
				LogUtil.d("calling mSongname.setText(mSongNameString)");
				mSongname.setText(mSongNameString);
			}
			if (null != mArtistname) {
				LogUtil.d("calling mSongname.setText(mArtistNameString)");
				mArtistname.setText(mArtistNameString);
			}

			mIsClickedFolderBtn = false;
		}

		@Override
		public void onCancelled() {
			mIsClickedFolderBtn = false;
		}
    	
    }
    
    /**
     * A static class, so it holds no reference to the view and reaches it only through the
     * listener. The background step only sleeps, and AsyncTask runs the three callbacks on the UI
     * thread.
     */
    private static class RefreshSongInfoTask extends AsyncTask<Integer, Void, Void> {
    	private onListner mListener = null;
    	
    	public void setListener(onListner listener) {
    		mListener = listener;
    	}
    	
    	protected  void onPreExecute() {
    		if (null != mListener) {
    			mListener.onStart();
    		}
    	}
    	
		@Override
		protected Void doInBackground(Integer... params) {
    		try {
    			// params[0] is the display interval. cancel(true) interrupts the sleep, the
    			// exception is caught, and AsyncTask then calls onCancelled instead of
    			// onPostExecute.
    			Thread.sleep(params[0]);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
			return null;
		}
		
    	protected void onPostExecute(Void result) {
    		if (null != mListener) {
    			mListener.onFinish();
    		}
    	}
    	
       	protected void onCancelled() {
    		if (null != mListener) {
    			mListener.onCancelled();
    		}
    	}
       	
    	/**
    	 * onStart runs before the wait, onFinish after a completed wait, and onCancelled after a
    	 * cancel, so exactly one of the last two follows onStart.
    	 */
    	interface onListner {
    		void onStart();
    		void onFinish();
    		void onCancelled();
    	}
    };
    
}
