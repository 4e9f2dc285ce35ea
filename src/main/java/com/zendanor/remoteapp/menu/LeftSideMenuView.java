/*
 * Builds the app's side navigation menu and passes taps to a listener as integer menu ids. refresh
 * takes the current DLNA manager and renderer and starts setup-lock and menu-lock controls when
 * the device reports them. It then reads zone 1 power and calls setViewAndListener, which shows
 * the entries the device lists and sets their alpha from power, control zone and lock state. The
 * lock callbacks and the public power and zone setters re-run that same layout pass. mViewMap ties
 * ids to views so refreshCurrentMenu can mark one as selected and bold its label. onPaused tears
 * down the lock controls so the next refresh rebuilds them.
 */
package com.zendanor.remoteapp.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.MenuLockControl;
import com.zendanor.remoteapp.service.MenuLockListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SetupLockControl;
import com.zendanor.remoteapp.service.SetupLockListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.MenuLock;
import com.zendanor.remoteapp.service.deviceinfo.SetupLock;
import com.zendanor.remoteapp.service.status.MenuLockStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.setup.SetupHome;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.LinearLayoutEx;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Clicks on the audio-to-network entries are forwarded only while zone 1 is on and is the
 * controlled zone. Control, application settings, change AVR, about and web control are forwarded
 * whenever a listener is set.
 */
public class LeftSideMenuView extends LinearLayoutEx
 implements View.OnClickListener {
	/**
	 * Ids passed to MenuLeftSideListener.onMenuSelected and used as keys in mViewMap; ID_NON
	 * matches no key, so no entry is drawn as selected.
	 */
	public static final int ID_CONTROL = 0;
	public static final int ID_AUDIO = 1;
	public static final int ID_VIDEO = 2;
	public static final int ID_INPUTS = 3;
	public static final int ID_SPEAKERS = 4;
	public static final int ID_GENERAL = 5;
	public static final int ID_NETWORK = 6;
	public static final int ID_APP_SETTING = 7;
	public static final int ID_CHANGE_AVR = 8;
	public static final int ID_ABOUT = 9;
	public static final int ID_WEBCONTROL = 10;
	public static final int ID_NON = -1;

	/**
	 * Fixed-size lists built by Arrays.asList. The CI-mode list leaves out ID_NETWORK, matching
	 * the five views that setViewAndListener dims while the menu lock is on.
	 */
	public static final List<Integer> sSetupMenuIdList =
	        Arrays.asList(ID_AUDIO, ID_VIDEO, ID_INPUTS, ID_SPEAKERS, ID_GENERAL, ID_NETWORK);
	public static final List<Integer> sCIModeMenuIdList =
            Arrays.asList(ID_AUDIO, ID_VIDEO, ID_INPUTS, ID_SPEAKERS, ID_GENERAL);
	
	private static final boolean DEBUG_SHOWALL = false;
	
	/**
	 * Implemented by the hosting screen; receives one ID_ constant for each accepted click.
	 */
	public interface MenuLeftSideListener {
		public void onMenuSelected(int id);
	}
	
	/**
	 * Null until setMenuLeftSideListener and again after clearMenuLeftSideListener; while null
	 * every click is dropped.
	 */
	private MenuLeftSideListener mActivityListener;
	
	//Brand & FriendlyName
	private RelativeLayout mbrand_and_friendly_mobile;
	private LinearLayout mbrand_and_friendly_tablet;
	
	/**
	 * Container of the device-specific entries, hidden when no manager or renderer is available.
	 * If the layout lacks it, refresh only updates the selection styling.
	 */
	private  View             mControlLayout        = null;
	/**
	 * Set by refresh and cleared in onPaused; while null, itemSelectedWithCondition and the two
	 * status setters return early.
	 */
	private DlnaManagerCommon   mDlnaManagerCommon = null;
	/**
	 * Static, so the renderer and the zone-1 power flag below are shared by every instance of this
	 * view, not kept per instance.
	 */
	private static RendererInfo  mRendererInfo  = null;
	private static boolean        mIsMainZoneTurnedOn = false;
	
	/**
	 * Id drawn as selected by refreshCurrentMenu; starts as ID_NON.
	 */
	private int mCurrentMenuId = ID_NON;
	
	/**
	 * Keys are ID_ constants. onFinishInflate adds three entries and setViewAndListener adds the
	 * rest. On repeated passes existing keys are replaced, because SparseArray.append falls back
	 * to put for a key not above the last one.
	 */
	private SparseArray<View> mViewMap = new SparseArray<>();
	
	// SetupLock
	private SetupLockControl    mSetupLockControl;
	/**
	 * Updated only from the setup-lock listener callbacks; when true, all six setup entries are
	 * dimmed.
	 */
	private boolean        mIsSetupLock;

	private MenuLockControl          mMenuLockControl;
	/**
	 * Read once synchronously in refresh, then updated by menu-lock callbacks. When true, the
	 * first five setup entries are dimmed while network keeps its alpha.
	 */
	private boolean             mIsMenuLockCIMode;

	public LeftSideMenuView(Context context) {
		super(context);
	}
	
	public LeftSideMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Also hands the listener to HomeStatusHolder, so both paths deliver to the same receiver.
	 */
	public void setMenuLeftSideListener(MenuLeftSideListener activityListener) {
		mActivityListener = activityListener;
		HomeStatusHolder.setMenuLeftSideListener(activityListener);
	}

	public void clearMenuLeftSideListener() {
		mActivityListener = null;
		HomeStatusHolder.setMenuLeftSideListener(null);
	}
	
	/**
	 * Releases both lock controls and nulls them. The create methods build a new control only when
	 * the field is null, so the next refresh subscribes again.
	 */
	@Override
	public void onPaused() {
		if (mSetupLockControl != null) {
		    mSetupLockControl.unInit();
		    mSetupLockControl = null;
		}
		if (mMenuLockControl != null) {
		    mMenuLockControl.unInit();
		    mMenuLockControl = null;
		}
		mDlnaManagerCommon = null;
		super.onPaused();
	}
	
	/**
	 * Wires the three entries that exist for every device. The per-device entries are wired later
	 * in setViewAndListener, once a renderer is known.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		mbrand_and_friendly_mobile = (RelativeLayout)this.findViewById(R.id.brand_and_friendly_mobile);
		mbrand_and_friendly_tablet = (LinearLayout)this.findViewById(R.id.brand_and_friendly_tablet);
		mControlLayout = findViewById(R.id.control_layout);
		
		View menuView;
		menuView = findViewById(R.id.appsetting);
		menuView.setOnClickListener(this);
		mViewMap.append(ID_APP_SETTING, menuView);

		menuView = findViewById(R.id.change_avr_layout);
		menuView.setOnClickListener(this);
		mViewMap.append(ID_CHANGE_AVR, menuView);

		menuView = findViewById(R.id.about_layout);
		menuView.setOnClickListener(this);
		mViewMap.append(ID_ABOUT, menuView);

	}
	
	/**
	 * Order matters here. The lock controls, zone-1 power and menu-lock flag are set before
	 * setViewAndListener, because that method reads them to choose alpha values. Setup-lock state
	 * arrives later through mOnSetupLockListener, which repeats the layout pass.
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon){
		if(mControlLayout != null){
			mDlnaManagerCommon = dlnaManagerCommon;
			if(mDlnaManagerCommon != null){
				mRendererInfo = mDlnaManagerCommon.getRenderer();
				// With no renderer, the device entries are hidden and the friendly name is
				// cleared, since setFriendlyName treats null as empty.
				if(mRendererInfo == null){
					mControlLayout.setVisibility(View.GONE);
					
					setFriendlyName(mRendererInfo);
				}else{
					createSetupLockControl(mDlnaManagerCommon);

					if(mSetupLockControl != null){
						List<String> types = Collections.singletonList("lock");
						// The reply goes to mOnSetupLockListener rather than being returned, so
						// mIsSetupLock may still hold its earlier value when setViewAndListener
						// runs below.
						mSetupLockControl.requestSetupLock(true, types);
					}
					// Zone 1 is the zone the control-zone checks compare against. When no status
					// is cached, the earlier static value of mIsMainZoneTurnedOn is kept.
					ZoneStatus mainZoneStatus = HomeStatusHolder.getZoneStatus(1);
					LogUtil.d("mainZoneStatus = " + mainZoneStatus);
					if(mainZoneStatus != null){
						mIsMainZoneTurnedOn = mainZoneStatus.getPower() == HomeControl.POWER_ON;
					}
					LogUtil.d("mIsMainZoneTurnedOn = " + mIsMainZoneTurnedOn);

					createMenuLockControl(mDlnaManagerCommon);
		            if(mMenuLockControl != null) {
		                List<String> types = Collections.singletonList("lock");
		                // Unlike the setup lock, this call returns the status directly, so
		                // mIsMenuLockCIMode is current before the layout pass. If no control was
		                // created, the flag keeps its earlier value.
		                MenuLockStatus menuLockStatus = mMenuLockControl.getMenuLock(true, types);
		                mIsMenuLockCIMode = MenuLockStatus.isMenuLock(menuLockStatus);
		            }
					
					mControlLayout.setVisibility(View.VISIBLE);
					
					LogUtil.d("calling setViewAndListener");
					setViewAndListener(mRendererInfo);
					
					setFriendlyName(mRendererInfo);
					
					//Change Friendly name support
					if(SettingControl.isTablet(getContext())){
						mbrand_and_friendly_mobile.setVisibility(View.GONE);
						mbrand_and_friendly_tablet.setVisibility(View.VISIBLE);
					}else{
						mbrand_and_friendly_mobile.setVisibility(View.VISIBLE);
						mbrand_and_friendly_tablet.setVisibility(View.GONE);
					}
					
					// Only the AVR category replaces the change-device label text; other
					// categories keep the text from the layout.
					int productCategory = mRendererInfo.getProductCategory();
					if(productCategory == RendererInfo.PRODUCT_CATEGORY_AVR){
						// Use the alternative "change AVR" menu text for this product category.
						TextView menuTextView = (TextView) findViewById(R.id.menu_change_avr_text);
						menuTextView.setText(getContext().getResources().getString(R.string.setupmenu_app_change_avr));
					}
				}
			}else{
				// A null manager hides the device entries and leaves mDlnaManagerCommon null, so
				// conditional clicks are dropped until a manager is passed again.
				mControlLayout.setVisibility(View.GONE);
			}
		}
		// Runs on every path, so selection styling covers whatever entries mViewMap holds at this
		// point.
		refreshCurrentMenu();
	}
	
	/**
	 * Does not notify the listener; it only changes which entry is drawn as selected.
	 */
	public void setCurrentMenu(int id) {
		LogUtil.d("setCurrentMenu:" + id);
		mCurrentMenuId = id;
		refreshCurrentMenu();
	}
	
	/**
	 * Marks only the entry whose key equals mCurrentMenuId. For example, setCurrentMenu(ID_ABOUT)
	 * selects about_layout and bolds menu_about_text, while every other mapped entry returns to
	 * normal weight. With ID_NON nothing is selected.
	 */
	private void refreshCurrentMenu() {
		for (int i = 0; i < mViewMap.size(); i++) {
			int menuId = mViewMap.keyAt(i);
			boolean selected = menuId == mCurrentMenuId;
			
			View view = mViewMap.valueAt(i);
			if (view != null) {
				view.setSelected(selected);
				updateTextStyle(view);
			}
		}
	}
	
	/**
	 * Finds a menu view's label by comparing the view with each known layout. webcontrol_layout
	 * has no label here, so its typeface never changes with selection.
	 */
	private void updateTextStyle(View view) {
		if (view != null) {
			TextView menuTextView = null;
			if (view == findViewById(R.id.control)) {
				menuTextView = (TextView) findViewById(R.id.control_text);
			}else if (view == findViewById(R.id.audio_layout)) {
				menuTextView = (TextView) findViewById(R.id.menu_audio_text);
			}else if (view == findViewById(R.id.video_layout)) {
				menuTextView = (TextView) findViewById(R.id.menu_video_text);
			}else if (view == findViewById(R.id.inputs_layout)) {
				menuTextView = (TextView) findViewById(R.id.menu_inputs_text);
			}else if (view == findViewById(R.id.speakers_layout)) {
				menuTextView = (TextView) findViewById(R.id.menu_speakers_text);
			}else if (view == findViewById(R.id.network_layout)) {
				menuTextView = (TextView) findViewById(R.id.menu_network_text);
			}else if (view == findViewById(R.id.general_layout)) {
				menuTextView = (TextView) findViewById(R.id.menu_general_text);
			}else if (view == findViewById(R.id.appsetting)) {
				menuTextView = (TextView) findViewById(R.id.menu_appsettings_text);
			}else if (view == findViewById(R.id.change_avr_layout)) {
				menuTextView = (TextView) findViewById(R.id.menu_change_avr_text);
			}else if (view == findViewById(R.id.about_layout)) {
				menuTextView = (TextView) findViewById(R.id.menu_about_text);
			}

			if (menuTextView != null) {
				boolean isSelected = view.isSelected();
				int style = isSelected ? Typeface.BOLD : Typeface.NORMAL;
				menuTextView.setTypeface(null, style);
			}
		}
	}

	/**
	 * Tablet and phone layouts use different text views. A null renderer or a null friendly name
	 * empties and hides the chosen view instead of leaving old text.
	 */
	private void setFriendlyName(RendererInfo rendererInfo){
		TextView friendlyNameTextView = null;
		if(SettingControl.isTablet(getContext())){
			friendlyNameTextView = (TextView)this.findViewById(R.id.friendly_name_textview_tablet);
			if(friendlyNameTextView != null){
				if (rendererInfo != null) {
					String friendly_name = rendererInfo.getFriendlyName();
					if (friendly_name != null) {
						friendlyNameTextView.setText(friendly_name);
						friendlyNameTextView.setVisibility(View.VISIBLE);
					} else {
						friendlyNameTextView.setText("");
						friendlyNameTextView.setVisibility(View.GONE);
					}
				} else {
					friendlyNameTextView.setText("");
					friendlyNameTextView.setVisibility(View.GONE);
				}
			}
		}else {
			friendlyNameTextView = (TextView) this.findViewById(R.id.friendly_name_textview);
			if(friendlyNameTextView != null){
				if (rendererInfo != null) {
					String friendly_name = rendererInfo.getFriendlyName();
					if (friendly_name != null) {
						friendlyNameTextView.setText(friendly_name);
						friendlyNameTextView.setVisibility(View.VISIBLE);
					} else {
						friendlyNameTextView.setText("");
						friendlyNameTextView.setVisibility(View.GONE);
					}
				} else {
					friendlyNameTextView.setText("");
					friendlyNameTextView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Can run many times: from refresh, both setters and both lock callbacks. Each pass rewires
	 * click listeners, hides five optional entries and then reveals only those named in the
	 * device's menu list. Network is not hidden first, so it keeps its earlier visibility when the
	 * device does not list it.
	 */
	private void setViewAndListener(RendererInfo rendererInfo) {
		LogUtil.IN();
		if(rendererInfo != null){
			View           menu_control_view  = findViewById(R.id.control);
			menu_control_view.setOnClickListener(this);
			mViewMap.append(ID_CONTROL, menu_control_view);

			//Audio button
			View           menu_audio_view  = findViewById(R.id.audio_layout);
			menu_audio_view.setOnClickListener(this);
			ImageView      menu_audio_image  = (ImageView)menu_audio_view.findViewById( R.id.icon );
			mViewMap.append(ID_AUDIO, menu_audio_view);
			
			//Video button
			View           menu_video_view  = findViewById(R.id.video_layout);
			menu_video_view.setOnClickListener(this);
			ImageView      menu_video_image  = (ImageView)menu_video_view.findViewById( R.id.icon );
			mViewMap.append(ID_VIDEO, menu_video_view);
			
			//Inputs button
			View           menu_inputs_view  = findViewById(R.id.inputs_layout);
			menu_inputs_view.setOnClickListener(this);
			ImageView      menu_inputs_image  = (ImageView)menu_inputs_view.findViewById( R.id.icon );
			mViewMap.append(ID_INPUTS, menu_inputs_view);
			
			//Speaker button
			View           menu_speakers_view  = findViewById(R.id.speakers_layout);
			menu_speakers_view.setOnClickListener(this);
			ImageView      menu_speakers_image  = (ImageView)menu_speakers_view.findViewById( R.id.icon );
			mViewMap.append(ID_SPEAKERS, menu_speakers_view);
			
			//General button
			View           menu_general_view  = findViewById(R.id.general_layout);
			menu_general_view.setOnClickListener(this);
			ImageView      menu_general_image  = (ImageView)menu_general_view.findViewById( R.id.icon );
			mViewMap.append(ID_GENERAL, menu_general_view);

			//Network button
			View           menu_network_view  = findViewById(R.id.network_layout);
			menu_network_view.setOnClickListener(this);
			ImageView      menu_network_image  = (ImageView)menu_network_view.findViewById( R.id.icon );
			mViewMap.append(ID_NETWORK, menu_network_view);

			//Web Control button
			View menu_web_control_view = findViewById(R.id.webcontrol_layout);
			// Web control is shown only when isLEGOAVR is true and DMUtil does not exclude the
			// model name. It goes into mViewMap even when hidden.
			if (mRendererInfo != null
				&&  mRendererInfo.isLEGOAVR()
				&&  !DMUtil.isWebControlNotSupported(mRendererInfo.getDescriptionModelName())){
				menu_web_control_view.setVisibility(View.VISIBLE);
				menu_web_control_view.setOnClickListener(this);
			} else {
				menu_web_control_view.setVisibility(View.GONE);
			}
			mViewMap.append(ID_WEBCONTROL, menu_web_control_view);

			menu_audio_view.setVisibility  (View.GONE);
			menu_video_view.setVisibility  (View.GONE);
			menu_inputs_view.setVisibility (View.GONE);
			menu_speakers_view.setVisibility(View.GONE);
			menu_general_view.setVisibility(View.GONE);
			
			DeviceCapability.DeviceMenu menuList = rendererInfo.getDeviceCapabilityDeviceMenu();
			// Without a device menu list the setup home button is visible. With a list it stays
			// invisible unless a matched entry below finds the menus enabled.
			SetupHome setupHomeBtn = Setup.getSetupHomeButton();
			if (setupHomeBtn != null) {
				if(menuList == null){
					setupHomeBtn.setVisibility(View.VISIBLE);
				}else{
					setupHomeBtn.setVisibility(View.INVISIBLE);
				}
			}
			if(menuList != null){
				List<DeviceCapability.DeviceMenuListItem> menuItemList = menuList.getMenuItemList();
				if(menuItemList != null){
					// Menu names are matched by exact string. An unknown name leaves menuView and
					// imageView null, so nothing is shown and no icon is set for it.
					for (DeviceCapability.DeviceMenuListItem menuItem : menuItemList) {
						View menuView = null;
						ImageView imageView = null;
						
						if(menuItem == null){
							continue;
						}
						
						String menuId = menuItem.getMenuName();
						if(DMUtil.isEqualString("Audio", menuId)){
							menuView = menu_audio_view;
							imageView = menu_audio_image;
						}else if(DMUtil.isEqualString("Video", menuId)){
							menuView = menu_video_view;
							imageView = menu_video_image;
						}else if(DMUtil.isEqualString("Inputs", menuId)){
							menuView = menu_inputs_view;
							imageView = menu_inputs_image;
						}else if(DMUtil.isEqualString("Speakers", menuId)){
							menuView = menu_speakers_view;
							imageView = menu_speakers_image;
						}else if(DMUtil.isEqualString("General", menuId)){
							menuView = menu_general_view;
							imageView = menu_general_image;
						}else if(DMUtil.isEqualString("Network", menuId)){
							menuView = menu_network_view;
							imageView = menu_network_image;
						}
						
						LogUtil.d("menuView = " + menuView);
						if(menuView != null){
							menuView.setVisibility(View.VISIBLE);
							
							// The alpha work below runs once per matched item but always touches
							// the same views, so the result depends only on the flags. If no item
							// matches, alpha is left as it was.
							final View[] totalMenus = new View[] {
									menu_audio_view,
									menu_video_view,
									menu_inputs_view,
									menu_speakers_view,
									menu_general_view,
									menu_network_view,
							};
							
							final View[] totalMenusExceptControl = new View[] {
									menu_audio_view,
									menu_video_view,
									menu_inputs_view,
									menu_speakers_view,
									menu_general_view,
									menu_network_view,
							};
							
							final View[] totalMenusExceptSetupAndLock = new View[] {
									menu_audio_view,
									menu_video_view,
									menu_inputs_view,
									menu_speakers_view,
									menu_general_view,
							};

							// Menus are enabled only while the main zone is on and controlled.
							int controlZone = -1;
							// controlZone stays -1 when the manager has no renderer, which counts
							// as not controlling zone 1.
							RendererInfo rendererInfoCommon = mDlnaManagerCommon.getRenderer();

							if (rendererInfoCommon != null) {
								controlZone = rendererInfoCommon.getControlZone();
							}

							// Example: zone 1 on with controlZone 1 gives full alpha. Zone 1 on
							// with controlZone 2 reaches the last branch and dims. Zone 1 off dims
							// whatever the zone.
							boolean enable = mIsMainZoneTurnedOn && controlZone == 1;
							if (enable) {
								// Make enable all menu except control.
								for(int i = 0; i < 6; i++){
									final View menus = totalMenus[i];
									menus.setAlpha(1.0f);
								}
								if (setupHomeBtn != null) {
									setupHomeBtn.setVisibility(View.VISIBLE);
								}
							} else {
								if ((controlZone == 1)) {
									for(int i = 0; i < 6; i++){
										final View menus = totalMenus[i];
										menus.setAlpha(0.5f);
									}
								} else if (!mIsMainZoneTurnedOn) {
								// Main zone is turned off.
									for(int i = 0; i < 6; i++){
										final View menus = totalMenus[i];
										menus.setAlpha(0.5f);
									}
								} else {
								// Main zone is on, but another zone is controlled.
									for(int i = 0; i < 6; i++){
										final View menus = totalMenusExceptControl[i];
										menus.setAlpha(0.5f);
									}
								}
							}
							
							// Applied after the power branch, so a setup lock dims the entries
							// even when the zone check gave full alpha. Alpha only changes
							// appearance; clicks are gated separately in
							// itemSelectedWithCondition.
							if (mIsSetupLock) {
								// Dim all menus except control.
								for (int i = 0; i < 6; i++){
									final View menus = totalMenus[i];
									menus.setAlpha(0.5f);
								}
							}
							
							if (mIsMenuLockCIMode) {
							    // Dim all menus except control and network.
                                for (int i = 0; i < 5; i++){
                                    final View menus = totalMenusExceptSetupAndLock[i];
                                    menus.setAlpha(0.5f);
                                }
							}

						}
						// Set only when the name matched one of the six entries; the drawable id
						// comes from the device's menu item.
						if(imageView != null){
							int icon = menuItem.getIconDrawableId();
							imageView.setImageResource(icon);
						}
					}
				}
			}
		}
	}

	/**
	 * Consumes every touch that reaches this view, so touches on empty parts of the menu do not
	 * pass through to views behind it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return true;
	}

	/**
	 * Plays the click sound for every click, including ones that itemSelectedWithCondition later
	 * drops.
	 */
	@Override
	public void onClick(View v) {
		SoundEffect.start(SoundEffect.CLICK);
		final int viewId = v.getId();
		if (viewId == R.id.control) {
			itemSelected(ID_CONTROL);
		} else if (viewId == R.id.audio_layout) {
			itemSelectedWithCondition(ID_AUDIO);
		} else if (viewId == R.id.video_layout) {
			itemSelectedWithCondition(ID_VIDEO);
		} else if (viewId == R.id.inputs_layout) {
			itemSelectedWithCondition(ID_INPUTS);
		} else if (viewId == R.id.speakers_layout) {
			itemSelectedWithCondition(ID_SPEAKERS);
		} else if (viewId == R.id.general_layout) {
			itemSelectedWithCondition(ID_GENERAL);
		} else if (viewId == R.id.network_layout) {
			itemSelectedWithCondition(ID_NETWORK);
		} else if (viewId == R.id.appsetting) {
			itemSelected(ID_APP_SETTING);
		} else if (viewId == R.id.change_avr_layout) {
			itemSelected(ID_CHANGE_AVR);
		} else if (viewId == R.id.about_layout) {
			itemSelected(ID_ABOUT);
		} else if(viewId == R.id.webcontrol_layout) {
			itemSelected(ID_WEBCONTROL);
		}
	}
	
	/**
	 * Forwards without conditions; used for entries that must work whatever the zone state.
	 */
	private void itemSelected(int id) {
		if (mActivityListener != null) {
			mActivityListener.onMenuSelected(id);
		}
	}
	
	/**
	 * Uses the same rule as the alpha choice: the click is forwarded only when zone 1 is on and is
	 * the controlled zone. The lock flags are not read here.
	 */
	private void itemSelectedWithCondition(int id) {
		if (mActivityListener != null) {
			if (mDlnaManagerCommon == null) {
				return;
			}
			int controlZone = -1;
			RendererInfo rendererInfoCommon = mDlnaManagerCommon.getRenderer();

			if (rendererInfoCommon != null) {
				controlZone = rendererInfoCommon.getControlZone();
			}
			boolean enable = mIsMainZoneTurnedOn && controlZone == 1;
			if (enable) {
				mActivityListener.onMenuSelected(id);
			}
		}
	}

	/**
	 * Updates the shared zone-1 flag even when no manager is set, so a later layout pass sees it.
	 * The renderer is fetched only if none was cached.
	 */
	public void setMainZonePowerStatus(boolean turnedOn) {
		mIsMainZoneTurnedOn = turnedOn;
		if (mDlnaManagerCommon == null) {
			return;
		}
		if (mRendererInfo == null) {
			mRendererInfo = mDlnaManagerCommon.getRenderer();
		}
		LogUtil.d("mRendererInfo = " + mRendererInfo);
		setViewAndListener(mRendererInfo);
	}
	
	/**
	 * Repeats the layout pass and, like setMainZonePowerStatus, fetches the renderer only if none
	 * was cached.
	 */
	public void setSetupMenuZoneStatus(int zone, ZoneStatus orgZoneStatus) {
		LogUtil.IN();
		if (mDlnaManagerCommon == null) {
			return;
		}
		if (mRendererInfo == null) {
			mRendererInfo = mDlnaManagerCommon.getRenderer();
		}
		setViewAndListener(mRendererInfo);
	}
	
	/**
	 * Both callbacks store the flag and redo the layout, so the dimming follows lock changes
	 * pushed by the device as well as the first status reply.
	 */
	private SetupLockListener mOnSetupLockListener = new SetupLockListener() {
        @Override
        public void onNotify(SetupLockStatus status) {
            LogUtil.IN();
            mIsSetupLock = SetupLockStatus.isSetupLock(status);
            setViewAndListener(mRendererInfo);
        }

        @Override
        public void onNotifyStatusObtained(SetupLockStatus status) {
            LogUtil.IN();
            mIsSetupLock = SetupLockStatus.isSetupLock(status);
            setViewAndListener(mRendererInfo);
        }
	};

	/**
	 * Creates a control only when the renderer reports the setup lock as controllable and
	 * readable, and only once until onPaused clears the field. Otherwise mSetupLockControl stays
	 * null and refresh skips the request.
	 */
	private void createSetupLockControl(DlnaManagerCommon dlnaManagerCommon) {
        if (dlnaManagerCommon == null || dlnaManagerCommon.getRenderer() == null) {
            return;
        }

        SetupLock setupLockCapability =
                dlnaManagerCommon.getRenderer().getDeviceCapabilitySetupSetupLock();
        if (setupLockCapability == null || !setupLockCapability.isControl()
                || !setupLockCapability.isAvailableGetSetupLock()) {
            return;
        }

        if (mSetupLockControl == null) {
            mSetupLockControl = dlnaManagerCommon.createSetupLockControl(mOnSetupLockListener, false);
        }
    }
	
	/**
	 * Same pattern as the setup-lock listener, applied to the menu-lock (CI mode) flag.
	 */
	private MenuLockListener mOnMenuLockListener = new MenuLockListener() {
        @Override
        public void onNotify(MenuLockStatus status) {
            LogUtil.IN();
            mIsMenuLockCIMode = MenuLockStatus.isMenuLock(status);
            setViewAndListener(mRendererInfo);
        }

        @Override
        public void onNotifyStatusObtained(MenuLockStatus status) {
            LogUtil.IN();
            mIsMenuLockCIMode = MenuLockStatus.isMenuLock(status);
            setViewAndListener(mRendererInfo);
        }
}; 
	
	/**
	 * Uses the same gating as createSetupLockControl but reads the menu-lock capability. A missing
	 * capability leaves mMenuLockControl null and the CI flag unchanged.
	 */
	private void createMenuLockControl(DlnaManagerCommon dlnaManagerCommon) {
	    if (dlnaManagerCommon == null || dlnaManagerCommon.getRenderer() == null) {
	        return;
	    }
	    
	    MenuLock menuLockCapability = dlnaManagerCommon.getRenderer().getDeviceCapabilityMenuLock();
	    if (menuLockCapability == null || !menuLockCapability.isControl()
	    		|| !menuLockCapability.isAvailableGetMenuLock()) {
	    	return;
	    }
	    
	    if (mMenuLockControl == null) {
	        mMenuLockControl = dlnaManagerCommon.createMenuLockControl(mOnMenuLockListener,false);
	    }
	}

}
