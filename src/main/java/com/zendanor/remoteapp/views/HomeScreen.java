/*
 * Acts as the home screen view of a remote controller for the renderer that DlnaManagerCommon
 * reports, and switches what is shown as the user changes zone or input source. refresh stores the
 * manager and rebuilds the title area. A source picked in SourceSelectIcon goes to
 * changeInputFunction, which either redraws at once or sends setInputFunction and waits. The reply
 * arrives through onInputFunctionSelected and continueAfterEvent, which call showControl, and
 * getLayoutType turns the shortcut into a ControlScreen layout. State shared with other classes
 * lives in HomeStatusHolder, and refresh must run before selection or showControl, which use
 * mDlnaManagerCommon without a null check. System favorites load on AsyncTasks into
 * FavoriteListDialogRightAddTo dialogs.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.FavoriteListEditAdapter;
import com.zendanor.remoteapp.adapter.FavoriteListNormalAdapter;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SystemFavoriteList;
import com.zendanor.remoteapp.service.deviceinfo.OperationAmplifier;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.BdShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.CdShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.DockShortcutInfo;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.FavoriteListDialogRightAddTo;
import com.zendanor.remoteapp.widget.OpenAppLauncherQPlay;
import com.zendanor.remoteapp.widget.OpenAppLauncherSpotifyConnect;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Works together with HomeStatusHolder, which holds the shortcut and zone statuses plus the
 * view-changeable, function-executing and function-changed-waiting flags that the methods below
 * read and set.
 */
public class HomeScreen extends CommonRelativeLayout {
	
	public static final String BASEVERSION = "2.0.0";
	
	
	/**
	 * Static, so every HomeScreen instance shares it. showStatusInfo and showOverlayCDControl set
	 * it to true, removeOverlayControl sets it to false, and getOverlayShowing reads it.
	 */
	private static boolean mIsOverlayShowing = false;
	
	/**
	 * Function names that keep the control tabs visible on tablets after removeOverlayControl.
	 * They are compared case-insensitively.
	 */
	private static final String BLU_RAY_FUNCNAME_STRING = "Blu-ray";
	private static final String TUNER_FUNCNAME_STRING = "Tuner";
	private static final String HD_RADIO_FUNCNAME_STRING = "HD Radio";
	
	/**
	 * Stays null until refresh runs. Most methods then call getRenderer on it without checking, so
	 * a source selection or showControl before the first refresh would throw.
	 */
	private DlnaManagerCommon mDlnaManagerCommon = null;
	private HomeScreenBottomSub mHomeScreenBottomSub;
	private HomeHelpView mHelpView;
	private ControlScreen mControlScreen;
	/**
	 * The help visibility that was asked for. refreshHelp applies it only once both the manager
	 * and the help view exist. onKeyDown reads it, so any key press while help is VISIBLE only
	 * hides the help.
	 */
	private int mHelpVisible = View.INVISIBLE;
	private SourceSelectIcon mSourceSelectIcon = null;
	private HomeScreenPowerOff mHomePowerOff = null;
	private ControlScreenTabs mControlScreenTabs = null;

	/**
	 * Each task field is non-null only while its task is running. The methods that start a task
	 * read it as a guard against starting a second load, and the task clears it in onPostExecute
	 * or onCancelled.
	 */
	private FavoriteListUpdata mTask = null ;
	private FavoriteEditListUpdata mEditTask = null;
	private DeleteFavoriteTask mDeleteTask = null;
	private DeleteMultipleFavoriteTasks mDeleteMultipleFavoriteTasks = null;
	private ImageView mHeosIcon;
	private ViewGroup mSwitchingLayoutForLego = null;
	private LayoutInflater mLayoutInflater;
	private ZoneSelectIcon mZoneSelectIcon = null;
	private View mLogoZoneSelect = null;
	private PowerOnOffView mPowerOnOff = null;
	/**
	 * The zone this screen shows. Zone 1 is the main zone, as the check in onInputFunctionSelected
	 * shows. setCurrentZone changes it.
	 */
	private int mZone = 1;
	private  FavoriteListDialogRightAddTo mFavoriteListDialog;
	/**
	 * DeleteFavoriteTask deletes this favorite index only when the field is non-null.
	 */
	private String mDeletePosition = null ;
	private String mDeletePositionDone = null;
	
	/**
	 * When true, continueAfterEvent does not redraw the control after a function change.
	 * showControl copies its fixControlScreen argument here only when it actually selects a
	 * layout. changeInputFunction clears it when it sends an asynchronous change.
	 */
	private boolean mFixControlScreen = false;	
	
	private View mSourceTopDivider				= null ;
	private View mSourceBottomDivider			= null ;
	private View mSourceDispArea				= null ;
	/**
	 * Holds the shortcut the user picked while the asynchronous input change is pending.
	 * continueAfterEvent stores it instead of the renderer's lookup when the function names match,
	 * then clears it.
	 */
	private ShortcutInfo mNextShortcutInfo;
	private DialogManager mAlert;
	private DialogManager mDialogManger = null;
	/**
	 * String indices of the favorites the user has toggled in the list dialog. It is cleared when
	 * the dialog is opened and after a multiple delete. The done button passes it to
	 * DeleteMultipleFavoriteTasks.
	 */
	public ArrayList<String> favoriteListDeleteItem = new ArrayList<String>();
	
	/**
	 * Attached only to the icon in the layout that setContentViewsToSwitchingLayout inflates for a
	 * LEGO renderer.
	 */
	private OnClickListener mHeosAppLaunchViewClickListener = new OnClickListener() {
		// Functions for which the app opens on the "nowplaying" view; every other function opens
		// on "music". For example, "Favorites" gives "nowplaying" and "Tuner" gives "music". A
		// null selected function is not in the list, so it gives "music".
		private final List<String> mNetworkSources = Arrays.asList("Online Music", "NETWORK",
				"Favorites", "Internet Radio", "Pandora",
				"SiriusXM", "SpotifyConnect", "QPlay",
				"Media Server", "iPod/USB");

		@Override
		public void onClick(View v) {
			LogUtil.d("clicked");
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerApp_switching_via_tap_icon, "App Switching", "Heos icon", mZone);
			// just launches HEOS App
			ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZone);
			// Without a status for the current zone the tab cannot be chosen, so nothing is
			// launched.
			if (zoneStatus == null) {
				LogUtil.w("ZoneStatus[" + mZone + "] is null");
				return;
			}

			String selectedFunction = zoneStatus.getSelectedFunction();
			final String tab = ( mNetworkSources.contains(selectedFunction) ) ? "nowplaying" : "music";

			launchHeosApp( tab );
		}
	};
	/**
	 * This method is to construct HomeScreen
	 * @param context the hosting context
	 */
	public HomeScreen(Context context) {
		// Each constructor caches the LayoutInflater that setContentViewsToSwitchingLayout uses
		// later.
		super(context);
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		
	}

	/**
	 * Android uses this two-argument form when it inflates the view from XML, so it must also set
	 * up the inflater.
	 */
	public HomeScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	public HomeScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	/**
	 * Runs once the children from XML exist, so the findViewById lookups below can succeed. It
	 * also registers this screen with EventRelayListener, which other code uses to reach it.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		EventRelayListener.setHomeScreen(this);
		mHomeScreenBottomSub = (HomeScreenBottomSub) this.findViewById(R.id.static_layout);
		mControlScreen = (ControlScreen) this.findViewById(R.id.controlscreen);
		mHomePowerOff = (HomeScreenPowerOff) this.findViewById(R.id.home_poweroff);

		mSwitchingLayoutForLego = (ViewGroup) this.findViewById(R.id.home_common_title_switching_layout);
		
		mSourceTopDivider	= this.findViewById(R.id.top_divider) ;
		mSourceBottomDivider	= this.findViewById(R.id.divider) ;
		mSourceDispArea		= this.findViewById(R.id.screen_common_source) ;
		
		mSourceSelectIcon = (SourceSelectIcon) findViewById(R.id.source_select);
		// Every source tap arrives here. Open-app actions launch an app, and system favorites open
		// the list dialog. All other actions except favorite stations end in changeInputFunction.
		mSourceSelectIcon.setListener(new SourceSelectIcon.OnStateListener() {
			
			@Override
			public void onFuncSelected(ShortcutInfo shortcutInfo) {
	
				int actionType = shortcutInfo.getActionType();
				switch (actionType) {
					// A favorite station shortcut does nothing on this screen.
					case ShortcutInfo.ACTION_FAVORITE_STATION:
						break;
						
					case ShortcutInfo.ACTION_OPENAPP:
						String funcName = shortcutInfo.getFunctionName();
						LogUtil.d("funcName = " + funcName);
						// The function name must be non-null here. Either launcher opens only when
						// the shortcut is enabled.
						if (funcName.equals("QPlay")) {
							if (shortcutInfo.isEnable()) {
								new OpenAppLauncherQPlay(getContext(), mDlnaManagerCommon).open();
							}
						} else if (funcName.equals("SpotifyConnect")) {
							if (shortcutInfo.isEnable()) {
								new OpenAppLauncherSpotifyConnect(getContext()).open();
							}
						}
						break;
						
					default:
						// mDlnaManagerCommon must have been set by refresh before any selection.
						RendererInfo rinf = mDlnaManagerCommon.getRenderer();
						if (rinf != null) {
							// On a LEGO renderer, NETWORK also opens the app at its "musicroot"
							// view. The input change below still runs afterwards.
							if ( rinf.isLEGOAVR() && shortcutInfo.getFunctionName().equals("NETWORK") ) {
								// Launches HEOS App
								launchHeosApp( "musicroot" );
							}
						}
						// LID_OFF_TARGET blocks view changes, so the showControl that follows
						// returns early instead of swapping the layout.
						if ("LID_OFF_TARGET".equalsIgnoreCase(shortcutInfo.getFunctionName())) {
							HomeStatusHolder.setViewChangeable(false);
						} else if(actionType == ShortcutInfo.ACTION_SYSTEM_FAVORITE) { // system favorites tab
							systemFavoriteDialog();
							return;
						} else if(actionType == ShortcutInfo.ACTION_INPUT_SOURCE || actionType == ShortcutInfo.ACTION_INPUT_SOURCE_CHANGE_VIEW){
							HomeStatusHolder.setViewChangeable(true);
						}
						changeInputFunction(shortcutInfo);

						"LID_OFF_TARGET".equalsIgnoreCase(shortcutInfo.getFunctionName());

						break;
				}
			}
		});
		mHelpView = (HomeHelpView) findViewById(R.id.home_help);
		// At inflate time mDlnaManagerCommon is still null, so refreshHelp only records GONE in
		// mHelpVisible. The visibility is applied once a manager exists.
		setHelpVisibility(View.GONE);
		
		mControlScreenTabs = (ControlScreenTabs) findViewById( R.id.controlscreen_tabs );
		// Tabs are linked only when both views are in the inflated layout.
		if ( mControlScreenTabs != null && mControlScreen != null ) {
			mControlScreen.setControlTabs(mControlScreenTabs);
		}

        // The context must be an Activity or the cast throws a ClassCastException.
        FirebaseAnalytics.getInstance(getContext())
                .setCurrentScreen((Activity)getContext(), "Home", null);
	}

	/**
	 * Called on every refresh with a non-null renderer. It rebuilds the title area and then looks
	 * up the views that may live inside it.
	 */
	private void setContentViewsToSwitchingLayout(RendererInfo rendererInfo) {
		// Clearing first keeps repeated refresh calls from stacking inflated layouts inside the
		// container.
		mSwitchingLayoutForLego.removeAllViews();
		boolean isLego = rendererInfo.isLEGOAVR();

		boolean isCIMode  = false;
		if(rendererInfo.getIpAddress()!= null)
		{
			isCIMode = DMUtil.isHeosAppCIMode(rendererInfo.getIpAddress());
			LogUtil.d("CIMODE @HEOSICON isHEOSAppDisabled" + isCIMode);

		}

		if (isLego) {
			mLayoutInflater.inflate(R.layout.home_common_title_switching_layout_lego, mSwitchingLayoutForLego);
			// findViewById searches the whole HomeScreen tree. The icon id comes from the LEGO
			// layout that was just inflated.
			mHeosIcon = (ImageView)findViewById(R.id.icon_heos_switching);
			mHeosIcon.setImageResource(R.drawable.heos_plain_icon);
			mHeosIcon.setOnClickListener(mHeosAppLaunchViewClickListener);

			// In CI mode the icon is hidden. launchHeosApp checks the same condition and does not
			// launch.
			if (isCIMode) {
				mHeosIcon.setVisibility(View.GONE);
				LogUtil.d("CIMODE @HEOSICON isHEOSAppDisabled");
			}

		} else {
			mLayoutInflater.inflate(R.layout.home_common_title_switching_layout_normal, mSwitchingLayoutForLego);
		}

		// Looked up again after each inflation, because these views may belong to the switched
		// layout. Each is null when the layout has no such view.
		mPowerOnOff = (PowerOnOffView) this.findViewById(R.id.common_power);
		if (mPowerOnOff != null) {
			mPowerOnOff.setListenerForHome();
		}
		mZoneSelectIcon = (ZoneSelectIcon) this.findViewById(R.id.zone_select);
		mLogoZoneSelect = this.findViewById(R.id.common_logo_zoneselect);
		refreshLogo(rendererInfo);


	}

	/**
	 * Builds the launch parameters. Without a renderer the map holds only the view key and
	 * inducing stays 1. With a renderer it adds the IP address and the renderer's inducing value,
	 * and CI mode suppresses the launch completely.
	 */
	private void launchHeosApp( String viewKey ) {
		final String Key = "HEOSLaunchViewKey";
		HashMap<String,String>map = new HashMap<String, String>();
		map.put(Key, viewKey );

		int inducing = 1;
		boolean isCIMode = false;
		final RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
		if (rendererInfo != null) {
			map.put( "AutoSelectIPAddress" ,rendererInfo.getIpAddress());
			inducing = rendererInfo.getInducing();
			isCIMode = DMUtil.isHeosAppCIMode( rendererInfo.getIpAddress() );
		}

		if (!isCIMode) {
			// Launches HEOS App
			new LaunchHeosAppManager(getContext())
					.launchApp(map, inducing);
		}
	}

	/**
	 * Refreshes the screen with the renderer of the given DLNA manager.
	 * @param dlnaManager : DLNA Manager calling refresh method
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
		// Stored first because every later method reads the renderer through this field.
		mDlnaManagerCommon = dlnaManager;
		RendererInfo rendererInfo = dlnaManager.getRenderer();
		if (rendererInfo != null) {
			setContentViewsToSwitchingLayout(rendererInfo);
            OperationAmplifier.Volume volume = rendererInfo.getAmplifierVolume();
			if (!rendererInfo.isAvailableVolume(1) && volume != null) {
				volume.getVolumeDesign();
			}
		}
	}

	/**
	 * This method is to launch FavorityList
	 */
	public void systemFavoriteDialog() {
		
		// Clears earlier selections and refreshes before the guard. A second call while a load
		// runs still clears and refreshes, but it starts no new task.
		favoriteListDeleteItem.clear();
		this.refresh(mDlnaManagerCommon);
		
		if (mTask != null) {
			return;
		}
		mTask = new FavoriteListUpdata();
		mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return ;
	}

	/**
	 * A null list becomes empty, so the dialog always opens. Mode 1 with FavoriteListNormalAdapter
	 * is the normal recall list, and this screen is passed to the dialog.
	 */
	private void updateList(List<FavoriteListItem> list) {
		if (list == null) {
			list = new ArrayList<FavoriteListItem>();
		}
		
		int style = R.style.AnimDialogBgDim;
		
		mFavoriteListDialog = new FavoriteListDialogRightAddTo(
				getContext(),
				style,
				R.layout.list_popup_two_button,
				mDlnaManagerCommon,1, this);
	
		FavoriteListNormalAdapter adapter = new FavoriteListNormalAdapter(getContext(), list);
		
		mFavoriteListDialog.setArrayAdapter(adapter);
		setFavoriteSelectDialogListeners();
		mFavoriteListDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		
	}
	
	/**
	 * Sets the listeners for the dialog.
	 */
	private void setFavoriteSelectDialogListeners() {
		if ( null == mFavoriteListDialog ) {
			return;
		}
		
		// updateList and updateEditList both route here, so both dialogs get
		// popupFavoriteListDialogClickListener.
		mFavoriteListDialog.setListItemClickListener(new popupFavoriteListDialogClickListener());
		
	}

	private void closeProgress() {
		dismissBusyDialog();
	}

	private void showBusyDialog() {
		showProgress(getContext());
	}

	/**
	 * Closes the progress indicator and then any alert held in mAlert, dropping the reference so
	 * it is dismissed only once.
	 */
	private void dismissBusyDialog() {
		dismissProgress(true);
		if (mAlert != null) {
			mAlert.dismissDialog();
			mAlert = null;
		}
	}
	
	/**
	 * Handles a tap in the favorites dialog. When the row's checkbox is shown, the tap toggles it.
	 * Otherwise the tap recalls the favorite and closes the dialog.
	 */
	class popupFavoriteListDialogClickListener
			implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
	        SoundEffect.start(SoundEffect.CLICK);
			FavoriteListItem item = (FavoriteListItem) parent.getItemAtPosition(position);
			CheckBox favoriteCheckBox;
			FavoriteListNormalAdapter.ViewHolder holder;
			
			holder = (FavoriteListNormalAdapter.ViewHolder) view.getTag();
			favoriteCheckBox = holder.getCheckBox();
			
			// Each tap toggles the index in the selection: the first tap adds it and the second
			// removes it by value. This runs even for rows with an empty name.
			if (!favoriteListDeleteItem.contains(item.getIndex())) {
				favoriteListDeleteItem.add(item.getIndex());
			} else {
				favoriteListDeleteItem.remove(item.getIndex());
			}
			
			
			
			// A visible checkbox means the row is in selection mode, so the tap only changes the
			// check state.
			if (favoriteCheckBox != null && favoriteCheckBox.getVisibility() == View.VISIBLE) {
				
				
				// Rows with an empty name, such as the placeholder slots of the demo list, are
				// skipped for both check and recall.
				if (!item.getFavoriteName().equalsIgnoreCase("")) {
					
					
					if (favoriteCheckBox.isChecked()) {
						favoriteCheckBox.setChecked(false);
					} else {
						favoriteCheckBox.setChecked(true);
					}
			
					if (mDeleteTask != null) {
						
					}
				}
			} else {
				
				if (!item.getFavoriteName().equalsIgnoreCase("")) {
					// The index must be numeric or parseInt throws. For example, "07" recalls
					// favorite 7.
					int item_pos = Integer.parseInt(item.getIndex());
					HomeStatusHolder.getHomeControl().callFavorite(item_pos);
					unInitFavoriteList();
				}
			}
			
		}
	}
	
	/**
	 * Deletes the tapped favorite at once through setDeleteSystemFavorite on the calling thread.
	 * It then closes the dialog and reloads the edit list unless a reload is already running.
	 */
	class popupFavoriteListDialogClickListenerEdit
			implements AdapterView.OnItemClickListener {

		
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
	        SoundEffect.start(SoundEffect.CLICK);
			FavoriteListItem item = (FavoriteListItem) parent.getItemAtPosition(position);
			String index = item.getIndex();
			CheckBox favoriteCheckBox;
			FavoriteListNormalAdapter.ViewHolder holder;
			
			holder = (FavoriteListNormalAdapter.ViewHolder) view.getTag();
			favoriteCheckBox = holder.getCheckBox();
			
			
			if (favoriteCheckBox != null && favoriteCheckBox.getVisibility() == View.VISIBLE) {
				if (!item.getFavoriteName().equalsIgnoreCase("")) {
					HomeStatusHolder.getHomeControl().setDeleteSystemFavorite(index);
					
					if (mFavoriteListDialog.isShowing()) {
						mFavoriteListDialog.dismiss();
					}

					if (mEditTask != null) {
						return;
					} else {
						
						mEditTask = new FavoriteEditListUpdata();
						mEditTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			}
		}
	}
	
	/**
	 * Loads the favorite list off the main thread. The busy dialog shows in onPreExecute and
	 * closes in onPostExecute or onCancelled. onPostExecute also opens the dialog and releases the
	 * mTask guard.
	 */
	private class FavoriteListUpdata extends AsyncTask<String, Integer, List<FavoriteListItem>> {
		FavoriteListUpdata() {
		}
		
		@Override
		protected List<FavoriteListItem> doInBackground(String... str) {
			LogUtil.d("doInBackground start");

			SystemFavoriteList mSystemFavoriteList = HomeStatusHolder.getHomeControl().getSystemFavoriteList();
			
			if (mSystemFavoriteList != null) {
				// Reads mDlnaManagerCommon from the background thread.
				return mSystemFavoriteList.getFavoriteItemList(mDlnaManagerCommon.getRenderer());
			}
			
			// Demo list when no system favorite list is available
			List<FavoriteListItem> list = new ArrayList<FavoriteListItem>();
			list.add(new FavoriteListItem("01", "Demo Favorite List 01", "Internet Radio", R.drawable.favoritelist_radio));
			list.add(new FavoriteListItem("02", "Demo Favorite List 02", "Internet Radio", R.drawable.favoritelist_radio));
			list.add(new FavoriteListItem("03", "Demo Favorite List 03", "Music Server", R.drawable.favoritelist_server));
			for (int i = 4; i < 51; i++) {							
				String position = String.format("%02d", i);
				FavoriteListItem item = new FavoriteListItem(position, "");
				list.add(item);
			}
			
			return list;
		}
		
		
		@Override
		protected void onPreExecute() {
			LogUtil.d("onPreExecute"); 
			showBusyDialog();
		}

	
		@Override
		protected void onPostExecute(List<FavoriteListItem> result) {
			LogUtil.d("onPostExecute");
			closeProgress();
			updateList(result);
			mTask = null ;
		}
		
		@Override
		protected void onCancelled() {
			LogUtil.d("onCancelled");
			super.onCancelled();
			closeProgress();
			mTask = null;
		}
		

	}

	
	
	/**
	 * Like FavoriteListUpdata, but it returns null instead of demo rows when no list exists.
	 * updateEditList turns that null into an empty list.
	 */
	private class FavoriteEditListUpdata extends AsyncTask<String, Integer, List<FavoriteListItem>> {
		FavoriteEditListUpdata() {
		}
		
		@Override
		protected List<FavoriteListItem> doInBackground(String... str) {
			LogUtil.d("doInBackground start");
			
			List<FavoriteListItem> list = null;
			
			SystemFavoriteList mSystemFavoriteList = HomeStatusHolder.getHomeControl().getSystemFavoriteList();
			
			if (mSystemFavoriteList != null) {
				list =  mSystemFavoriteList.getFavoriteItemList(mDlnaManagerCommon.getRenderer());
			}

			return list;
		}
		
		
		@Override
		protected void onPreExecute() {
			LogUtil.d("onPreExecute");
			showBusyDialog();
		}

	
		@Override
		protected void onPostExecute(List<FavoriteListItem> result) {
			LogUtil.d("onPostExecute");
			closeProgress();
			updateEditList(result);
			// Released after the dialog opens, so another delete can start the next reload.
			mEditTask = null;
		}
		
		@Override
		protected void onCancelled() {
			LogUtil.d("onCancelled");
			super.onCancelled();
			closeProgress();
			mEditTask = null;

		}


	}

	/**
	 * Deletes every selected favorite in selection order on a background thread.
	 */
	class DeleteMultipleFavoriteTasks extends AsyncTask<Void, Void, Void> {
		ArrayList<String> favoriteListItem;
		
		
		public DeleteMultipleFavoriteTasks(ArrayList<String> mListitems) {
			
			// The indices are copied into a new list, so later changes to favoriteListDeleteItem
			// do not change what this task deletes.
			favoriteListItem = new ArrayList<String>();
			favoriteListItem.addAll(mListitems);
		}

		
		@Override
		protected Void doInBackground(Void... str) {
			HomeControl homeControl = HomeStatusHolder.getHomeControl();
			for (int index = 0; index< favoriteListItem.size(); index++) {
				homeControl.setDeleteSystemFavorite(favoriteListItem.get(index));
			}

			return null;
		}
		
		
		@Override
		protected void onPreExecute() {
		}

	
		/**
		 * mFavoriteListDialog must be non-null when this runs. The selection is cleared even if
		 * the dialog was already closed.
		 */
		@Override
		protected void onPostExecute(Void result) {
			favoriteListDeleteItem.clear();
			if (mFavoriteListDialog.isShowing()) {
				mFavoriteListDialog.dismiss();
			}
		}
	}
	
	/**
	 * Deletes mDeletePosition if it is set, then closes the dialog and opens a fresh edit list.
	 */
	class DeleteFavoriteTask extends AsyncTask<String, Void, Void> {

		
		DeleteFavoriteTask() {
			
		}

		
		@Override
		protected Void doInBackground(String... str) {
			HomeControl homeControl = HomeStatusHolder.getHomeControl();
			if (mDeletePosition != null) {
				homeControl.setDeleteSystemFavorite(mDeletePosition);
			}
			
			return null;
		}
		
		
		@Override
		protected void onPreExecute() {
		}

	
		@Override
		protected void onPostExecute(Void result) {
			if (mFavoriteListDialog.isShowing()) {
				mFavoriteListDialog.dismiss();
				// The selection is cleared only when the dialog was still showing.
				favoriteListDeleteItem.clear();
			}
			
			mDeleteTask = null;
			// Starts the edit reload unless one is already running.
			if (mEditTask != null) {
				return;
			} else {
				mEditTask = new FavoriteEditListUpdata();
				mEditTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}
	
	
	/**
	 * Each click on the given button starts a new DeleteMultipleFavoriteTasks with the current
	 * selection.
	 */
	public void setDoneButtonClickListener(ImageButton mListTwoButton) {
		mListTwoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDeleteMultipleFavoriteTasks = new DeleteMultipleFavoriteTasks(favoriteListDeleteItem);
				mDeleteMultipleFavoriteTasks.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
	}
	
	/**
	 * Same as updateList, but it uses mode 2 and a FavoriteListEditAdapter with editing enabled.
	 */
	private void updateEditList(List<FavoriteListItem> list) {
		if (list == null) {
			list = new ArrayList<FavoriteListItem>();
		}
		
		int style = R.style.AnimDialogBgDim;
		
		mFavoriteListDialog = new FavoriteListDialogRightAddTo(
				getContext(),
				style,
				R.layout.list_popup_two_button,
				mDlnaManagerCommon,2, this);
	
		FavoriteListEditAdapter adapter = new FavoriteListEditAdapter(getContext(), list);
		adapter.setEnableEdit(true);
		
		mFavoriteListDialog.setArrayAdapter(adapter);
		setFavoriteSelectDialogListeners();
		mFavoriteListDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		
	}
	
	/**
	 * Call this when you finished system favorite list
	 * 
	 * 
	 */
	
	protected void unInitFavoriteList() {
		
			// Does nothing when no dialog is open, and drops the reference so a later call does
			// nothing too.
			if (mFavoriteListDialog != null) {
				mFavoriteListDialog.dismiss();
				mFavoriteListDialog = null;
			}
		
	}
	
	/**
	 * Shows the logo only while the zone select icon is hidden for this renderer. It needs the
	 * renderer and both views.
	 */
	private void refreshLogo(RendererInfo rendererInfo) {
		if ( rendererInfo != null && mZoneSelectIcon != null && mLogoZoneSelect != null ) {
			boolean isSie = mZoneSelectIcon.isVisibleZoneSelectIcon(rendererInfo);
			int visibility = (isSie) ? View.GONE : View.VISIBLE;
			mLogoZoneSelect.setVisibility(visibility);
		}
	}
	
	
	@Override
	public void updateStatus(DlnaManagerCommon dlnaManager) {
		super.updateStatus(dlnaManager);
	}
	
	/**
	 * This method is to callback when HomeActivity onPaused
	 */
	@Override
	public void onPaused() {
		super.onPaused();
		// Publishes through the static flag that the home screen is no longer in front.
		Home.isHomeScreenActive = false;
	}
	
	public ControlScreen getControlScreen() {
		return mControlScreen;
	}
	
	public HomeScreenBottomSub getHomeScreenBottomSub() {
		return mHomeScreenBottomSub;
	}
	
	/**
	 * Continues when the event is for the zone on screen. It also continues when the main zone
	 * changed and the current zone shows a source shortcut, which follows the main zone. For
	 * example, with mZone 2 on a source shortcut, a zone 1 event continues for zone 2.
	 */
	@Override
	public void onInputFunctionSelected(int zone, String function) {
		LogUtil.d("zone=" + zone + ", function=" + function);

		super.onInputFunctionSelected(zone, function);
		
		if (mZone == zone) {
			continueAfterEvent(zone);
		} else if (zone == 1){//Main Zone
			if (ShortcutInfo.isSourceShortcut(HomeStatusHolder.getSelectedFunction(mZone))) {
				LogUtil.d("\"Zone : " + mZone + " \" is SOURCE");
				continueAfterEvent(mZone);
			}
		}
		
	}
	
	/**
	 * Completes an input change after the renderer reports it. The zone argument is only logged,
	 * and all lookups use mZone.
	 */
	private void continueAfterEvent(final int zone) {
		LogUtil.d("continueAfterEvent zone:" + zone);
		if (mDlnaManagerCommon != null) {
			RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
			if (rendererInfo != null) {
				// A shortcut must already be stored in HomeStatusHolder. The name before the
				// change is used only for logging.
				String beforeFunction = HomeStatusHolder.getShortcutInfo().getFunctionName();
				if (beforeFunction == null) beforeFunction = "null";

				ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZone);
				if (zoneStatus == null) {
					LogUtil.w("ZoneStatus[" + mZone + "] is null");
					return;
				}
				String selectedFunction = zoneStatus.getSelectedFunction();

				// The renderer must return a shortcut here, because its name is read right after.
				ShortcutInfo shortcutInfo = rendererInfo.getShortcutByFunctionName(mZone,
																				   ShortcutInfo.CATEGORY_SOURCE,
																				   selectedFunction);

				LogUtil.d("Zone=" + mZone + " Before:" + beforeFunction + " -> After:" + selectedFunction + "(" + shortcutInfo.getFunctionName() + ")");

				ShortcutInfo mainZone = HomeStatusHolder.getInputSourceShortcutInfo(1, rendererInfo);
				LogUtil.d("MainZone =" + mainZone);
				
				// A source shortcut means the zone plays what the main zone plays, so the main
				// zone's input shortcut stands in for it.
				if (shortcutInfo.isSourceShortcut()) {
					mainZone.getFunctionName();
					shortcutInfo = mainZone;
				}
				
				// Prefer the requested shortcut when it matches the newly selected function.
				if (mNextShortcutInfo != null && mNextShortcutInfo.getFunctionName().equals(shortcutInfo.getFunctionName())) { 
					HomeStatusHolder.setShortcutInfo(mNextShortcutInfo);
					mNextShortcutInfo = null;
				} else {
					HomeStatusHolder.setShortcutInfo(shortcutInfo);
				}
				
				LogUtil.d("continueAfterEvent mFixControlScreen:" + mFixControlScreen);
				// A fixed control screen stays as it is. The progress shown by changeInputFunction
				// is closed either way.
				if (!mFixControlScreen) {
					showControl(mZone, selectedFunction, false, false, false);
				}

				dismissProgress(false);
			}
		}
	}
	
	/**
	 * Hides the help view.
	 */
	public void homeInvisibled() {
		setHelpVisibility(View.GONE);
	}
	
	/**
	 * Records the value first so refreshHelp, and any later call to it, applies the same
	 * visibility.
	 */
	public void setHelpVisibility(int visibility) {
		mHelpVisible = visibility;
		refreshHelp();
	}
	
	/**
	 * Brings the help items in line with the current product category and then applies
	 * mHelpVisible. A category that is neither AVR nor system only gets the visibility.
	 */
	private void refreshHelp() {
		if (mDlnaManagerCommon != null && mHelpView != null) {
			RendererInfo rendererinfo = mDlnaManagerCommon.getRenderer();
			if (rendererinfo != null) {
				
				
				int category = rendererinfo.getProductCategory();
				if (category == RendererInfo.PRODUCT_CATEGORY_AVR) {
					refreshAVRHelp();
				} else if (category == RendererInfo.PRODUCT_CATEGORY_SYSTEM) {
					refreshSystemHiFiHelp();
				}
			}
			
			
			
			mHelpView.setVisibility(mHelpVisible);
		}        
	}
	
	/**
	 * This method is to get AVR Help informations
	 */
	private void refreshAVRHelp() {
		
		if (mHelpView == null || mHomeScreenBottomSub == null) {
			return;
		}
		
		View quickSelects = findViewById(R.id.quickselects);
		View help_quickselect_smartselect = mHelpView.findViewById(R.id.help_quickselect_smartselect);
		if (quickSelects != null && help_quickselect_smartselect != null) {
			if (quickSelects.getVisibility() == View.VISIBLE) {
				help_quickselect_smartselect.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the space of the quick-select help in the
				// layout.
				help_quickselect_smartselect.setVisibility(View.INVISIBLE);
			}
		}
		
		View help_zoneheader_zone = mHelpView.findViewById(R.id.help_zoneheader_zone);
		 if (help_zoneheader_zone != null) {
			 if (mDlnaManagerCommon != null) {
				RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
				if (rendererInfo != null) {
					int zoneCount = rendererInfo.getZoneCount();
					// For example, a renderer with 2 zones shows the zone-header help, and one
					// with a single zone removes it.
					if (zoneCount > 1) {
						help_zoneheader_zone.setVisibility(View.VISIBLE);
					} else {
						help_zoneheader_zone.setVisibility(View.GONE);
					}
				}
			 }
		 }
		
		// The bottom-bar items are mirrored only on tablets. Each pair is updated only when both
		// views are found.
		if (SettingControl.isTablet(getContext())) {
			View static_mute = mHomeScreenBottomSub.findViewById(R.id.static_mute);
			View help_static_mute = mHelpView.findViewById(R.id.help_static_mute);
			if (static_mute != null && help_static_mute != null) {
				if (static_mute.getVisibility() == View.VISIBLE) {
					help_static_mute.setVisibility(View.VISIBLE);
				} else {
					help_static_mute.setVisibility(View.GONE);
				}
			}
			
			View static_eco = mHomeScreenBottomSub.findViewById(R.id.static_eco);
			View help_static_eco = mHelpView.findViewById(R.id.help_static_eco);
			if (static_eco != null && help_static_eco != null) {
				if (static_eco.getVisibility() == View.VISIBLE) {
					help_static_eco.setVisibility(View.VISIBLE);
				} else {
					help_static_eco.setVisibility(View.GONE);
				}
			}
				
			View static_cursor = mHomeScreenBottomSub.findViewById(R.id.static_cursor);
			View help_static_cursor = mHelpView.findViewById(R.id.help_static_cursor);
			if (static_cursor != null && help_static_cursor != null) {
				if (static_cursor.getVisibility() == View.VISIBLE) {
					help_static_cursor.setVisibility(View.VISIBLE);
				} else {
					help_static_cursor.setVisibility(View.GONE);
				}
			}
			
			View static_soundmode = mHomeScreenBottomSub.findViewById(R.id.static_soundmode);
			View help_static_soundmode = mHelpView.findViewById(R.id.help_static_soundmode);
			if (static_soundmode != null && help_static_soundmode != null) {
				if (static_soundmode.getVisibility() == View.VISIBLE) {
					help_static_soundmode.setVisibility(View.VISIBLE);
				} else {
					help_static_soundmode.setVisibility(View.GONE);
				}
			}
			
			View static_info = mHomeScreenBottomSub.findViewById(R.id.static_info);
			View help_static_info = mHelpView.findViewById(R.id.help_static_info);
			if (static_info != null && help_static_info != null) {
				if (static_info.getVisibility() == View.VISIBLE) {
					help_static_info.setVisibility(View.VISIBLE);
				} else {
					help_static_info.setVisibility(View.GONE);
				}
			}
			
			View static_option = mHomeScreenBottomSub.findViewById(R.id.static_option);
			View help_static_option = mHelpView.findViewById(R.id.help_static_option);
			if (static_option != null && help_static_option != null) {
				if (static_option.getVisibility() == View.VISIBLE) {
					help_static_option.setVisibility(View.VISIBLE);
				} else {
					help_static_option.setVisibility(View.GONE);
				}
			}
		}
		
		
	}
	
	/**
	 * This method is to get System HiFi Help informations
	 */
	private void refreshSystemHiFiHelp() {
		
		if (SettingControl.isTablet(getContext())) {
			if (mHelpView == null || mHomeScreenBottomSub == null) {
				return;
			}
			
			View static_mute = mHomeScreenBottomSub.findViewById(R.id.static_mute);
			View help_static_mute = mHelpView.findViewById(R.id.help_static_mute);
			if (static_mute != null && help_static_mute != null) {
				if (static_mute.getVisibility() == View.VISIBLE) {
					help_static_mute.setVisibility(View.VISIBLE);
				} else {
					help_static_mute.setVisibility(View.GONE);
				}
			}
			
			View static_speaker = mHomeScreenBottomSub.findViewById(R.id.static_speaker);
			View help_static_speaker = mHelpView.findViewById(R.id.help_static_speaker);
			if (static_speaker != null && help_static_speaker != null) {
				if (static_speaker.getVisibility() == View.VISIBLE) {
					help_static_speaker.setVisibility(View.VISIBLE);
				} else {
					help_static_speaker.setVisibility(View.GONE);
				}
			}
			
			View static_amp = mHomeScreenBottomSub.findViewById(R.id.static_amp);
			View help_static_amp = mHelpView.findViewById(R.id.help_static_amp);
			if (static_amp != null && help_static_amp != null) {
				if (static_amp.getVisibility() == View.VISIBLE) {
					help_static_amp.setVisibility(View.VISIBLE);
				} else {
					help_static_amp.setVisibility(View.GONE);
				}
			}
			
			View static_cdcontrol = mHomeScreenBottomSub.findViewById(R.id.static_cdcontrol);
			View help_static_cdcontrol = mHelpView.findViewById(R.id.help_static_cdcontrol);
			if (static_cdcontrol != null && help_static_cdcontrol != null) {
				if (static_cdcontrol.getVisibility() == View.VISIBLE) {
					help_static_cdcontrol.setVisibility(View.VISIBLE);
				} else {
					help_static_cdcontrol.setVisibility(View.GONE);
				}
			}
			
			View static_system_favorites = mHomeScreenBottomSub.findViewById(R.id.static_system_favorites);
			View help_static_system_favorites = mHelpView.findViewById(R.id.help_static_system_favorites);
			if (static_system_favorites != null && help_static_system_favorites != null) {
				if (static_system_favorites.getVisibility() == View.VISIBLE) {
					help_static_system_favorites.setVisibility(View.VISIBLE);
				} else {
					help_static_system_favorites.setVisibility(View.GONE);
				}
			}
			
			View static_tone = mHomeScreenBottomSub.findViewById(R.id.static_tone);
			View help_static_tone = mHelpView.findViewById(R.id.help_static_tone);
			if (static_tone != null && help_static_tone != null) {
				if (static_tone.getVisibility() == View.VISIBLE) {
					help_static_tone.setVisibility(View.VISIBLE);
				} else {
					help_static_tone.setVisibility(View.GONE);
				}
			}
			
			View static_info = mHomeScreenBottomSub.findViewById(R.id.static_info);
			View help_static_info = mHelpView.findViewById(R.id.help_static_info);
			if (static_info != null && help_static_info != null) {
				if (static_info.getVisibility() == View.VISIBLE) {
					help_static_info.setVisibility(View.VISIBLE);
				} else {
					help_static_info.setVisibility(View.GONE);
				}
			}
			
			View static_option = mHomeScreenBottomSub.findViewById(R.id.static_option);
			View help_static_option = mHelpView.findViewById(R.id.help_static_option);
			if (static_option != null && help_static_option != null) {
				if (static_option.getVisibility() == View.VISIBLE) {
					help_static_option.setVisibility(View.VISIBLE);
				} else {
					help_static_option.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Pushes mZone to the zone-aware child views and resets the stored shortcut. If the zone's
	 * status is known, it shows the control for the zone's selected function and returns the
	 * flipper to home.
	 */
	public void refreshCurrentState(boolean bUpdateControl) {
	
		if (mPowerOnOff != null) {
			mPowerOnOff.setZone(mZone);
		}
		if (mZoneSelectIcon != null) {
			mZoneSelectIcon.setZone(mZone);
		}
		
		if (mHomeScreenBottomSub != null) {
			mHomeScreenBottomSub.setZone(mZone);
		}
		if (mHomePowerOff != null) {
			mHomePowerOff.setCurrentZone(mZone);
		}
		
		// Only a forced update removes the CD overlay.
		if (bUpdateControl) {
			removeOverlayControl();
		}
		// Resets the stored shortcut to the not-selected marker before the new zone's control is
		// chosen.
		HomeStatusHolder.setShortcutInfo(ShortcutInfo.getNotSelectShortcut());

		ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZone);

		if (zoneStatus != null) {
			String selectedFunction = zoneStatus.getSelectedFunction();
			HomeStatusHolder.setViewChangeable(true);
			// Passes the current fix flag on, so a fixed screen stays fixed across a zone switch.
			// bUpdateControl forces the layout to be selected again.
			showControl(mZone, selectedFunction, false, mFixControlScreen, bUpdateControl);
			EventRelayListener.getHomeViewFlipper().showHome(false);
		}

		
	}
	
	/**
	 * Stores the zone before refreshCurrentState, which reads mZone throughout.
	 */
	public void setCurrentZone(int zone, boolean bUpdateControl) {
		LogUtil.d("setCurrentZone :" + zone);
		mZone = zone;
		FirebaseAnalyticsModel.setGAZone(zone);
		refreshCurrentState(bUpdateControl);
	}
	
	private void updateSourceSelectIcon(int zone, String function) {
		if (mSourceSelectIcon != null) {
			mSourceSelectIcon.setZone(zone);
			mSourceSelectIcon.setCurrentFunc(function);
		}
	}
	
	/**
	 * whether or not source selected source is enabled.
	 * 
	 * @param shortcutInfo
	 * @param zone
	 * @return true if the shortcutInfo is a source of the zone other than AirPlay,
	 *         and the main zone is not playing AirPlay.
	 */
	boolean isEnableSourceControl(ShortcutInfo shortcutInfo, int zone) {
		// Returns true only when the shortcut's name matches an input of the zone
		// case-insensitively, the name is not the excluded one and the main zone is not on it
		// either. The renderer and its input list must be non-null. For example, "CD" listed for
		// zone 2 while the main zone plays "Tuner" gives true.
		LogUtil.d("isEnableSourceControl zone:" + zone + ",shortcut:" + shortcutInfo);
		
		if (shortcutInfo != null) {
			RendererInfo renderer = mDlnaManagerCommon.getRenderer();
			String shortcutName = shortcutInfo.getFunctionName();
			List<InputSourceShortcutInfo> inputSourceList = renderer
					.getInputSourceList(zone);
			for (InputSourceShortcutInfo info : inputSourceList) {
				boolean airplay = "AirPlay".equalsIgnoreCase(shortcutName);
				if (info.getFunctionName().equalsIgnoreCase(shortcutName) && !airplay) {
					// Source control is not enabled while the main zone plays AirPlay.
					String mainFunc = HomeStatusHolder.getSelectedFunction(1);
					return !"AirPlay".equalsIgnoreCase(mainFunc);
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Defaults to NONE, and stays NONE without a renderer. When source control is disabled, the
	 * only possible result besides NONE is AIRPLAY.
	 */
	private ControlScreen.ControlLayoutType getLayoutType(ShortcutInfo shortcutInfo, int zone) {
		RendererInfo renderer = mDlnaManagerCommon.getRenderer();
		ControlScreen.ControlLayoutType type = ControlScreen.ControlLayoutType.NONE;
		
		if (renderer != null) {
			if (isEnableSourceControl(shortcutInfo, zone)) {
				switch (shortcutInfo.getControlType()) {
				case ShortcutInfo.CONTROL_CD: {
					if (shortcutInfo instanceof CdShortcutInfo) {
						CdShortcutInfo cdShortcutInfo = (CdShortcutInfo) shortcutInfo;
						if (cdShortcutInfo.hasOperation()) {
							// Set id 0 gives the AVR CD layout only while the CD play control
							// setting is on. Set id 1 gives the system CD layout, and one model
							// uses the variant without a ten-key pad. A CD shortcut without an
							// operation stays NONE.
							if (cdShortcutInfo.getOpeFuncSetId() == 0) {
								if (SettingControl.getInstance()
										.getOtherSettings(renderer, SettingControl.CD_PLAY_CONTROL) == SettingControl.CD_PLAY_CONTROL_ON) {
									type = ControlScreen.ControlLayoutType.CD_AVR;
								} else {
									type = ControlScreen.ControlLayoutType.NONE;
								}
							} else if (cdShortcutInfo.getOpeFuncSetId() == 1){
								String modelName = renderer.getModelName();
								LogUtil.d("modelName =" + modelName);
								// The model name must be non-null here.
								if ( modelName.equalsIgnoreCase("M-CR610") ) {
									type = ControlScreen.ControlLayoutType.CD_SYSTEM_NO10KEY;
								} else {
									type = ControlScreen.ControlLayoutType.CD_SYSTEM;
								}
							}
						}
					}
					break;
				}
				case ShortcutInfo.CONTROL_TUNER:
				case ShortcutInfo.CONTROL_TUNER_XM:
				case ShortcutInfo.CONTROL_TUNER_HD_RADIO:
				// Every tuner variant shares one TUNER layout.
				case ShortcutInfo.CONTROL_TUNER_SIRIUS: {
					type = ControlScreen.ControlLayoutType.TUNER;
					break;
				}
				case ShortcutInfo.CONTROL_BD: {
					if (shortcutInfo instanceof BdShortcutInfo) {
						BdShortcutInfo bdShortcutInfo = (BdShortcutInfo) shortcutInfo;
						if (bdShortcutInfo.hasOperation()) {
							if (bdShortcutInfo.getOpeFuncSetId() == BdShortcutInfo.OPE_FUNC_SET_BD_TYPE_0) {
								type = ControlScreen.ControlLayoutType.BD;
							} else if (bdShortcutInfo.getOpeFuncSetId() == BdShortcutInfo.OPE_FUNC_SET_BD_TYPE_1) {
								type = ControlScreen.ControlLayoutType.BD_TYPE2;
							}
						}
					}
					break;
				}
				case ShortcutInfo.CONTROL_CONTENT_PLAYER: {
					// The content player is split by name: "Local Music" gets its own layout and
					// every other content source uses MEDIA_SERVER.
					if ("Local Music".equals(shortcutInfo.getFunctionName())) {
						type = ControlScreen.ControlLayoutType.LOCAL_MUSIC;
					} else {
						type = ControlScreen.ControlLayoutType.MEDIA_SERVER;
					}
					break;
				}
				case ShortcutInfo.CONTROL_NET_USB:
					type = ControlScreen.ControlLayoutType.NET_USB;
					break;
				case ShortcutInfo.CONTROL_DOCK:
					// Only a dock with operation set type 0 gets the DOCK layout. Any other dock
					// stays NONE.
					if (shortcutInfo instanceof DockShortcutInfo) {
						DockShortcutInfo dockShortcutInfo = (DockShortcutInfo) shortcutInfo;
						if (dockShortcutInfo.hasOperation()) {
							if (dockShortcutInfo.getOpeFuncSetId() == DockShortcutInfo.OPE_FUNC_SET_DOCK_TYPE_0) {
								type = ControlScreen.ControlLayoutType.DOCK;
							}
						}
					}
					
					break;
				default:
					type = ControlScreen.ControlLayoutType.NONE;
					break;
				}
			} else if ("AirPlay".equalsIgnoreCase(shortcutInfo.getFunctionName())) {
				type = ControlScreen.ControlLayoutType.AIRPLAY;
			}
		}
		
		return type;
	}
	
	/**
	 * Chooses and shows the control layout for a zone's function. Missing renderer and a
	 * not-changeable view both clear the busy and changeable flags and stop. Otherwise it updates
	 * the source icon, hides help, computes the layout and selects it, then clears the
	 * function-executing flag.
	 */
	public void showControl(final int zone, final String function, final boolean playback, final boolean fixControlScreen, boolean forceRefreshControl) {
	
		LogUtil.d("Zone     =" + zone);
		LogUtil.d("Function =" + function);
		LogUtil.d("Playback =" + playback);
		LogUtil.d("fixControl =" + fixControlScreen);
		LogUtil.d("forceRefreshControl =" + forceRefreshControl);
		RendererInfo rri = mDlnaManagerCommon.getRenderer();
		if (rri == null) {
			HomeStatusHolder.setFunctionExecuting(false);
			HomeStatusHolder.setViewChangeable(false);
			return;
		}
		
		// The renderer must return a shortcut for the function, because it is dereferenced below.
		ShortcutInfo shortcutInfo = rri.getShortcutByFunctionName(zone, ShortcutInfo.CATEGORY_SOURCE, function);
		
		if (!HomeStatusHolder.isViewChangeable()) {
			HomeStatusHolder.setFunctionExecuting(false);
			HomeStatusHolder.setViewChangeable(false);
			return;
		}
		
		if ("LID_OFF_TARGET".equalsIgnoreCase(function)) {
			HomeStatusHolder.setViewChangeable(false);
			return;
		}
		updateSourceSelectIcon(zone, function);
		
		ShortcutInfo mainShortcutInfo = HomeStatusHolder.getInputSourceShortcutInfo(1, rri);
		LogUtil.d("MainZone =" + mainShortcutInfo);
		
		// Source shortcuts follow the main zone, so the layout is chosen from the main zone's
		// input.
		if (shortcutInfo.isSourceShortcut()) {
			String func = mainShortcutInfo.getFunctionName();
			LogUtil.d("SOURCE -> Function =" + func);
			shortcutInfo = mainShortcutInfo;
		}
		
		homeInvisibled();

		final ControlScreen.ControlLayoutType type = getLayoutType(shortcutInfo, zone);

		// On tablets, only BD_TYPE2 and TUNER keep the control tabs as they are. Every other
		// layout hides them.
		if (type != ControlScreen.ControlLayoutType.BD_TYPE2
				&& type != ControlScreen.ControlLayoutType.TUNER
				&& SettingControl.isTablet(getContext())) {
			hideControlTab();
		}

		LogUtil.d("Home -> Control (" + type + ")");
		
		// The layout is skipped when ControlScreen already shows the same zone, type and shortcut,
		// unless the caller forces it. mFixControlScreen changes only when a layout is actually
		// selected.
		if (mControlScreen.isEqueal(zone, type, shortcutInfo) && !forceRefreshControl) {
			LogUtil.e("Already displayed control:" + shortcutInfo.getFunctionName());
			
		} else {
			this.mFixControlScreen = fixControlScreen;
			mControlScreen.selectLayout(zone, type, shortcutInfo, playback);
		}
		HomeStatusHolder.setFunctionExecuting(false);
	}
	
	public boolean isFixControlScreen() {
		LogUtil.d("mFixControlScreen: " + mFixControlScreen);
		return mFixControlScreen;
	}	
	public boolean getOverlayShowing() { return mIsOverlayShowing; }
	
	public void setmIsOverlayShowing(boolean mIsOverlayShowing) {
		HomeScreen.mIsOverlayShowing = mIsOverlayShowing;
	}

	public void showStatusInfo() {
		mControlScreen.showStatusInfo();
		setmIsOverlayShowing(true);
	}
	/**
	 * Lays the CD control over the screen. The source icon switches to the CD overlay, the top
	 * divider replaces the bottom one, the dynamic background is set, and tablets show the control
	 * tabs.
	 */
	public void showOverlayCDControl() {
		mControlScreen.showOverlayCDControl();
		setmIsOverlayShowing(true);
		mSourceSelectIcon.showOverlaySource(R.drawable.button_cd_control, R.string.wd_source_cd_player_control);
		if ((mSourceTopDivider != null) && (mSourceBottomDivider != null)) {
			mSourceTopDivider.setVisibility(View.VISIBLE);
			mSourceBottomDivider.setVisibility(View.GONE);
		}
		if (mSourceDispArea != null) {
			mSourceDispArea.setBackgroundColor(getContext().getResources().getColor(R.color.backgraund_dynamic_type1));
		}

		if ( SettingControl.isTablet(getContext()) ) {
			if ( mControlScreenTabs != null ) {
				mControlScreenTabs.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Undoes showOverlayCDControl. On tablets the tabs then show only when the zone's input source
	 * is one of the three function names above.
	 */
	public void removeOverlayControl() {
		mControlScreen.removeOverlayControl();
		mSourceSelectIcon.removeOverlaySource();  

		if ((mSourceTopDivider != null) && (mSourceBottomDivider != null)) {
			mSourceBottomDivider.setVisibility(View.VISIBLE);
			mSourceTopDivider.setVisibility(View.GONE);
		}

		if (mSourceDispArea != null) {
			mSourceDispArea.setBackgroundColor(getContext().getResources().getColor(R.color.backgraund_static));
		}


		if ( SettingControl.isTablet(getContext()) ) {
			if ( mControlScreenTabs != null ) {
				DlnaManagerCommon dlnaManger = mDlnaManagerCommon;
				RendererInfo rinf = null;
				if ( dlnaManger != null) {
					rinf = dlnaManger.getRenderer();
				}
				if ( rinf == null ) {
					return;
				}
				ShortcutInfo shortcutInfo = HomeStatusHolder.getInputSourceShortcutInfo(mZone, rinf);
				if ( shortcutInfo != null ) {
					String shortcutInfoName = shortcutInfo.getFunctionName() ;
					if ( shortcutInfoName.equalsIgnoreCase( BLU_RAY_FUNCNAME_STRING ) || 
							shortcutInfoName.equalsIgnoreCase( TUNER_FUNCNAME_STRING ) ||
							shortcutInfoName.equalsIgnoreCase( HD_RADIO_FUNCNAME_STRING )) {

						mControlScreenTabs.setVisibility(View.VISIBLE);
					} else {
						mControlScreenTabs.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		
		setmIsOverlayShowing(false);
	}

	/**
	 * The tab gravity changes with the visibility: bottom-left when shown, centre-right when
	 * hidden.
	 */
	public void showControlTab() {
		if ( mControlScreenTabs != null ) {
			mControlScreenTabs.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			mControlScreenTabs.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideControlTab() {
		if ( mControlScreenTabs != null ) {
			mControlScreenTabs.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			mControlScreenTabs.setVisibility(View.INVISIBLE);
		}
	}
	

	
	/**
	 * Changes the zone's input function. Local Music, a repeat of the current function, a
	 * network-to-network move on an AV receiver and M-XPort without a timeout all finish at once.
	 * Any other change shows progress and sends setInputFunction. The reply comes back through
	 * onInputFunctionSelected and continueAfterEvent, which close the progress.
	 */
	public void changeInputFunction(ShortcutInfo function) {
		LogUtil.d("function=" + function.getFunctionName());

		RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
		if (rendererInfo == null) {
			HomeStatusHolder.setFunctionExecuting(false);
			return;
		}
		
		// When the renderer does not support this function in demo mode, an alert is shown. Its
		// button clears the function-executing flag and nothing is sent to the renderer.
		if (rendererInfo.isDemoNotSupport(function)) {
			mDialogManger = new DialogManager(getContext());
			mDialogManger.createAlertDialog(DialogManager.Alert.ALERT_DEMO, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					SoundEffect.start(SoundEffect.CLICK);
					HomeStatusHolder.setFunctionExecuting(false);
					mDialogManger = null;
				}
			});
			
			mDialogManger.show();
			
			return;
		}	
		
		
		ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZone);

		if (zoneStatus == null) {
			LogUtil.w("ZoneStatus[" + mZone + "] is null");
			return;
		}

		
		// Get current active function for the zone
		String beforeFunction = zoneStatus.getSelectedFunction();
		// "Local Music" is mapped to the renderer's media server function name, so the lookup
		// below finds a real input.
		if ("Local Music".equals(beforeFunction)) {
			beforeFunction = rendererInfo.getMediaServerFuncName();
		}
		ShortcutInfo before = rendererInfo.getShortcutByFunctionName(mZone,
																	 ShortcutInfo.CATEGORY_SOURCE,
																	 beforeFunction);
		String after = function.getFunctionName();
		
		// Local Music is shown at once, without waiting for a reply. The zone is switched to
		// "Media Server" only when the network status is play or pause and some zone uses a media
		// source, unless zone 1 does while the DMC plays.
		if (function.isFunction("Local Music")) {

			boolean invokeMusicServer = false;
			NetworkStatus myNetworkStatus = HomeStatusHolder
					.getHomeControl().getNetworkStatus();
			if (myNetworkStatus != null) {
				if ((NetworkStatus.PLAY_STATUS_PLAY == myNetworkStatus.getPlayStatus())
						|| (NetworkStatus.PLAY_STATUS_PAUSE == myNetworkStatus
								.getPlayStatus())) {
					invokeMusicServer = false;

					// Zone 1 is checked first, and its DMC-playing case breaks out of the loop
					// with false. For example, with zone 1 on "Tuner", zone 2 on "Media Server"
					// and status PLAY, the result is true. Each selected function must be
					// non-null.
					for (int z = 1; z <= rendererInfo.getZoneCount(); z++) {
						ZoneStatus localZoneStatus = HomeStatusHolder
								.getZoneStatus(z);

						if (localZoneStatus != null) {
							String selectedFunc = localZoneStatus
									.getSelectedFunction();
							if (selectedFunc.equals("Media Server") || selectedFunc.equals("Local Music")) {
								if (z == 1
										&& mDlnaManagerCommon.isDMCPlaying(true,true)) {
									invokeMusicServer = false;
									break;
								} else {
									invokeMusicServer = true;
								}
							}
						}
					}

				}
			}

			if (invokeMusicServer) {
				HomeStatusHolder
						.getHomeControl()
						.setInputFunction(
								mZone,
								"Media Server");
				DlnaStatusHolder.setNeedStopMusicServer(false);
			}

			// The zone status is updated locally because no renderer event will follow this
			// branch.
			zoneStatus.setSelectedFunction(function.getFunctionName());
			HomeStatusHolder.setZoneStatus(mZone, zoneStatus);

			showControl(mZone, function.getFunctionName(), false, true, false);
			return;
		}

		// Check if after selecting the function shortcut already seems to be
		// active one.
		if (after.equalsIgnoreCase(beforeFunction)) {
			if (beforeFunction.equals("Media Server")
					&& !mDlnaManagerCommon.isDMCPlaying(false,true)) {
				// Explicitly set the function
				HomeStatusHolder
						.getHomeControl()
						.setInputFunction(
								mZone,
								"Media Server");
				DlnaStatusHolder.setNeedStopMusicServer(false);
			}

			if (mFixControlScreen) {
				zoneStatus.setSelectedFunction(function.getFunctionName());
				HomeStatusHolder.setZoneStatus(mZone, zoneStatus);
				showControl(mZone, function.getFunctionName(),
						false /* playBack */, false /* fix control */, true /* force init */ );
			}

			return;
		}
		
		// Both the current function and the selected function are network or media server sources.
		if ( rendererInfo.isTypeAvReceiver() ) {
			if ( (before.getControlType() == ShortcutInfo.CONTROL_CONTENT_PLAYER
				|| before.getControlType() == ShortcutInfo.CONTROL_NET_USB )
			    && (function.getControlType() == ShortcutInfo.CONTROL_CONTENT_PLAYER 
			    || function.getControlType() == ShortcutInfo.CONTROL_NET_USB ) ) {

				HomeStatusHolder.getHomeControl().setInputFunction(mZone, after);
				HomeStatusHolder.setShortcutInfo(function);
				showControl(mZone, function.getFunctionName(), false, false, false);
				return;
			}
		}
		
		if (function.getFunctionName().equalsIgnoreCase("M-XPort")) {
			// An M-XPort shortcut must be an InputSourceShortcutInfo, or the cast throws. Without
			// a source-select timeout, the change is sent and no layout change or progress
			// follows.
			InputSourceShortcutInfo info = (InputSourceShortcutInfo)function;
			if (!info.hasSouceSelectTimeOut()) {
				HomeStatusHolder.getHomeControl().setInputFunction(mZone, function.getFunctionName());
				HomeStatusHolder.setFunctionExecuting(false);
				return;
			}
		}

		showProgress();

		// Remembered so continueAfterEvent can use this exact shortcut once the renderer confirms
		// the change.
		mNextShortcutInfo = function;
		
		HomeStatusHolder.setFunctionChangedWaiting(true);
		HomeStatusHolder.getHomeControl().setInputFunction(mZone, after);
		// Cleared so continueAfterEvent redraws the control for the new function.
		mFixControlScreen = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		// Any key press while help is visible only hides the help and is consumed.
		if (mHelpVisible == View.VISIBLE) {
			setHelpVisibility(View.GONE);
			return true;
		}

		// mHomePowerOff must be non-null. While the power-off screen shows, keys are left to other
		// handlers. A shown control gets the key first, and the flipper's showHome decides the
		// result otherwise.
		if (mHomePowerOff.getVisibility() == View.VISIBLE) {
			return false;
		} else if (mControlScreen.isShown()) {
			return mControlScreen.onKeyDown(keyCode, event) || EventRelayListener.getHomeViewFlipper().showHome();
		}
		
		return false;
	}
	
	@Override
	public void onPreViewRearrange(SaveStates saveStates) {
		super.onPreViewRearrange(saveStates);
		
	}	

	@Override
	public void onPostViewRearrange(SaveStates saveStates) {
		super.onPostViewRearrange(saveStates);
		
		// On tablets the help view is refreshed from the manager before refreshHelp mirrors
		// visibilities, so it works on current contents.
		if (SettingControl.isTablet(getContext())) {
			if (mHelpView != null && mDlnaManagerCommon != null) {
				mHelpView.refresh(mDlnaManagerCommon);
			}
		}

		
		refreshHelp();
	}	

	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
		super.onZoneStatusObtained(zone, zoneStatus);
		LogUtil.IN();
		// Each zone status that arrives is also stored in HomeStatusHolder for the setup menu.
		HomeStatusHolder.setSetupMenuZoneStatus(zone, zoneStatus);
	}
	
	/**
	 * True only while the power-off view is visible. Returns false when the layout has no such
	 * view.
	 */
	public boolean isHomeScreenPowerOff() {
		if (mHomePowerOff != null) {
			return mHomePowerOff.getVisibility() == View.VISIBLE ;
		}
		
		return false ;
	}
	
	public int getCurrentZone() {
		return mZone ;
	}


}
