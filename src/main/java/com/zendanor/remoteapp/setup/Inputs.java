/*
 * Builds the Inputs setup menu, with one row for each child of the renderer's "Inputs" device-menu
 * entry. Display names and the need for a status request are filled in from the capability's
 * function info. An "Others" row is appended for AVR products. Each row is inflated, and tapping
 * one opens the sub-view mapped to its function name. mInputsItems is the shared model and
 * mItemViewMap ties each item to its row view. When the Input Select status arrives,
 * updateInputsItemsFromGetData waits until every pending get in mMapGetCommandCompleted is true.
 * It then sets detail text, gray-out and visibility on the model and pushes them to the existing
 * rows.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.InputSelectListener;
import com.zendanor.remoteapp.service.InputSetupControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SetupControl;
import com.zendanor.remoteapp.service.SetupListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.HideSources;
import com.zendanor.remoteapp.service.deviceinfo.InputSelect;
import com.zendanor.remoteapp.service.deviceinfo.ListValues;
import com.zendanor.remoteapp.service.status.InputSelectStatus;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inputs extends Setup.SetupViewBase {

	/**
	 * Maps device display names to string resources; getTitle and getLocalizedString both consult
	 * it before falling back to the raw name.
	 */
	public static final Map<String, Integer> sInputsDispNameLocalizeMap = new HashMap<String, Integer>();
	// menuName
	public static final String DISPNAME_INPUTS = "Inputs";
	public static final String DISPNAME_SOURCERENAME = "Source Rename";
	public static final String DISPNAME_INPUTSELECT = "Input Select";
	public static final String DISPNAME_OTHERS = "Others";
	public static final String DISPNAME_HIDE_SOURCE = "Hide Sources";

	static {
		sInputsDispNameLocalizeMap.put(DISPNAME_INPUTS, R.string.wd_setup_inputs_display);
		sInputsDispNameLocalizeMap.put(DISPNAME_SOURCERENAME, R.string.wd_source_rename);
		sInputsDispNameLocalizeMap.put(DISPNAME_INPUTSELECT, R.string.wd_input_select);
		sInputsDispNameLocalizeMap.put(DISPNAME_OTHERS,R.string.wd_remote_control);
		sInputsDispNameLocalizeMap.put(DISPNAME_HIDE_SOURCE, R.string.wd_hide_source);
	}

	private static final String FUNCNAME_SOURCERENAME  = "SourceRename";
	private static final String FUNCNAME_INPUTSELECT   = "InputSelect";
	private  static final String  FUNCNAME_OTHERS = "Others";
	private static final String FUNCNAME_HIDE_SOURCES = "HideSources";
	/**
	 * Only these four function names can be opened by a click, chosen by getFirstSetupViews, or
	 * matched by showRightPainFirstTime.
	 */
	private static final Map<String, Setup.SetupViews> sInputsSetupViewsMap = new HashMap<String, Setup.SetupViews>();

	static {
		sInputsSetupViewsMap.put(FUNCNAME_SOURCERENAME, Setup.SetupViews.VIEW_SOURCE_RENAME);
		sInputsSetupViewsMap.put(FUNCNAME_INPUTSELECT, Setup.SetupViews.VIEW_INPUT_SELECT);
		sInputsSetupViewsMap.put(FUNCNAME_OTHERS, Setup.SetupViews.VIEW_OTHERS);
		sInputsSetupViewsMap.put(FUNCNAME_HIDE_SOURCES, Setup.SetupViews.VIEW_HIDE_SOURCES);
	}

	private ViewGroup mContents;
	/**
	 * Filled by createListViews; updateListViews and the click handler look rows up here, so the
	 * rows must be built first.
	 */
	private HashMap<SetupInputsItem, SetupItemView> mItemViewMap = new HashMap<SetupInputsItem, SetupItemView>();
	/**
	 * Row order is display order: the device-menu children first, then Others if it was added.
	 */
	private List<SetupInputsItem> mInputsItems = new ArrayList<SetupInputsItem>();

	/**
	 * Display name of the "Inputs" menu entry; it stays null when no such entry exists, and
	 * getTitle then uses its default.
	 */
	private String mDispName = null;

	private SetupControl mSetupControl = null;
	private View mOtherView;
	/**
	 * Function name mapped to whether its get reply has arrived; false means the reply is still
	 * pending.
	 */
	private Map<String, Boolean> mMapGetCommandCompleted = null;
	private InputSetupControl mInputSetupControl = null;

	public Inputs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		if(mSetupControl != null){
			mSetupControl.stopMonitoring();
			mSetupControl.unInit();
			mSetupControl = null;
		}

		if( mMapGetCommandCompleted != null ) {
			// sendGetCommands creates the map again or clears it on the next initialize.
			mMapGetCommandCompleted.clear();
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object obj) {
		mContents = (ViewGroup) findViewById(R.id.contents_veiw);
		mContents.removeAllViews();
		if (mDlnaManagerCommon != null) {
			DlnaManagerCommon Manager = mDlnaManagerCommon.get();
			if(Manager != null)
			{
				mSetupRenderer = Manager.getRenderer();
				mSetupControl  = Manager.createSetupControl(mOnSetupListener, true);
				if (mSetupControl != null) {
					mSetupControl.startMonitoring();
				}
				// Order matters: read the menu items, fill names and status flags from function
				// info (this decides which items request status), append Others, send the gets,
				// then build the rows.
				getInputsItemsFromDevInfoMenuInfo();
				updateInputsItemsFromDevInfoFuncInfo();
				addOthersItem();
				sendGetCommands();
				createListViews();
			}
		}
	}
	private void addOthersItem() {
		// Others item only for product category 1
		if (getRendererInfo() != null && getRendererInfo().getProductCategory() == RendererInfo.PRODUCT_CATEGORY_AVR) {
			SetupInputsItem item = new SetupInputsItem(FUNCNAME_OTHERS, DISPNAME_OTHERS, false);
			item.setGrayOut(false);
			mInputsItems.add(item);
		}
	}
	/**
	 * Row model, initialized with empty detail text, not grayed and visible; the status reply may
	 * later change all three.
	 */
	private class SetupInputsItem extends SetupFuncItem {
		private String mDetailText;
		private boolean mIsGrayOut;
		private boolean mIsVisible;

		SetupInputsItem(String funcName, String dispName, Boolean isGetStatus) {
			super(funcName, dispName, isGetStatus);
			mDetailText = "";
			mIsGrayOut = false;
			mIsVisible = true;
		}

		String getDetailText() {
			return mDetailText;
		}

		void setDetailText(String detailText) {
			mDetailText = detailText;
		}

		public boolean isGrayOut() {
			return mIsGrayOut;
		}

		void setGrayOut(boolean isGrayOut) {
			mIsGrayOut = isGrayOut;
		}

		boolean isIsVisible() {
			return mIsVisible;
		}

		void setIsVisible(boolean isVisible) {
			mIsVisible = isVisible;
		}
	}
	/**
	 * Scans the top-level menu entries. For each entry whose menu name equals "Inputs", it records
	 * that entry's display name and appends one item per non-null child. If more than one such
	 * entry exists, the last one sets mDispName and every match adds items.
	 */
	public void getInputsItemsFromDevInfoMenuInfo() {
		if (mSetupRenderer == null) {
			return;
		}
		DeviceCapability.DeviceMenu menu = mSetupRenderer.getDeviceCapabilityDeviceMenu();
		if (menu == null) {
			return;
		}
		List<DeviceCapability.DeviceMenuListItem> itemList = menu.getMenuItemList();
		if (itemList == null) {
			return;
		}
		for (DeviceCapability.DeviceMenuListItem item : itemList) {
			if (item == null) {
				continue;
			}

			String menuName = item.getMenuName();
			String dispName = item.getDispName();

			if (DMUtil.isEqualString(DISPNAME_INPUTS, menuName)) {
				mDispName = dispName;

				List<DeviceCapability.DeviceMenuListItem> nextItemList = item.getNextMenuItemList();

				// If nextMenuItem is tagMenu, then inner tagMenus as nextMenu
				if (nextItemList != null) {
					// Unwraps one level only when there is exactly one child and it is a
					// directory; for example, a single directory holding three entries yields
					// three rows.
					if (nextItemList.size()==1) {
						DeviceCapability.DeviceMenuListItem firstInnerItem = nextItemList.get(0);
						if (firstInnerItem.getItemType() == DeviceCapability.DeviceMenuListItem.ITEMTYPE_DIRECTORY) {
							nextItemList = firstInnerItem.getNextMenuItemList();
						}
					}
					for(DeviceCapability.DeviceMenuListItem nextItem : nextItemList){
						if (nextItem == null) {
							continue;
						}
						// Each row starts with an empty function name, an empty display name and
						// no status request.
						SetupInputsItem inputsItem = new SetupInputsItem("", "", false);

						// item type 0: menu, 1: function
						int itemType = nextItem.getItemType();
						// A directory child uses its menu name as function name and keeps its
						// display name. An item child gets only its function name, and its display
						// name stays "" until function info fills it. Any other type stays empty.
						if (itemType == DeviceCapability.DeviceMenuListItem.ITEMTYPE_DIRECTORY) {
							inputsItem.setFuncName(nextItem.getMenuName());
							inputsItem.setDispName(nextItem.getDispName());
							inputsItem.setIsGetStatus(false);
						} else if (itemType == DeviceCapability.DeviceMenuListItem.ITEMTYPE_ITEM) {
							inputsItem.setFuncName(nextItem.getFuncName());
						}
						mInputsItems.add(inputsItem);
					}
				}
			}
		}

	}
	/**
	 * For SourceRename, InputSelect and HideSources, the capability's display name replaces the
	 * item's when the capability is present. Only InputSelect is marked as needing a status get.
	 * Items with other names keep their values unchanged.
	 */
	private void updateInputsItemsFromDevInfoFuncInfo() {
		for(SetupInputsItem item : mInputsItems){
			int position = mInputsItems.indexOf(item);
			String funcName = item.getFuncName();
			String dispName = item.getDispName();
			boolean getStatus = item.isGetStatus();

			if(funcName.equals(FUNCNAME_SOURCERENAME)){
				DeviceCapability.DeviceSetupInfo.SourceRename SourceRe =
						mSetupRenderer.getDeviceCapabilitySetupRename();
				if(null != SourceRe ){
					dispName = SourceRe.getDispName();
				}
				getStatus = false;
			} else if(funcName.equals(FUNCNAME_INPUTSELECT)){
				InputSelect inputSelect =
						mSetupRenderer.getDeviceCapabilitySetupInputSelect();
				if(null != inputSelect){
					dispName = inputSelect.getDispName();
				}
				getStatus = true;
			} else if(funcName.equals(FUNCNAME_HIDE_SOURCES)){
				HideSources hideSources =
						mSetupRenderer.getDeviceCapabilitySetupHideSources();
				if(hideSources != null) {
					dispName = hideSources.getDispName();
				}
				getStatus = false;
			}

			item.setDispName(dispName);
			item.setIsGetStatus(getStatus);
			// Writes the same object back at its index; the item was already changed in place.
			mInputsItems.set(position,item);
		}
	}

	/**
	 * Marks InputSelect pending and requests it for each item that needs status. If no item needs
	 * status, the map stays empty, nothing is sent, and the rows keep their initial state.
	 */
	private void sendGetCommands() {
		if (mMapGetCommandCompleted == null) {
			mMapGetCommandCompleted = new HashMap<String, Boolean>();
		} else {
			mMapGetCommandCompleted.clear();
		}

		for (SetupInputsItem funcItem : mInputsItems) {
			if (funcItem != null && funcItem.isGetStatus()) {
				String funcName = funcItem.getFuncName();
				if (funcName.equals(FUNCNAME_INPUTSELECT)) {
					mMapGetCommandCompleted.put(FUNCNAME_INPUTSELECT, false);
					sendGetInputSelect();
				}
			}
		}
	}

	private void updateInputsItemsFromGetData() {
		// Returns while any get is still pending; with only InputSelect tracked, its reply sets
		// the flag to true just before this call.
		if (mMapGetCommandCompleted.containsValue(false))	return ;

		List<ListValues> valueList ;
		int currentNo;
		InputSelect tmpInputSelect;
		for(int i = 0 ;i< mInputsItems.size();i++){
			SetupInputsItem item = mInputsItems.get(i);
			if(item.getFuncName().equals(FUNCNAME_INPUTSELECT)){
				// control status 2: available, 1: unavailable, 0: none
				if(mInputSelectStatus.getControlStatus() == 2){
					currentNo = mInputSelectStatus.getCurrentInputSelect();
					tmpInputSelect =  mSetupRenderer.getDeviceCapabilitySetupInputSelect();
					valueList = tmpInputSelect.getInputMode().getValueList();
					// For example, current number 3 matches the list value whose command number is
					// 3, and that value's display name becomes the detail text; with no match, the
					// previous detail text stays.
					for(ListValues value :valueList){
						if(currentNo == value.getCmdNo()){
							item.setDetailText(value.getDispName());
							break;
						}
					}
					item.setGrayOut(false);
					item.setIsVisible(true);
					mInputsItems.set(i,item);
				}else if(mInputSelectStatus.getControlStatus() == 1){
					item.setGrayOut(true);
					item.setIsVisible(true);
					item.setDetailText(null);
					mInputsItems.set(i,item);
				}else if(mInputSelectStatus.getControlStatus() == 0){
					item.setIsVisible(false);
					mInputsItems.set(i,item);
				}
			}
		}
		updateListViews();
	}
	/**
	 * Rebuilds every row from the model in list order and records each one in mItemViewMap.
	 */
	private void createListViews() {
		if (mContents != null) {
			mContents.removeAllViews();
			mItemViewMap.clear();

			for(SetupInputsItem inputsItem : mInputsItems) {
				SetupItemView item = createListItemView(inputsItem);
				mContents.addView(item);
				mItemViewMap.put(inputsItem, item);
			}
		}
	}

	private SetupItemView createListItemView(SetupInputsItem inputsItem) {
		SetupItemView setupItem = (SetupItemView)LayoutInflater.from(getContext())
				.inflate(R.layout.setup_item_text_one_value_arrow, mContents, false);
		setupItem.setOnClickListener(new LocalOnClickListener(inputsItem));

		// Keeps the Others row so the click handler can use its window token when hiding the
		// keyboard.
		if(inputsItem.getFuncName().equals("Others")){
			mOtherView = setupItem;
		}
		String displayName = getLocalizedString(inputsItem.getDispName());
		setupItem.setText(displayName);

		String detailText =	getLocalizedString(inputsItem.getDetailText());
		setupItem.setValue(detailText);

		if (inputsItem.isGrayOut()) {
			// Grayed rows are drawn at 30% alpha.
			setupItem.setAlpha(0.3f);
		} else {
			setupItem.setAlpha(1.0f);
		}
		if(inputsItem.isIsVisible())
			setupItem.setVisibility(View.VISIBLE);
		else
			setupItem.setVisibility(View.GONE);

		return setupItem;
	}
	/**
	 * Refreshes only the detail text, alpha and visibility of rows that already exist; the label
	 * text set at creation is left as it was.
	 */
	private void updateListViews() {
		for(SetupInputsItem inputsItem : mInputsItems) {
			SetupItemView item = mItemViewMap.get(inputsItem);

			//update detail information
			String detailText =	getLocalizedString(inputsItem.getDetailText());
			item.setValue(detailText);

			if (inputsItem.isGrayOut()) {
				item.setAlpha(0.3f);
			} else {
				item.setAlpha(1.0f);
			}

			if(inputsItem.isIsVisible())
				item.setVisibility(View.VISIBLE);
			else
				item.setVisibility(View.GONE);
		}
	}
	private class LocalOnClickListener implements android.view.View.OnClickListener {
		private SetupInputsItem mItem = null;
		public LocalOnClickListener(SetupInputsItem setupItem) {
			mItem = setupItem;
		}
		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);
			LogUtil.IN();

			if (mItem == null) {
				return;
			}

			// When getSettingScreenPain returns more than 1, the tapped row is checked and every
			// other row unchecked.
			if (SettingControl.getSettingScreenPain(getContext()) > 1) {
				for(SetupInputsItem item : mInputsItems){
					mItemViewMap.get(item).setChecked((item == mItem) ? true : false);
				}
			}
			String funcName = mItem.getFuncName();

			// A row whose function name has no mapped view gets only the click sound and the check
			// state.
			if (sInputsSetupViewsMap.containsKey(funcName)) {
				Setup.SetupViews setupViews = sInputsSetupViewsMap.get(funcName);
				if (setupViews == Setup.SetupViews.VIEW_OTHERS) {
					// Before opening Others, the soft keyboard is hidden using the Others row's
					// window token.
					InputMethodManager in = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					in.hideSoftInputFromWindow(mOtherView.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				showNextView(setupViews);
			}
		}
	}

	@Override
	public int getTitle() {
		// Default title, used when mDispName is null or not in the localize map.
		int ret = R.string.wd_setup_inputs_display;
		if (sInputsDispNameLocalizeMap.containsKey(mDispName)) {
			ret = sInputsDispNameLocalizeMap.get(mDispName);
		}
		LogUtil.d("res.getString(ret) = " + getContext().getResources().getString(ret));
		return ret;
	}
	/**
	 * Looks in the Inputs map first, then in InputSelect's map, and returns the name unchanged
	 * when neither matches; for example, "Hide Sources" resolves to the wd_hide_source string.
	 */
	private String getLocalizedString(String dispName) {
		int resId = -1;

		if (sInputsDispNameLocalizeMap.containsKey(dispName)) {
			resId = sInputsDispNameLocalizeMap.get(dispName);
		} else if (InputSelect.sDispNameLocalizeMap.containsKey(dispName)) {
			resId = InputSelect.sDispNameLocalizeMap.get(dispName);
		}
		if (resId != -1) {
			return getContext().getResources().getString(resId);
		} else {
			return dispName;
		}
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	/**
	 * Returns the view mapped to the first row's function name, or VIEW_NONE when the list is
	 * empty or that name is unmapped.
	 */
	@Override
	public Setup.SetupViews getFirstSetupViews() {
		Setup.SetupViews ret = Setup.SetupViews.VIEW_NONE;
		if (mInputsItems != null && mInputsItems.size() > 0) {
			String funcName = mInputsItems.get(0).getFuncName();
			if (sInputsSetupViewsMap.containsKey(funcName)) {
				ret = sInputsSetupViewsMap.get(funcName);
			}
		}
		return ret;
	}

	/**
	 * Finds the function name mapped to firstViews by reverse lookup, then checks every row with
	 * that name; if firstViews is not mapped, no row is checked.
	 */
	@Override
	public void showRightPainFirstTime(Setup.SetupViews firstViews) {
		String existKey = null;
		for ( String key : sInputsSetupViewsMap.keySet() ){
			if (firstViews.equals(sInputsSetupViewsMap.get(key)) ){
				existKey = key;
				break;
			}
		}
		if (existKey != null && mInputsItems != null) {
			for (SetupInputsItem item : mInputsItems) {
				if (item.getFuncName().equals(existKey)) {
					SetupItemView setupItem = mItemViewMap.get(item);
					if (setupItem != null) {
						setupItem.setChecked(true);
					}
				}
			}
		}
	}

	// InputSelect
	private InputSelectStatus mInputSelectStatus = null;
	/**
	 * Renderer captured in initialize and read by the menu, function-info and status-update steps.
	 */
	private RendererInfo mSetupRenderer;

	/**
	 * Empty listener, only passed to createSetupControl.
	 */
	private SetupListener mOnSetupListener = new SetupListener() {

	};

	private InputSelectListener mInputSelectListener = new InputSelectListener() {

		@Override
		public void onNotifyInputSelectStatusObtained(
				InputSelectStatus status) {
			if(status == null)
				return;
			// Stores the status and marks InputSelect done before updating, so the pending check
			// at the top of updateInputsItemsFromGetData passes.
			mInputSelectStatus = status;
			mMapGetCommandCompleted.put(FUNCNAME_INPUTSELECT, true);
			updateInputsItemsFromGetData();
		}

		@Override
		public void onNotifyInputSelectStatusSet(int statusCode) {};
	};

	/**
	 * Creates the control lazily on first use and returns without a request when the manager is
	 * unavailable.
	 */
	private void sendGetInputSelect() {

		if (mInputSetupControl == null) {
			DlnaManagerCommon common = mDlnaManagerCommon.get();
			if(common == null )
				return ;
			mInputSetupControl = common.createInputSelectControl(mInputSelectListener);
		}
		if( mInputSetupControl != null ) {
			mInputSetupControl.requestGetInputSelect();
		}
	}

}
