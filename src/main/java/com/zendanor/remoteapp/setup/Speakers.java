/*
 * Builds a setup screen listing the entries under the device's "Speakers" menu, with each row
 * showing a name and a current value. initialize reads the renderer's device menu into
 * mSpeakersItems and applies the SpeakerAB capability's display name and status support. On AVR
 * products it appends an Others entry. It then requests the SpeakerAB status and inflates one row
 * per item, recording each in mItemViewMap. Status callbacks rewrite item detail text and push it
 * to the existing rows. Clicking a row opens the setup view mapped to its function name, and
 * onPaused releases both controls.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SetupControl;
import com.zendanor.remoteapp.service.SetupListener;
import com.zendanor.remoteapp.service.SpeakerABControl;
import com.zendanor.remoteapp.service.SpeakerABListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerAB;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Speakers extends Setup.SetupViewBase
{

	/**
	 * Menu and display-name keys: DISPNAME_SPEAKERS is the root menu name searched for, and all of
	 * them are keys for localized strings.
	 */
	public static final String DISPNAME_SPEAKERS = "Speakers";
	public static final String DISPNAME_SPEAKERAB_SYS = "Speaker Setting";
	public static final String DISPNAME_SPEAKERAB_AVR = "Front Speaker";
	public static final String DISPNAME_SPEAKERAB_RECEIVER = "Speaker Select";
	public static final String DISPNAME_OTHERS = "Others";
	/**
	 * Function names compared with item function names and used as keys of sSpeakersSetupViewsMap.
	 */
	private static final String FUNCNAME_OTHERS = "Others";
	private static final String FUNCNAME_SPEAKERAB = "SpeakerAB";

	public static final int STATUS_UNKNOWN = -1;

	public static final int STATUS_DISABLE = 0;
	public static final int STATUS_ENABLE = 1;

	/**
	 * Maps English display-name keys to string resources; getLocalizedString checks this map
	 * before the SpeakerAB one, and getTitle checks only this map.
	 */
	public static final Map<String, Integer> sSpeakersDispNameLocalizeMap = new HashMap<String, Integer>();
	static
	{
		sSpeakersDispNameLocalizeMap.put(
				DISPNAME_SPEAKERS,
				R.string.wd_setup_speakers_display
		);
		sSpeakersDispNameLocalizeMap.put(
				DISPNAME_SPEAKERAB_SYS,
				R.string.wd_spsetting
		);
		sSpeakersDispNameLocalizeMap.put(
				DISPNAME_SPEAKERAB_AVR,
				R.string.wd_front_speaker
		);
		sSpeakersDispNameLocalizeMap.put(
				DISPNAME_SPEAKERAB_RECEIVER,
				R.string.wd_speaker_select
		);
		sSpeakersDispNameLocalizeMap.put(
				DISPNAME_OTHERS,
				R.string.wd_remote_control
		);
	}

	/**
	 * Function name to next setup view; only items whose function name is a key here navigate on
	 * click or can be chosen by getFirstSetupViews.
	 */
	private static final Map<String, Setup.SetupViews> sSpeakersSetupViewsMap = new HashMap<String, Setup.SetupViews>();
	static {
		sSpeakersSetupViewsMap.put( FUNCNAME_SPEAKERAB,
				Setup.SetupViews.VIEW_FRONT_SPEAKERS );

	        sSpeakersSetupViewsMap.put(
	                        FUNCNAME_OTHERS,
	                        Setup.SetupViews.VIEW_OTHERS	// OTHERS画面
	        );
	}

	private ViewGroup mContents;
	/**
	 * Display name of the Speakers root menu; stays unset when no root item is named "Speakers",
	 * and getTitle then keeps its default title.
	 */
	private String mDispName;

	/**
	 * Items in device menu order, with Others appended last when added.
	 */
	private List<SetupSpeakersItem> mSpeakersItems;

	/** SetupSpeakersItem と SetupItemView のマップ */
	private HashMap<SetupSpeakersItem, SetupItemView> mItemViewMap = new HashMap<SetupSpeakersItem, SetupItemView>();

	private RendererInfo mSetupRenderer;
	private SpeakerABControl mSpeakerABControl = null;
	private SpeakerABStatus mSpeakerABStatus = null;
	/**
	 * True from the first SpeakerAB control creation in sendGetCommands until onPaused; it
	 * prevents a second control and gates status callbacks.
	 */
	private boolean mSpeakerABCtrlAvailabled = false;
	/**
	 * SpeakerAB capability read in updateSpeakersItemsFromDevInfoFuncInfo; supplies the display
	 * name and the command-number-to-name list used for the detail text.
	 */
	private SpeakerAB mSetupSpeakerAB = null;
	private SetupControl mSetupControl = null;
	/**
	 * Set from the status message in setGetSpeakerABData; only createListItemView reads it, so the
	 * SpeakerAB row is dimmed only if it was set when the row was built.
	 */
	private boolean mSpakerFlag = false;
    private SetupListener mOnSetupListener = new SetupListener() {
    };
	private SpeakerABListener onSpeakerABListener = new SpeakerABListener(){

        public void onNotify(int value) {
            LogUtil.d("onSpeakerABListener, value : " + value);
        }

        public void onMsgNotify(int msg) {
            LogUtil.d("onSpeakerABListener, msg : " + msg);
        }

        // The parameter shadows the field, hence the Speakers.this assignment; a null status or a
        // status arriving after onPaused cleared the flag is ignored.
        public void onNotifyStatusObtained(SpeakerABStatus mSpeakerABStatus) {
            LogUtil.IN();
            if (mSpeakerABStatus != null) {
                if (mSpeakerABCtrlAvailabled) {
                    Speakers.this.mSpeakerABStatus = mSpeakerABStatus;
                    setGetSpeakerABData();
                    updateDisp();
                }
            }

        }

        public void onSpAVolumeNotify(String volume) {   // do nothing

        }

        public void onSpAMuteNotify(boolean mute) {    // do nothing

        }

        public void onSpBVolumeNotify(String volume) {
            // do nothing
        }

        public void onSpBMuteNotify(boolean mute) {
            // do nothing
        }
    };




	public Speakers(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * The steps depend on each other in order: the renderer is needed to read the menu, items must
	 * exist before they are refined and queried, and rows are built last from the finished data.
	 * Any exception ends initialization at that step with nothing further done.
	 */
	@Override
	public void initialize(Object param)
	{
		try
		{
			LogUtil.IN();


			 DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            mSetupRenderer = dlnaManagerCommon.getRenderer();

            mSetupControl = dlnaManagerCommon.createSetupControl(mOnSetupListener, true);

            // Monitoring stays active until onPaused stops it.
            mSetupControl.startMonitoring();

			mContents = (ViewGroup) findViewById(R.id.contents_veiw);
			// Removes rows left from an earlier initialization before the list is rebuilt.
			mContents.removeAllViews();

			mSpeakersItems = new ArrayList<SetupSpeakersItem>();

			//①機能情報のMenuInfoから共通の処理でリストアップ
             getSpeakersItemsFromDevInfoMenuInfo();
             //②対象機能の（特情不要の）表示名、Get対応可否を更新
             updateSpeakersItemsFromDevInfoFuncInfo();


             // 製品カテゴリが 1 の場合のみOthersのリスト項目を追加する
             if (mSetupRenderer.getProductCategory() == RendererInfo.PRODUCT_CATEGORY_AVR) {
                 // Added without Get support and after the menu items, so it is always the last
                 // row.
                 SetupSpeakersItem item = new SetupSpeakersItem(FUNCNAME_OTHERS, DISPNAME_OTHERS, false);
                 mSpeakersItems.add(item);
             }


             sendGetCommands();
             // Applies any status returned by the request before the rows are built, so the first
             // row values already reflect it.
             updateSpeakersItemsFromGetData();

			// ＵＩ更新
			clearItemViews();
			for (SetupSpeakersItem item : mSpeakersItems)
			{
				addItemView(item);
			}

		}
		catch (Exception e)
		{
		}

	}

	/**
	 * Finds the root item named "Speakers", stores its display name, and turns each child into an
	 * item. When the node has exactly one child and that child is a directory, the directory's
	 * children are used instead. For example, Speakers → [directory → [item SpeakerAB]] yields one
	 * item with function name SpeakerAB.
	 */
	public void getSpeakersItemsFromDevInfoMenuInfo(){
        try {
            // deviceInfo取得
            DeviceCapability.DeviceMenu deviceMenu = mSetupRenderer.getDeviceCapabilityDeviceMenu();

            LogUtil.d("menuInfo = " + deviceMenu.getMenuItemList().size());

            if (deviceMenu != null) {
                // メニューリスト取得
                List<DeviceCapability.DeviceMenuListItem> menuRootItemList = deviceMenu.getMenuItemList();
                LogUtil.d("menuRootItemList  = " + menuRootItemList);

                if (menuRootItemList != null) {
                    for (DeviceCapability.DeviceMenuListItem menuRootItem : menuRootItemList) {
                        if (menuRootItem == null) {
                            continue;
                        }
                        // メニュー名取得
                        String menuName = menuRootItem.getMenuName();
                        String dispName = menuRootItem.getDispName();
                        // Speakers設定
                        if (DMUtil.isEqualString(DISPNAME_SPEAKERS, menuName)) {
                            //Speakersの表示名を更新
                           mDispName = dispName;
                           // Setup Speakers のデバイスメニューリストを取得
                            List<DeviceCapability.DeviceMenuListItem> menuItemList = menuRootItem.getNextMenuItemList();
                            if (menuItemList != null) {
                                LogUtil.d("menuItemList != null");
                                if (menuItemList.size() == 1) {
                                    LogUtil.d("menuItemList.size() == 1");
                                    DeviceCapability.DeviceMenuListItem menuItemListItem = menuItemList.get(0);
                                    if (menuItemListItem.getItemType() == DeviceCapability.DeviceMenuListItem.ITEMTYPE_DIRECTORY) {
                                        // メニューリスト設定
                                        menuItemList = menuItemListItem.getNextMenuItemList();
                                    }
                                }

                                LogUtil.d("menuItemList = " + menuItemList);
                                for (DeviceCapability.DeviceMenuListItem menuListItem : menuItemList) {
                                    if (menuListItem == null) {
                                        continue;
                                    }
                                    // SetupSpeakersItem生成
                                    SetupSpeakersItem speakerItem = new SetupSpeakersItem("", "", false);
                                    // メニュー情報設定
                                    int menuType = menuListItem.getItemType();
                                    // Directory children take their menu name as the function name
                                    // along with their display name; plain items take only the
                                    // function name, so their display name stays empty until the
                                    // next step.
                                    if (menuType == DeviceCapability.DeviceMenuListItem.ITEMTYPE_DIRECTORY) {
                                        speakerItem.setFuncName(menuListItem.getMenuName());
                                        speakerItem.setDispName(menuListItem.getDispName());
                                        speakerItem.setIsGetStatus(false);

                                    } else if (menuType == DeviceCapability.DeviceMenuListItem.ITEMTYPE_ITEM) {
                                        speakerItem.setFuncName(menuListItem.getFuncName());
                                    }
                                    // SetupFuncItemリスト 設定
                                    mSpeakersItems.add(speakerItem);
                                }
                            } // end menuItemList != null
                        }
                    }
                } // end menuRootItemList != null
            } // end deviceMenu != null

        } catch (Exception e) {
          //Nothing to do
      }

    }


	/**
	 * Only SpeakerAB items change: they take the capability's display name when it is non-null,
	 * and its Get support. Other items are written back unchanged.
	 */
	private void updateSpeakersItemsFromDevInfoFuncInfo(){
        for (SetupSpeakersItem speakersItem : mSpeakersItems) {
            int idx = mSpeakersItems.indexOf(speakersItem);
            //機能名の取得
            String funcName = speakersItem.getFuncName();
            //表示名の取得
            String itemDspName = speakersItem.getDispName();
            // Get対応可否取得
            boolean itemGetStatus = speakersItem.isGetStatus();
            if (funcName.equals(FUNCNAME_SPEAKERAB)) {
                //SpeakerAB の表示名とGet対応可否を取得
                mSetupSpeakerAB = mSetupRenderer.getDeviceCapabilitySetupSpeakerAb();
                if (mSetupSpeakerAB != null) {
                    if (mSetupSpeakerAB.getDispName() != null) {
                        itemDspName = mSetupSpeakerAB.getDispName();
                    }
                    itemGetStatus = mSetupSpeakerAB.isAvailableGetSpABStatus();
                }
            }
            // 該当アイテムに設定
            speakersItem.setDispName(itemDspName);
            speakersItem.setIsGetStatus(itemGetStatus);
            mSpeakersItems.set(idx, speakersItem);
        }
    }

      /**
       * Creates the SpeakerAB control at most once, even if several SpeakerAB items exist, and
       * keeps the status returned for the request; onNotifyStatusObtained can replace it later.
       */
      private void sendGetCommands(){
          LogUtil.IN();

		// Status取得処理
          for (SetupSpeakersItem speakersItem : mSpeakersItems) {
              if (speakersItem != null) {
                  if (speakersItem.getFuncName().equals(FUNCNAME_SPEAKERAB)) {
                      if(!mSpeakerABCtrlAvailabled){
                          mSpeakerABControl = mDlnaManagerCommon.get().createSpeakerABControl(onSpeakerABListener);
                          mSpeakerABCtrlAvailabled = true;
                      }
                      mSpeakerABStatus = mSpeakerABControl.getSpeakerABStatus();
                  }
              }
          }//for

      }

	private void updateSpeakersItemsFromGetData(){
		setGetSpeakerABData();
    }


    /**
     * Nothing happens until a status is present. For SpeakerAB items, the detail text becomes the
     * display name of the Sp whose command number equals the status value, with the last match
     * winning and the earlier text kept if none match. For example, status 2 with an Sp cmdNo 2
     * named "Speaker B" gives "Speaker B", shown as "B". A message of 0 or 1 sets the dim flag,
     * and any other value clears it.
     */
    private void setGetSpeakerABData() {
        LogUtil.IN();
        if(mSpeakerABStatus!=null){
            for (SetupSpeakersItem speakersItem : mSpeakersItems) {
                int idx = mSpeakersItems.indexOf(speakersItem);
                //detailTextの取得
                String detailText = speakersItem.getDetailText();
                if (speakersItem.getFuncName().equals(FUNCNAME_SPEAKERAB)) {
                    // SpeakersABのstatusを取得
                    int spstate = mSpeakerABStatus.getSp();
                    LogUtil.d("spStatus = " + spstate);
                    if (mSetupSpeakerAB != null && mSetupSpeakerAB.getSpList() != null) {
                        for (SpeakerAB.Sp spab : mSetupSpeakerAB.getSpList().getSpList()) {
                            if (spab.getCmdNo() == spstate) {
                                //Speaker StatusのDispNameに更新
                                detailText = spab.getDispName();
                            }
                        }
                    }

                // インフォメーションの値で、アイテムの有効/無効表示を切り替える
                    int abOperMsgStatus = mSpeakerABStatus.getMsg();
                    if (abOperMsgStatus == 0 || abOperMsgStatus == 1) {
                        mSpakerFlag = true;
                    } else {
                        // その他
                        mSpakerFlag = false;
                    }

                }

                speakersItem.setDetailText(detailText);
                mSpeakersItems.set(idx, speakersItem);
            }
        }

    }

	/**
	 * Rows whose container is missing or that fail to be created are not recorded, so getItemView
	 * returns null for them.
	 */
	private void addItemView(SetupSpeakersItem speakersItem)
	{
		if (mContents != null)
		{
			SetupItemView sv = createListItemView(speakersItem);

			if (sv != null)
			{
				mContents.addView(sv);

				mItemViewMap.put(speakersItem, sv);
			}
		}
	}

	private void clearItemViews()
	{
		if (mContents == null) {
			return;
		}
		mContents.removeAllViews();

		mItemViewMap.clear();
	}

	private SetupItemView getItemView(SetupSpeakersItem speakersItem)
	{
		return mItemViewMap.get(speakersItem);
	}

	/**
	 * The row is inflated with mContents as parent for layout params but not attached, because
	 * addItemView attaches it. The detail is localized before being compared, so it shortens to A,
	 * B or A+B only when the localized text equals one of those English strings.
	 */
	private SetupItemView createListItemView(SetupSpeakersItem speakersItem)
	{
		LogUtil.IN();

		SetupItemView textView = (SetupItemView) LayoutInflater
				.from(getContext()).inflate(
						R.layout.setup_item_text_one_value_arrow, mContents,
						false);

		textView.setOnClickListener(new LocalOnClickListener(speakersItem));

		// DispNameをローカライズ処理
		textView.setText(getLocalizedString(speakersItem.getDispName()));

		// ローカライズ処理
		String detail = getLocalizedString(speakersItem.getDetailText());
		if (detail.equalsIgnoreCase("Speaker A")) {
			textView.setValue( "A");
	    } else if (detail.equalsIgnoreCase("Speaker B")) {
	    	textView.setValue( "B" );
	    } else if (detail.equalsIgnoreCase("Speaker A+B")) {
	    	textView.setValue( "A+B" );
	    } else {
	    	textView.setValue( detail );
	    }

	     // A SpeakerAB row built while the status message was 0 or 1 is drawn at 30% opacity.
	     if (speakersItem.mFuncName.equalsIgnoreCase(FUNCNAME_SPEAKERAB)){
	            if(mSpakerFlag){
	                textView.setAlpha(0.3f);
                }
	        }

		return textView;
	}

	/**
	 * Refreshes only the value text of rows that already exist, using the same shortening as
	 * createListItemView; opacity is not changed here.
	 */
	private void updateDisp()
	{
		for (SetupSpeakersItem speakersItem : mSpeakersItems)
		{
			if (speakersItem != null)
			{
				SetupItemView itemView = getItemView(speakersItem);

				// ローカライズ処理
				String detail = getLocalizedString(speakersItem.getDetailText());
				if (detail.equalsIgnoreCase("Speaker A")) {
					itemView.setValue( "A" );
				} else if (detail.equalsIgnoreCase("Speaker B")) {
					itemView.setValue( "B" );
				} else if (detail.equalsIgnoreCase("Speaker A+B")) {
					itemView.setValue( "A+B" );
				} else {
					itemView.setValue( detail );
				}
			}
		}
	}

	/**
	 * One listener per row, bound to that row's item.
	 */
	private class LocalOnClickListener implements View.OnClickListener
	{
		private SetupSpeakersItem mItem;

		public LocalOnClickListener(SetupSpeakersItem item)
		{
			mItem = item;
		}
		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);

			LogUtil.IN();

			if (mItem != null)
			{
				// アイテムのチェック表示状態更新
				// 画面ペイン設定が 1 を超える場合のみチェックアイコンを表示
				if (SettingControl.getSettingScreenPain(getContext()) > 1) {
				// When the screen uses more than one pane, only the clicked row stays checked.
				for (SetupSpeakersItem existItem : mSpeakersItems)
				{
					SetupItemView existItemView = getItemView(existItem);

					existItemView.setChecked(existItem == mItem);	// 自分のアイテムのみtrue
				}
				}
				String funcName = mItem.getFuncName();

				// Items with no mapped view, such as menu directories whose names are not keys,
				// only update the check marks.
				if (sSpeakersSetupViewsMap.containsKey(funcName))
				{
					Setup.SetupViews setupViews = sSpeakersSetupViewsMap.get(funcName);
					showNextView(setupViews);
				}
			}

		}
	}




	/**
	 * 表示名キーに対するローカライズ文字列を取得する。
	 * キーが見つからない場合はそのまま返す。
	 * @param keyStr
	 * @return
	 */
	private String getLocalizedString(String keyStr) {

		// -1 means no mapping was found; keys are looked up in this class's map first and then in
		// SpeakerAB's, so "Front Speaker" becomes the wd_front_speaker text, while an unknown key
		// is returned unchanged.
		int id = -1;
		if (sSpeakersDispNameLocalizeMap.containsKey(keyStr)) {
			id = sSpeakersDispNameLocalizeMap.get(keyStr);

		} else if (SpeakerAB.sDispNameLocalizeMap.containsKey(keyStr)) {
			id = SpeakerAB.sDispNameLocalizeMap.get(keyStr);

		}

		if (id != -1) {
			return getContext().getResources().getString(id);
		}
		return keyStr;
	}



	@Override
	public int getTitle()
	{
		// Default title used when the menu display name is not a key of the localize map.
		int title = R.string.wd_setup_speakers_display;

		if(sSpeakersDispNameLocalizeMap.containsKey(mDispName)){
	       title = sSpeakersDispNameLocalizeMap.get(mDispName);
	    }
		return title;
	}

	@Override
	public CharSequence getTitleVariable() {
		return getLocalizedString(mDispName);
	}

	@Override
	public Setup.SetupViews getFirstSetupViews() {
		// Only the first item decides; the result is VIEW_NONE when the list is empty or the first
		// function name has no mapped view.
		Setup.SetupViews setupViews = Setup.SetupViews.VIEW_NONE;

		if (mSpeakersItems != null && mSpeakersItems.size() > 0) {
			SetupFuncItem item = mSpeakersItems.get(0);
			String funcName = item.getFuncName();
			if (sSpeakersSetupViewsMap.containsKey(funcName)) {
				setupViews = sSpeakersSetupViewsMap.get(funcName);
			}

		}

		return setupViews;
	}

	@Override
	public void showRightPainFirstTime(Setup.SetupViews setupViews) {

		// Reverse lookup of the view map; the two entries map to different views, so at most one
		// function name matches.
		String funcName = null;

		// SetupViews に対する機能名の取得
		Set<String> sateupNameSet = sSpeakersSetupViewsMap.keySet();
		for (String tempFuncName : sateupNameSet) {
			if (setupViews.equals(sSpeakersSetupViewsMap.get(tempFuncName))) {
				funcName = tempFuncName;
				break;
			}
		}

		// 見つかった機能名に対するチェックアイテムをONにする。
		if (funcName != null && mSpeakersItems != null) {

			// Checks the row of each item with that function name, skipping items that have no
			// row.
			for (SetupSpeakersItem item :  mSpeakersItems) {
				String functionName = item.getFuncName();
				if (functionName.equals(funcName)) {
					SetupItemView itemView = getItemView(item);

					if (itemView != null) {
						itemView.setChecked(true);
					}
				}
			}
		}

	}


	/**
	 * Adds the current status text shown as a row's value; it starts empty and only
	 * setGetSpeakerABData sets it.
	 */
	private class SetupSpeakersItem extends SetupFuncItem{
		private String mDetailText;

		SetupSpeakersItem(String funcName, String dispName, Boolean getStatus) {
			super(funcName, dispName, getStatus);
			mDetailText = "";
		}

		String getDetailText() {
			return mDetailText;
		}

		void setDetailText(String detailText) {
			mDetailText = detailText;
		}
	}



    /**
     * Clearing the flag also makes later SpeakerAB status callbacks ignored. Monitoring is stopped
     * before the setup control is uninitialized, and the base class is paused last.
     */
    @Override
    public void onPaused() {
        LogUtil.IN();
        if (mSpeakerABCtrlAvailabled) {
            mSpeakerABControl.unInit();
            mSpeakerABControl = null;
            mSpeakerABCtrlAvailabled = false;
        }
        if (mSetupControl != null) {
            mSetupControl.stopMonitoring();
            mSetupControl.unInit();
            mSetupControl = null;
        }
        super.onPaused();
    }

}
