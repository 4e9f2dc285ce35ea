/*
 * Switches a receiver remote's home screen between its home view and its playback-control view,
 * and relays commands to the zone flipper inside it. Each instance registers itself with
 * EventRelayListener when constructed and finds its child screens in onFinishInflate. It must then
 * receive a DlnaManagerCommon through refresh or updateStatus before the show methods run, because
 * they read the renderer from it without a null check. showControlOrDlna finds the zone's source
 * shortcut, picks a layout with getLayoutType and flips forward with an animation; showHome flips
 * back, clears the control screen and asks for zone statuses. Progress is tracked in
 * HomeStatusHolder through its function-executing and view-changeable flags.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.BdShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.CdShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.DockShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.ViewFlipperEx;

/**
 * ホームを描画するルートになるビュー
 * EventRelayListenerがイベント通知するコンポーネントです。
 * 
 */
public class HomeViewFlipper extends ViewFlipperEx {

    // 停止間隔
     private static final int STOP_INTERVAL = 250;
    /** 再生コントロール表示状態:キー **/
    private static final String KEY_SAVE_SHOW_CONTROL = "Key_Save_HomeViewFlipper_ShowControl";

    /** 状態を保持するためのデータ */
    private DlnaManagerCommon mDlnaManagerCommon = null;

    /** Home画面ビュー */
    private HomeScreen mHomeScreen = null;

    /** コントロール画面ビュー */
    private ControlScreen mControlScreen = null;
    /**
     * The zone flipper that getCurrentZoneView, showHome and the favorite and shortcut delegators
     * use; only the delegators check it for null.
     */
    private ZoneViewFlipper mZoneViewFlipper;

    /** HomeViewFlipperの id */
   private int mViewIdHome = 0;
    private int mViewIdControl = 0;

    /** コンテキスト */
    private Context mContext;

	/**
	 * Set by onPaused and cleared by refresh. While it is true, the control screen skips the
	 * status update that follows the forward animation.
	 */
	private boolean mIsPaused= false;

	/**
	 * A one-shot flag set by setFromFavorites. A forward flip in showControlOrDlna consumes it:
	 * the flip forces the NET_USB layout and playback, and skips the media-server alive check.
	 */
	private boolean mFromFavorites=false;

    /**
     * コンストラクタ
     */
    public HomeViewFlipper(Context context) {
        super(context);
        // Both constructors go through init, so registration happens whether the view is built in
        // code or inflated from XML.
        init(context);

    }

    /**
     * コンストラクタ
     */
    public HomeViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }


    /**
     * 初期化
     */
    private void init(Context context) {

        mContext = context;
        // A static call that hands this instance to EventRelayListener so that events can be
        // relayed to it.
        EventRelayListener.setHomeViewFlipper(this);
    }

    /**
     * インスタンスの構築情報が設定されるときにコールされます。
     * この中で、画面要素を保持したオブジェクトを初期化します。
     * 
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These children are null until inflation finishes, so every method that uses them
        // requires onFinishInflate to have run.
        mHomeScreen = (HomeScreen) findViewById(R.id.homescreen);
        mControlScreen = (ControlScreen) findViewById(R.id.controlscreen);
        mZoneViewFlipper = (ZoneViewFlipper) findViewById(R.id.zone_view_flipper);

        // The control screen lies within the home screen, in place of the zone area: isShowHome and
        // isShowControl tell whether it is shown.
        mViewIdHome = mHomeScreen.getId();
        mViewIdControl = mControlScreen.getId();

    }

    /**
     * 画面が非アクティブになるとき発生します。
     * 
     */
    @Override
    public void onPaused() {
        super.onPaused();
        // The flag stays true until the next refresh or updateStatus that has a renderer.
        mIsPaused=true;
    }


    public ZoneViewFlipper.ZoneView getCurrentZoneView() {
        // Has no null check, so it requires a zone_view_flipper child in the layout.
        return mZoneViewFlipper.getCurrentZoneView();
    }
    /**
     * ホームが表示されているか否かを取得します。
     * 
     */
    public boolean isShowHome() {
        // View.isShown is false when the control screen or any of its ancestors is hidden, so this
        // also returns true while the whole flipper is hidden.
        return !isShowControl();
    }

    /**
     * コントロールが表示されているか否かを取得します。
     * 
     */
    public boolean isShowControl() {
        return mControlScreen.isShown();
    }

    public void setFromFavorites(boolean fromFavorites) {
        mFromFavorites=fromFavorites;
    }

    /**
     * 引数のゾーンに対しコントロール画面を表示します。
     * 
     * @param zone ゾーン
     * @param function 機能
     * @param playback 再生中か
     */
    public void showControlOrDlna(int zone, String function, boolean playback) {
        // Passes false for playStop.
        showControlOrDlna(zone, function, playback, false);
    }

    /**
     * 引数のゾーンに対しコントロール画面を表示します。
     *
     * @param zone ゾーン
     * @param function 機能
     * @param playback 再生中か
     * @param playStop 再生停止か
     */
	public void showControlOrDlna(int zone, String function, boolean playback, boolean playStop) {
		LogUtil.d("Zone     =" + zone);
		LogUtil.d("Function =" + function);
		LogUtil.d("Playback =" + playback);
		LogUtil.d("playstop =" + playStop);

		// Throws if refresh or updateStatus has not yet supplied a manager.
		RendererInfo info = mDlnaManagerCommon.getRenderer();
		if(info == null) {
	    	HomeStatusHolder.setFunctionExecuting(false);
	    	HomeStatusHolder.setViewChangeable(false);
	    	return;
		}

		ShortcutInfo port = info.getShortcutByFunctionName(zone, ShortcutInfo.CATEGORY_SOURCE, function);
		if(port == null) {
	    	HomeStatusHolder.setFunctionExecuting(false);
	    	HomeStatusHolder.setViewChangeable(false);
	    	return;
		}

		int controlType = port.getControlType();

		// Each path through this method clears the view-changeable flag, so one call uses up the
		// permission to change views. A second call made before something sets the flag again
		// takes the else branch.
		if((controlType != ShortcutInfo.CONTROL_NONE) && HomeStatusHolder.isViewChangeable()) {
		    // Lid Off モード中のクライアントにはコントロール画面は表示させない
			if ("LID_OFF_TARGET".equalsIgnoreCase(function)) {
		    	HomeStatusHolder.setViewChangeable(false);
				return;
            }

			HomeStatusHolder.setViewChangeable(false);

		    // ホーム画面非表示
			mHomeScreen.homeInvisibled();
			// Both steps run before the playback and alive checks below, so they stay in effect
			// when those checks return without flipping.
			HomeStatusHolder.getHomeControl().setMonitoringZone(new int[] { zone });

			// ネットサーバーが再生を続行可能かどうか
			boolean mediaPlayback = (controlType == ShortcutInfo.CONTROL_CONTENT_PLAYER);

			if("Internet Radio".equalsIgnoreCase(function)) {
				mediaPlayback = true;
			}

			// ネットサーバーが再生を続行可能なのかどうか
			if(playback && !mediaPlayback) {
				HomeStatusHolder.setFunctionExecuting(false);
				return;
			}

			// A content-player source reached without favorites never gets a layout here. If the
			// renderer is alive the method returns at once; if not, an error dialog opens, and its
			// button clears the executing flag.
			if((controlType == ShortcutInfo.CONTROL_CONTENT_PLAYER) && !mFromFavorites) {
				boolean isALive = mDlnaManagerCommon.getRenderer().isAlive();

				if (isALive)
					return;

				DialogManager dialogManager = new DialogManager(mContext);
				dialogManager.createAlertDialog(DialogManager.Alert.ALERT_IPADDRESS_MEDIASERVER_ERROR, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundEffect.start(SoundEffect.CLICK);
						HomeStatusHolder.setFunctionExecuting(false);
					}
				});
				dialogManager.show();

            	return;
			}

			ControlScreen.ControlLayoutType nextType = getLayoutType(port);

			// Favorites override the computed layout, even NONE, and force playback. Resetting the
			// flag makes the next call behave normally.
			if(mFromFavorites) {
				nextType = ControlScreen.ControlLayoutType.NET_USB;
				mFromFavorites=false;
				playback=true;
			}

			LogUtil.d("Home -> Control (" + nextType + ")");

			// Ports whose operation set is not recognised give NONE (see getLayoutType), so
			// nothing is flipped.
			if(nextType == ControlScreen.ControlLayoutType.NONE) {
				HomeStatusHolder.setFunctionExecuting(false);
				return;
			}

			mControlScreen.selectLayout(zone, nextType, port, playback);

		    //スワイプ方向(左へ)
		    Animation inAnimation = AnimationUtils.loadAnimation(mContext, R.anim.swap_in_right);
		    // The executing flag is cleared only when the animation ends, so it stays true for the
		    // whole transition.
		    inAnimation.setAnimationListener(new Animation.AnimationListener(){
		        public void onAnimationEnd(Animation animation) {
		        	if(!mIsPaused)
		        		mControlScreen.updateStatus(mDlnaManagerCommon);
		        	HomeStatusHolder.setFunctionExecuting(false);

		        }
				public void onAnimationRepeat(Animation animation) {
				}
				public void onAnimationStart(Animation animation) {
				}
		    });
		    // The animations must be set before showNext, because the flipper applies whatever
		    // in/out animations are current when the displayed child changes. selectLayout has shown
		    // the control screen; showNext plays the in-animation on the home screen.
		    setInAnimation(inAnimation);
		    setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.swap_out_left));

		    //コントロール画像表示
		    showNext();
		} else {
	    	HomeStatusHolder.setFunctionExecuting(false);
	    	HomeStatusHolder.setViewChangeable(false);
		}
	}

	/**
	 * ミュージックサーバを停止（ダイレクトコマンド）
	 * @param stopAll 停止と移動も送るか
	 */
	private void stopMusicServer(boolean stopAll){
		LogUtil.d("stopMusicServer : "+stopAll);
		if(mDlnaManagerCommon.getRenderer().getModelType() > 0){
			String[] stopDirectCommands={"NS9J", "NS9M"};
			for (String stopDirectCommand : stopDirectCommands) {
				HomeStatusHolder.getHomeControl().netUsbSendDirectCommand(stopDirectCommand);
				try {
					Thread.sleep(STOP_INTERVAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if(stopAll){
				// The loop bound reuses the command array's length, so netUsbStop is sent twice
				// before netUsbLeft.
				for (int i = 0; i < stopDirectCommands.length; i++) {
					HomeStatusHolder.getHomeControl().netUsbStop();
					try {
						Thread.sleep(STOP_INTERVAL);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				HomeStatusHolder.getHomeControl().netUsbLeft();
			}
		}
	}

    /**
     * フリップが可能かをチェックして再生コントロールからホームを表示させます。
     * 
     * @return 可能: true, 不可能: false
     */
    public boolean showHome() {
        // Defaults to the animated transition.
        return showHome(true);
    }

    /**
     * フリップが可能かをチェックして再生コントロールからホームを表示させます。
     * 
     * @param animation 表示アニメーション有無
     * @return 可能: true, 不可能: false
     */
    public boolean showHome(boolean animation) {
        // Returns false without doing anything when home is already shown; otherwise it flips and
        // returns true.
        if(isShowHome() == false) {
            LogUtil.d("Control -> Home");
        	FirebaseAnalyticsModel.HomeScreenTrack();
        	
            // Zone monitoring is handed back to the zone flipper, undoing the single-zone
            // monitoring set when the control screen opened.
            mZoneViewFlipper.setMonitoringZone();
        	if(animation) {
        		//スワイプ方向(右へ)
                Animation inAnimation = AnimationUtils.loadAnimation(mContext, R.anim.swap_in_right);
                // The executing flag is cleared here only on the animated path; with animation
                // false this method does not clear it.
                inAnimation.setAnimationListener(new Animation.AnimationListener(){
                    public void onAnimationEnd(Animation animation) {
                    	HomeStatusHolder.setFunctionExecuting(false);
                    }
    				public void onAnimationRepeat(Animation animation) {
    				}
    				public void onAnimationStart(Animation animation) {
    				}
                });

                setInAnimation(inAnimation);
                setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.swap_out_left));
        	}
            //ホーム画面表示
            showPrevious();

            //コントロール画面を停止してクリアする
            mControlScreen.onPaused();
            // The control screen is paused and emptied after the flip, so it holds no stale layout
            // for the next selectLayout.
            mControlScreen.clearViews();

            // 各ゾーン情報リクエスト

            if(mDlnaManagerCommon != null) {
				try {
					RendererInfo info = mDlnaManagerCommon.getRenderer();
					HomeControl control = HomeStatusHolder.getHomeControl();

					if(info != null && control != null) {
						int zoneCount = info.getZoneCount();
						// Zone statuses are requested only for multi-zone receivers. With a zone
						// count of 3, zones 1, 2 and 3 are requested; with 1, none are. The grid
						// icon list is shown in either case.
						if(zoneCount > 1) {
							for(int i = 1; i <= zoneCount; i++) {
								control.requestZoneStatus(i, true);
							}
						}
						HomeStatusHolder.getHome().showGridIconList();
					}
				} catch (IllegalStateException e) {
					// 無視する
				}
            }

            return true;
        }

        return false;
    }

    /**
     * 再生コントロール レイアウトを取得します。
     * 
     * @param port 再生コントロール情報
     * @return ControlLayoutType
     */
    private ControlScreen.ControlLayoutType getLayoutType(ShortcutInfo port) {
        // The result is NONE unless a branch below matches, and also when there is no renderer.
        ControlScreen.ControlLayoutType layout = ControlScreen.ControlLayoutType.NONE;

        RendererInfo info = mDlnaManagerCommon.getRenderer();

        if(info != null) {
            switch(port.getControlType()) {
                case ShortcutInfo.CONTROL_CD:
                    // CD, Blu-ray and dock ports need both the matching subclass and hasOperation.
                    // For example, a CdShortcutInfo with operation set id 1 gives CD_SYSTEM, while
                    // id 2 or hasOperation false leaves NONE.
                    if(port instanceof CdShortcutInfo) {
                        CdShortcutInfo cds = (CdShortcutInfo) port;
                        if(cds.hasOperation()) {
                            if(cds.getOpeFuncSetId() == 0) {
                                // CDプレイヤー(AVR操作)
                                layout = ControlScreen.ControlLayoutType.CD_AVR;
                            } else if(cds.getOpeFuncSetId() == 1) {
                                // CDプレイヤー(システム操作)
                                layout = ControlScreen.ControlLayoutType.CD_SYSTEM;
                            }
                        }
                    }
                    break;
                case ShortcutInfo.CONTROL_BD:
                    if(port instanceof BdShortcutInfo) {
                        BdShortcutInfo bds = (BdShortcutInfo) port;
                        if(bds.hasOperation()) {
                            if(bds.getOpeFuncSetId() == BdShortcutInfo.OPE_FUNC_SET_BD_TYPE_0) {
                                // Blu-ray(AVR操作)
                                layout = ControlScreen.ControlLayoutType.BD;
                            } else if(bds.getOpeFuncSetId() == BdShortcutInfo.OPE_FUNC_SET_BD_TYPE_1) {
                                // Blu-ray(BDプレイヤー操作)
                                layout = ControlScreen.ControlLayoutType.BD_TYPE2;
                            }
                        }
                    }
                    break;
                case ShortcutInfo.CONTROL_DOCK:
                    if(port instanceof DockShortcutInfo) {
                        DockShortcutInfo dock = (DockShortcutInfo) port;
                        if(dock.hasOperation()) {
                            if(dock.getOpeFuncSetId() == DockShortcutInfo.OPE_FUNC_SET_DOCK_TYPE_0) {
                                // Dockコントロール
                                layout = ControlScreen.ControlLayoutType.DOCK;
                            }
                        }
                    }
                    break;
                // All four tuner control types share the one TUNER layout, with no operation
                // check.
                case ShortcutInfo.CONTROL_TUNER:
                case ShortcutInfo.CONTROL_TUNER_XM:
                case ShortcutInfo.CONTROL_TUNER_HD_RADIO:
                case ShortcutInfo.CONTROL_TUNER_SIRIUS:
                    layout = ControlScreen.ControlLayoutType.TUNER;
                    break;
                case ShortcutInfo.CONTROL_NET_USB:
                    layout = ControlScreen.ControlLayoutType.NET_USB;
                    break;
                    default:
                        layout = ControlScreen.ControlLayoutType.NONE;
            }
        }

        return layout;
    }

    /**
     * 各表示要素を更新します。
     * 
     */
    @Override
    public void updateStatus(DlnaManagerCommon dlnaManagerCommon) {
        // With no renderer the method returns before refresh, so the stored manager and the paused
        // flag stay unchanged.
        RendererInfo info = dlnaManagerCommon.getRenderer();
        if(info == null) {
            return;
        }

        refresh(dlnaManagerCommon);

        // Whichever screen is visible is updated first; the hidden one is still updated
        // afterwards.
        if(isShowControl()) {
            mControlScreen.updateStatus(dlnaManagerCommon);
            mHomeScreen.updateStatus(dlnaManagerCommon);
        } else {
            mHomeScreen.updateStatus(dlnaManagerCommon);
            mControlScreen.updateStatus(dlnaManagerCommon);
        }

        // isShowControl is checked again after the updates. While control is shown, monitoring is
        // narrowed to the renderer's control zone.
        if (isShowControl()) {
            // 表示できるのはデバイスのコントロールゾーン
            int[] zone = { dlnaManagerCommon.getRenderer().getControlZone() };
            HomeStatusHolder.getHomeControl().setMonitoringZone(zone);
        }

    }

	@Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
    	// This is the only place the manager is stored, and it ends the paused state set by
    	// onPaused.
    	mDlnaManagerCommon = dlnaManagerCommon;
    	mIsPaused=false;
    }

	/**
     * コントロール画面にNetUsbControlを表示します。
     * 
     */
    public void showNetUsbControlDirectPreparation() {
    	// Jumps to the first ControlScreen child with setDisplayedChild and prepares an empty
    	// NetUsb layout. If there is no such child, the displayed child stays as it is.
    	for (int i = 0; i < getChildCount(); i++) {
            if(getChildAt(i) instanceof ControlScreen) {
            	setDisplayedChild(i);
            	break;
            }
        }
    	mControlScreen.selectEmptyNetUsbLayout();
    }

	/**
	 * コントロール画面にNetUsbControlを表示します。
	 * 
	 * @param zone ゾーン
	 */
	public void showNetUsbControlDirect(int zone) {
		LogUtil.d("Zone     =" + zone);

		// This method does not display the control screen itself; it fills the screen that
		// showNetUsbControlDirectPreparation displayed. Both HomeStatusHolder flags are cleared on
		// every path.
		RendererInfo info = mDlnaManagerCommon.getRenderer();
		if(info != null) {
			ZoneStatus status = HomeStatusHolder.getZoneStatus(zone);
			if(status != null) {
				ShortcutInfo port = info.getShortcutByFunctionName(zone, ShortcutInfo.CATEGORY_SOURCE, status.getSelectedFunction());

				// ネット／USBコントロールのみ
				if((port instanceof NetworkShortcutInfo || port instanceof NetUsbInfo)) {
					HomeStatusHolder.setViewChangeable(false);

				    // ホーム画面非表示
					mHomeScreen.homeInvisibled();
					HomeStatusHolder.getHomeControl().setMonitoringZone(new int[] { zone });

					ControlScreen.ControlLayoutType nextType = getLayoutType(port);

					LogUtil.d("Home -> Control (" + nextType + ")");

					if(nextType != ControlScreen.ControlLayoutType.NONE) {
						mControlScreen.selectLayout(zone, nextType, port, false);
						//コントロール画像表示
						mControlScreen.updateStatus(mDlnaManagerCommon);
						HomeStatusHolder.setFunctionExecuting(false);
						HomeStatusHolder.setViewChangeable(false);

						return;
					}

				}
			}
		}

    	// Every path that does not fill the control screen redisplays the first HomeScreen child.
    	for (int i = 0; i < getChildCount(); i++) {
            if(getChildAt(i) instanceof HomeScreen) {
            	setDisplayedChild(i);
            	break;
            }
        }
		HomeStatusHolder.setFunctionExecuting(false);
		HomeStatusHolder.setViewChangeable(false);
	}

	/**
	 * Vtunerの表示(サイレント)
	 * @param zone ゾーン
	 */
	public void showvTunerControlSirent(int zone){
		// Unlike showControlOrDlna, this changes no flags, does not hide home and does not flip.
		// It always looks up the "Internet Radio" shortcut, whatever function the zone has
		// selected; the zone status serves only as a non-null gate.
		RendererInfo info = mDlnaManagerCommon.getRenderer();
		if(info != null) {
			ZoneStatus status = HomeStatusHolder.getZoneStatus(zone);
			if(status != null) {
				ShortcutInfo port = info.getShortcutByFunctionName(zone, ShortcutInfo.CATEGORY_SOURCE, "Internet Radio");
				if(port!=null){
					HomeStatusHolder.getHomeControl().setMonitoringZone(new int[] { zone });
					ControlScreen.ControlLayoutType nextType = getLayoutType(port);

					LogUtil.d("Home -> Control (" + nextType + ")");

					if(nextType == ControlScreen.ControlLayoutType.NONE) {
						return;
					}

					mControlScreen.selectLayout(zone, nextType, port, false);
					//コントロール画像表示
					mControlScreen.updateStatus(mDlnaManagerCommon);
				}
			}
		}
	}

	/**
	 * A no-op when there is no zone flipper.
	 */
	public void calledFavoriteStation() {
		if(mZoneViewFlipper != null) {
			mZoneViewFlipper.calledFavoriteStation();
		}
	}

	/**
	 * Returns false when there is no zone flipper to run the shortcut.
	 */
	public boolean executeShortcut(ShortcutInfo info) {
		boolean ret = false;
		if(mZoneViewFlipper != null) {
			ret = mZoneViewFlipper.executeShortcut(info);
		}
		return ret;
	}

	public void goToDeviceListView() {
		// The result of showHome is ignored, so the device list opens even when home was already
		// shown.
		showHome();
		HomeStatusHolder.getHome().goToDeviceListView();
	}

    /**
     * 画面回転時の表示状態を退避します。
     * 
     */
    @Override
    public void onPreViewRearrange(SaveStates ss) {
        LogUtil.d("onPreViewRearrange");

        super.onPreViewRearrange(ss);

        // コントロール表示中フラグ
        ss.save(this, KEY_SAVE_SHOW_CONTROL, isShowControl());
    }

    /**
     * 画面回転時の表示状態を復元します。
     * 
     */
    @Override
    public void onPostViewRearrange(SaveStates ss) {
        LogUtil.d("onPostViewRearrange");

        super.onPostViewRearrange(ss);

        // コントロール表示中に戻す
        boolean isShow = ss.getBoolValue(this, KEY_SAVE_SHOW_CONTROL, false);

        if(isShow) {
            // Moves on one child from wherever the flipper is after rearranging, without the
            // layout, monitoring and flag handling that showControlOrDlna does.
            showNext();
        }
    }

    public void dispFavorite() {
		if(mZoneViewFlipper != null) {
			// Does nothing when there is no zone flipper.
			mZoneViewFlipper.dispFavorite();
		}
	}
}
