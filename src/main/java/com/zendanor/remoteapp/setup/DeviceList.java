/*
 * Shows a setup screen that lists discovered network renderers and reacts when the user picks one.
 * The renderers are sorted and split into a compatible list, which also holds manually added IP
 * entries, and an incompatible list. RendererListTask builds the lists on a single background
 * thread and posts the result back to the main looper. There the result is dropped unless that
 * task is still the current one and the view is not paused. A 20-second runnable that reschedules
 * itself keeps calling searchDevice while the mIsRunnableStoped gate is open, and SSDP
 * notifications rebuild the list. Picking a compatible row selects that renderer, looking it up by
 * IP first if it is not alive; picking an incompatible row offers to launch or install a companion
 * app.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.DeviceDescriptionController;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.CommonSsdpListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.AppPreferences;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.OpenAppLauncherRemoteApp;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceList extends Setup.SetupViewBase implements View.OnClickListener, CommonSsdpListener{
	private ViewGroup mDandMDeviceList;
	private ViewGroup mInCompatibleDeviceList;
	private ViewGroup mManualAddDeviceList;
	/**
	 * Maps each row of the compatible list and of the manual IP entries to its renderer. onClick
	 * uses membership here to route a tap, and each list pass clears and refills it together with
	 * the views.
	 */
	private final Map<CheckedTextView, RendererInfo> mRendererMap = new HashMap<CheckedTextView, RendererInfo>();
	/**
	 * Maps incompatible rows to their renderers; a tap on one of these opens the companion-app
	 * dialog instead of selecting the renderer.
	 */
	private final Map<CheckedTextView, RendererInfo> mInCompatibleRendererMap = new HashMap<CheckedTextView, RendererInfo>();
	/**
	 * The latest list task. Results from any other instance are discarded, so replacing this field
	 * is what makes an older task stale.
	 */
	private RendererListTask mRendererListTask = null;
	private RendererByIpTask mRendererByIpTask;
	private RendererDetailTask mRendererDetailTask;
	private DialogManager mAlertDialog;
	private TextView mHeaderInCompatibleDeviceList;
	private Handler mHandler = new Handler();
	private Runnable mRunnable = new DeviceListeRunnable();
	/**
	 * Gate for the periodic search. executeRunnableDelayed posts nothing while it is true and
	 * cancelRunnableDelayed sets it, so every restart must clear it first.
	 */
	private boolean mIsRunnableStoped = true;
	private Button mReload = null;
	private Button mCannotFindAvrDevice;
	private Context mContext;
	private boolean isTablet = false;
	private String mAppPackageNameAvrRemote;
	private String mAppPackageNameRemoteApp;

	/**
	 * Interval between periodic searches, and the delay before the first one, in milliseconds.
	 */
	private static final int SEARCH_DELEY_TIMER = 20000; // 20 sec
	/**
	 * Static, so the title picked by the last initialize call is what every instance's getTitle
	 * returns.
	 */
	private static int TITLEBAR_TITLE;
	/**
	 * Static flag telling other code, through getManualDeviceSelectCheck, whether the last
	 * selection was a manually added IP entry.
	 */
	private static boolean mIsManualDeviceCheck;

	public DeviceList(Context context) {
		super(context);
		mContext = context;
	}

	public DeviceList(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaService) {
		super.refresh(dlnaService);
		// Cancelling sets the stop flag, so it must be cleared before the repost or
		// executeRunnableDelayed would skip it. The net effect is one pending search 20 seconds
		// from now.
		cancelRunnableDelayed(mRunnable);
		mIsRunnableStoped = false;
		executeRunnableDelayed(mRunnable, SEARCH_DELEY_TIMER);
		setSsdpListener(this);
	}

	@Override
	public void onPaused() {
		super.onPaused();
		// The timer is cancelled before the tasks because cancelling a reload RendererListTask
		// tries to reschedule it; with the stop flag already set, that reschedule does nothing.
		cancelRunnableDelayed(mRunnable);
		if (mRendererListTask != null ) {
			mRendererListTask.cancel();
			mRendererListTask = null;
		}
		if (mRendererDetailTask != null) {
			mRendererDetailTask.cancel();
			mRendererDetailTask = null;
		}
		if (mRendererByIpTask != null) {
			mRendererByIpTask.cancel();
			mRendererByIpTask = null;
		}
		// Detached so SSDP notifications no longer rebuild the list while paused.
		setSsdpListener(null);
	}

	@Override
	public void onClick( View v )
	{
		SoundEffect.start(SoundEffect.CLICK);
		FirebaseAnalyticsModel.GAsetTime();
		if ( !isPaused() )
		{
			// Only row views registered by the last list pass are acted on; other views, and any
			// tap while paused, only play the click sound.
			if ( mRendererMap.containsKey( v ) )
			{
				selectRendererInfo( (CheckedTextView)v, Setup.SetupViews.VIEW_NONE );
			}
			else if ( mInCompatibleRendererMap.containsKey( v ) )
			{
				selectInCompatibleRendererInfo( (CheckedTextView)v );
			}
		}
	}


	@Override
	public void initialize(Object args) {
		// The incompatible section is used only when this app's package name contains "AVR".
		// Otherwise the header stays null, and later code checks for that.
		boolean isDevice = mContext.getPackageName().contains("AVR");
		if(isDevice) {
			mHeaderInCompatibleDeviceList = (TextView) findViewById(R.id.textview_incompati);
		}else {
			mHeaderInCompatibleDeviceList = null;
		}
		mDandMDeviceList = (ViewGroup)findViewById(R.id.setup_control_device_dandm_list);
		mManualAddDeviceList = (ViewGroup)findViewById(R.id.setup_control_device_manual_list);
		mInCompatibleDeviceList = (ViewGroup)findViewById(R.id.setup_control_device_incompatible);

		isTablet = SettingControl.isTablet(getContext());

		// The title depends on which layout variant was inflated, detected by which list container
		// id exists.
		if ( findViewById( R.id.compatible_device_list ) != null )
		{
			TITLEBAR_TITLE = R.string.wd_setup_detecteddev_compatible_model;
            if (isDevice) {
				TITLEBAR_TITLE = R.string.wd_brand_management_setup_title_detected_dev;
                mHeaderInCompatibleDeviceList.setVisibility(View.VISIBLE);
                mInCompatibleDeviceList.setVisibility(View.VISIBLE);
            } else {
			    TITLEBAR_TITLE = R.string.wd_setup_detecteddev_compatible_model;
			    final TextView explanation = (TextView)findViewById( R.id.detected_avrs_explanation );
			    explanation.setText( R.string.wd_setup_detecteddev_compatible_model_explanation );
				if (mHeaderInCompatibleDeviceList!=null) {
					mHeaderInCompatibleDeviceList.setVisibility(View.GONE);
				}
				mInCompatibleDeviceList.setVisibility(View.GONE);
            }
		}
		else if ( findViewById( R.id.incompatible_device_list ) != null )
		{
			TITLEBAR_TITLE = R.string.wd_setup_detecteddev_incompatible_model;
		}
		else
		{
			TITLEBAR_TITLE = R.string.wd_setup_title_separator;
		}
		mReload = (Button)findViewById(R.id.reload);
		if (mReload != null){
			// Reload starts a full rediscovery pass rather than re-reading the renderers already
			// known.
			mReload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundEffect.start(SoundEffect.CLICK);
					if (isPaused()){
						return;
					}
					setRendererList(true);
				}})
			;
		}
		mCannotFindAvrDevice = (Button) findViewById(R.id.cnt_find_avr);
		mCannotFindAvrDevice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On tablets the settings view becomes the first view and the help view is pushed
				// after it; on phones the help view is simply pushed on top.
				if (isTablet) {
					final Setup.ViewChanger viewChanger = mViewChanger.get();

					if ( viewChanger != null )
					{
						viewChanger.getCurrent();
						viewChanger.showFirstView( Setup.SetupViews.VIEW_S02_SETTINGS, null);
						viewChanger.showNextView(0, Setup.SetupViews.VIEW_DEVICE_NOT_FOUND_INFO);
					}
				}else {
					showNextView(Setup.SetupViews.VIEW_DEVICE_NOT_FOUND_INFO);
				}
			}
        } );
        setSsdpListener(this);
		// After a network change the known renderers are reloaded from scratch; otherwise the
		// current list is shown at once and a fresh search is started.
		if (isSSIDChanged()) {
			setRendererList(true); // to check Compatible /inCompatible list
		} else {
			setRendererList(false); // update renderer list from end device manager
			searchDevice();
		}
	}


	@Override
	public int getTitle() {
		return TITLEBAR_TITLE;
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	@Override
	public void onSsdpNotify(String udn, boolean alive) {
		setRendererList(false); // update renderer list from end device manager
	}
	/**
	 * Selects a compatible or manual row. A renderer that is not alive is first re-resolved by IP
	 * in RendererByIpTask, which checks the row itself on success, so this returns early without
	 * touching the checkmarks. Otherwise it checks only this row and starts RendererDetailTask
	 * with a callback that rebuilds the list on failure. It then stores the account username read
	 * from the device.
	 */
	private void selectRendererInfo( CheckedTextView selectedView, Setup.SetupViews next )
	{
		RendererInfo info = mRendererMap.get( selectedView );
		if ( !info.isAlive() )
		{
			if ( mRendererByIpTask != null )
			{
				mRendererByIpTask.cancel();
				mRendererByIpTask = null;
			}
			mRendererByIpTask = new RendererByIpTask( selectedView, next );
			mRendererByIpTask.execute( info );
			return;
		}

		for ( CheckedTextView view : mRendererMap.keySet() )
		{
			view.setChecked( false );
		}
		// Manual rows are labelled with their IP address, so a label equal to the renderer's IP
		// marks a manual selection.
		if(info.getIpAddress().equals(selectedView.getText())) {
			setManualDeviceSelectCheck(true);
		}else {
			setManualDeviceSelectCheck(false);
		}

		selectedView.setChecked( true );

		// Only one detail task runs at a time; an earlier one is cancelled first.
		if ( mRendererDetailTask != null )
		{
			mRendererDetailTask.cancel();
			mRendererDetailTask = null;
		}
		mRendererDetailTask = new RendererDetailTask( true, next, new FailCallback() );
		mRendererDetailTask.execute( info );

		String ipAddr = info.getIpAddress();
		// A port of 0 means none is known yet, so FetchPortNumberTask fetches it in the background
		// and does the username lookup. Otherwise the lookup uses the fixed port passed here, not
		// getWebAPIPort.
		if (info.getWebAPIPort() == 0) {
			LogUtil.d("Port no is zero");
			FetchPortNumberTask portNumberTask = new FetchPortNumberTask(ipAddr);
			portNumberTask.execute();
		} else {
			String userName = DMUtil.getHeosAccountUsername(ipAddr,
					1255);
			AppPreferences.setHeosUsername(getContext(), userName);
			LogUtil.d("username SPREF: "
					+ AppPreferences.getHeosUsername(getContext()));
		}
	}
	/**
	 * Handles a tap on an incompatible row. It records an analytics event when the row maps to a
	 * renderer, picks the two companion package names for this app's brand, and checks whether
	 * each is installed. getPackageInfo throws NameNotFoundException for a missing package, which
	 * leaves the matching flag false.
	 */
	private void selectInCompatibleRendererInfo(CheckedTextView selectedView) {
		LogUtil.d("selectInCompatibleRendererInfo");
		final RendererInfo renderer = mInCompatibleRendererMap.get(selectedView);


		if ( renderer != null )
		{
			FirebaseAnalyticsModel.initialize(renderer,mContext);
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_AppSettingControl,"Conduct App",null,0);
			LogUtil.d("renderer :" + renderer.getFriendlyName());
		}

		mAppPackageNameRemoteApp = "com.zendanor.denonremoteapp";
		mAppPackageNameAvrRemote = "com.zendanor.DenonAVRRemote";

		final PackageManager manager = mContext.getPackageManager();

		// Both default package names are replaced when this app's own package name contains the
		// brand word tested here.
		if(mContext.getPackageName().contains("Marantz")){
			mAppPackageNameRemoteApp = "com.zendanor.marantzremoteapp";
			mAppPackageNameAvrRemote = "com.zendanor.MarantzAVRRemote";
		}
		boolean isRemoteAppInstalled = false;
		try {
			if(manager.getPackageInfo(mAppPackageNameRemoteApp, PackageManager.GET_ACTIVITIES) != null){
				isRemoteAppInstalled = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		boolean isAvrRemoteInstalled = false;
		try {
			if(manager.getPackageInfo(mAppPackageNameAvrRemote, PackageManager.GET_ACTIVITIES) != null) {
				isAvrRemoteInstalled = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		guideRemoteApp(renderer,isRemoteAppInstalled, isAvrRemoteInstalled);

	}

	/**
	 * Puts the model into one of two groups by name pattern, then shows a dialog that either
	 * launches the matching companion app or sends the user to the store for it.
	 */
	private void guideRemoteApp(RendererInfo renderer,boolean isRemoteAppInstalled, boolean isAvrRemoteInstalled){

		int apiVersion = renderer.getApiVersion();
		LogUtil.d("apiVersion = "+apiVersion);
		String modelName = renderer.getDescriptionModelName();
		LogUtil.d("modelName = "+modelName);
		// Asterisks are stripped so the patterns below match the bare model name.
		modelName = modelName.replace("*", "");

		boolean mIsSpLine = false;
		boolean mIsUseOpenApp = false;
		boolean mAv01Line = false;
		boolean mSp109Line = false;
		boolean mIsSeries7200 = false;
		boolean mAv02Line = false;
		boolean bIsHifiLine = false;

		// Each flag below matches prefix and suffix patterns of the model name. "AVR-X2000" starts
		// with "AVR-X" and ends with "000", so it sets mIsUseOpenApp. "AVR-X1100W" ends with
		// "100W" and sets mIsSeries7200. "AVR-1713" sets mIsSpLine through its "13" suffix.
		if(modelName.startsWith("AVR")){
			if(modelName.endsWith("12") || modelName.endsWith("13")){
				mIsSpLine= true;
			}
		}
		if(modelName.startsWith("AVR-4520") ||
				(modelName.startsWith("AVR-X") && modelName.endsWith("000")) ||
				(modelName.startsWith("AVR-E") && modelName.endsWith("00")) ||
				modelName.equals("S800") || modelName.equals("S900")){
			mIsUseOpenApp = true;
		}
		if(mIsSpLine || mIsUseOpenApp){
			mIsSpLine = true;
		}
		if((modelName.startsWith("AV") && modelName.endsWith("01")) ||
				(modelName.startsWith("SR") && modelName.endsWith("07")) ||
				(modelName.startsWith("SR") && modelName.endsWith("08")) ||
				(modelName.startsWith("NR") && modelName.endsWith("03")) ||
				(modelName.startsWith("NR") && modelName.endsWith("04"))){
			mAv01Line = true;
		}
		if(modelName.startsWith("DNP-F109") ||
				modelName.equals("DRA-N5") ||
				modelName.equals("RCD-N8")){
			mSp109Line = true;
		}
		if(modelName.startsWith("AVR-X5200") ||
				modelName.startsWith("AVR-X7200") ||
				(modelName.startsWith("AVR-S") && modelName.endsWith("00W")) ||
				(modelName.startsWith("AVR-X") && modelName.endsWith("100W"))){
			mIsSeries7200 = true;
		}
		if((modelName.startsWith("AV") && modelName.endsWith("02")) ||
				(modelName.startsWith("SR") && modelName.endsWith("09")) ||
				(modelName.startsWith("NR") && modelName.endsWith("05"))){
			mAv02Line = true;
		}
		// Any single match puts the model in the first group; a name matching none of the patterns
		// uses the second companion app.
		if((mIsSpLine || mIsUseOpenApp || mAv01Line) ||
				(mSp109Line || mIsSeries7200 || mAv02Line)){
			bIsHifiLine = true;
		}
		// A new dialog manager replaces any earlier one; the button callbacks below dismiss it and
		// clear the field.
		mAlertDialog = new DialogManager(mContext,renderer);
		mAlertDialog.setRendererInfo(renderer);

		if(bIsHifiLine)
		{
			if(isRemoteAppInstalled){
				mAlertDialog.createConfirmDialog(DialogManager.Confirm.CONFIRM_LAUNCH_REMOTE_APP, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundEffect.start(SoundEffect.CLICK);
						LogUtil.IN();

						// Only the positive button launches the app; any button dismisses the
						// dialog.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							SoundEffect.start(SoundEffect.CLICK);

							Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mAppPackageNameRemoteApp);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
						mAlertDialog.dismissDialog();
						mAlertDialog = null;
					}
				});
			}else{
				showAppStore(DialogManager.Confirm.CONFIRM_INSTALL_REMOTE_APP,mAppPackageNameRemoteApp);
			}
		}else
		{
			if(isAvrRemoteInstalled){
				LogUtil.d("isAvrRemoteInstalled");

				mAlertDialog.createConfirmDialog( DialogManager.Confirm.CONFIRM_LAUNCH_AVR_REMOTE,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick( DialogInterface dialog, int which ) {
								SoundEffect.start(SoundEffect.CLICK);
								LogUtil.IN();

								if ( which == DialogInterface.BUTTON_POSITIVE ) {
									SoundEffect.start(SoundEffect.CLICK);

									Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mAppPackageNameAvrRemote);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mContext.startActivity(intent);
								}
								mAlertDialog.dismissDialog();
								mAlertDialog = null;
							}
						} );
			}
			else {
				LogUtil.d("!isAvrRemoteInstalled");
				showAppStore(DialogManager.Confirm.CONFIRM_INSTALL_AVR_REMOTE,mAppPackageNameAvrRemote);
			}
		}
		// Shows whichever confirm dialog the branch above built.
		mAlertDialog.show();
	}

	/**
	 * Builds, but does not show, a confirm dialog whose positive button opens the store page for
	 * packageName; guideRemoteApp shows it afterwards.
	 */
	private void showAppStore(DialogManager.Confirm confirm,final String packageName){
		mAlertDialog.createConfirmDialog( confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick( DialogInterface dialog, int which )
					{

						LogUtil.IN();

						if ( which == DialogInterface.BUTTON_POSITIVE ) {
							SoundEffect.start(SoundEffect.CLICK);

							Intent intent = null;
							if(DMUtil.getAppStoreName().startsWith("Amazon")){
								String st = Locale.getDefault().toString();
								LogUtil.d("st =" + st);
								if(st.equals("ja_JP")){
									intent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://www.amazon.co.jp/gp/mas/dl/android?p="
													+ packageName));
								} else if (st.equals("fr_FR")) {
									intent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://www.amazon.fr/gp/mas/dl/android?p="
													+ packageName));
								} else if(st.equals("de_DE")) {
									intent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://www.amazon.de/gp/mas/dl/android?p="
													+ packageName));
								} else if (st.equals("es_ES")) {
									intent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://www.amazon.es/gp/mas/dl/android?p="
													+ packageName));
								} else if (st.equals("it_IT")) {
									intent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://www.amazon.it/gp/mas/dl/android?p="
													+ packageName));
								} else{
									intent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="
													+ packageName));
								}
							}else{
								intent = new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id=" + packageName));
							}
							mContext.startActivity(intent);
							LogUtil.d("startActivity(intent)");
						}
						mAlertDialog.dismissDialog();
						mAlertDialog = null;
					}
				} );
	}

	/**
	 * Passed to RendererDetailTask; rebuilding the list from the known renderers restores a
	 * consistent list after a failed selection.
	 */
	private class FailCallback implements Runnable
	{
		@Override
		public void run()
		{
			setRendererList(false);
		}
	}

	/**
	 * Starting a new pass cancels the previous one and replaces mRendererListTask, so only the
	 * newest pass can publish its result.
	 */
	private void setRendererList(boolean reload)
	{
		if ( mRendererListTask != null )
		{
			mRendererListTask.cancel();
		}
		mRendererListTask = new RendererListTask(reload);
		mRendererListTask.execute();
	}

	/**
	 * Builds the row views for both lists. With reload set, it returns no discovered renderers and
	 * calls reloadRendererInfos on the main thread, so only manual entries appear until discovery
	 * reports back. Without reload, it shows the known renderers, sorted and filtered.
	 */
	private class RendererListTask  {
		private boolean mReload;
		/**
		 * Volatile because it is set on the main thread and checked by the posted result callback.
		 */
		private volatile boolean mCancelled;
		private ExecutorService executor;

		RendererListTask(boolean reload) {
			mReload = reload;
		}

		protected void onPreExecute() {
			showStatusBarIndicator();
			showProgress();
			// A reload pass owns the search timer: it stops the timer here and reopens the gate,
			// and onPostExecute or onCancelled posts it again.
			if (mReload) {
				cancelRunnableDelayed(mRunnable);
				mIsRunnableStoped = false;
			}
		}

		protected RendererInfo[] doInBackground() {
			if (mReload) {
				return new RendererInfo[0];
			} else {
				RendererInfo[] rendererList = getRendererInfos();
				// Sorting comes before filtering, so the renderers that are kept stay in sorted
				// order.
				Arrays.sort(rendererList, new RendererInfoComparator());
				final RendererInfo[] list = new RendererInfo[rendererList.length];
				int count = 0;
				for (RendererInfo renderer : rendererList) {
					//CI MODE entry
					LogUtil.d("CIMODE ip fetch>>" +renderer.getIpAddress());

					// Renderers for which DMUtil.isAVRRemoteAppCIMode returns true are left out.
					// With three sorted renderers where only the second is in that mode, the
					// result is the first and third, in that order, in an array of length 2.
					if(!DMUtil.isAVRRemoteAppCIMode(renderer.getIpAddress())){
						list[count] = renderer;
						LogUtil.d("CIMODE adding" + renderer.getIpAddress());
						++count;
					}
				}
				return Arrays.copyOf(list, count);
			}
		}

		protected void onPostExecute(RendererInfo[] renderers) {

			if (!mCancelled && (mRendererListTask == this) && !isPaused()) {
				LogUtil.d("Testing>>>"+ renderers.length);
				if (mReload) {
					reloadRendererInfos();
				}
				final LayoutInflater inflater = LayoutInflater
						.from(getContext());
				final SettingControl settings = SettingControl
						.getInstance(getContext());
				final RendererInfo currentInfo = getRendererInfo();
				final String currentUdn = (currentInfo != null) ? currentInfo
						.getUdn() : "";
				// Both maps and all three containers are cleared together, so no old row stays
				// registered with a stale renderer.
				mRendererMap.clear();
				mInCompatibleRendererMap.clear();
				if (mDandMDeviceList != null) mDandMDeviceList.removeAllViews();
				if (mManualAddDeviceList != null) mManualAddDeviceList.removeAllViews();
				if (mInCompatibleDeviceList != null) mInCompatibleDeviceList.removeAllViews();
				if (renderers.length != 0) {
					for (RendererInfo renderer : renderers) {
						if (renderer != null) {
							String name = renderer.getFriendlyName();
							ViewGroup parent = null;
							Map<CheckedTextView, RendererInfo> map = null;
							boolean detected = false;
							final RendererChecker.CheckResult ret = RendererChecker
									.detectRenderer(getContext(), renderer);
							// Rows for checker results other than Compatible or Incompatible are
							// skipped entirely.
							if (ret == RendererChecker.CheckResult.Compatible) {
								parent = mDandMDeviceList;
								map = mRendererMap;
								detected = true;
							} else if (ret == RendererChecker.CheckResult.Incompatible) {
								parent = mInCompatibleDeviceList;
								map = mInCompatibleRendererMap;
								detected = false;
							} else {
								continue;
							}
							final CheckedTextView line = SettingsUtil
									.createCheckboxTextView(inflater, parent,
											DeviceList.this, name);
							// The row for the currently selected renderer starts checked, matched
							// by UDN ignoring case.
							if (currentUdn.equalsIgnoreCase(renderer.getUdn())) {
								line.setChecked(true);
							}
							// Incompatible rows get no check mark drawable, since tapping them
							// opens the companion-app dialog instead of selecting.
							if (!detected) {
								line.setCheckMarkDrawable(null);
							}
							map.put(line, renderer);
						}
					}
				}

				// Manual IP entries go into the compatible container and mRendererMap, labelled
				// with their IP and sorted numerically by address.
				final RendererInfo[] ipRendererList = settings.getMenualRendererList();
				if (ipRendererList != null) {
					Arrays.sort(ipRendererList, new IpRendererInfoComparator());
					if (ipRendererList.length != 0) {
						for (RendererInfo ipRenderer : ipRendererList) {
							// Prefers the discovered renderer with the same UDN over the stored
							// entry. On a reload pass the discovered array is empty, so the stored
							// entry is used.
							final RendererInfo ip = checkIpRenderer(renderers, ipRenderer, settings);
							final CheckedTextView line = SettingsUtil.createCheckboxTextView(inflater, mDandMDeviceList, DeviceList.this, ip.getIpAddress());
							if (currentUdn.equalsIgnoreCase(ip.getUdn())) {
								line.setChecked(true);
								setManualDeviceSelectCheck(true);
							}
							mRendererMap.put(line, ip);
						}
					}
				}
				// On reload the search timer is restarted here; the gate was reopened in
				// onPreExecute.
				if (mReload) {
					executeRunnableDelayed(mRunnable,SEARCH_DELEY_TIMER);
				}
				// The incompatible header is shown only when at least one incompatible row was
				// added.
				if (mHeaderInCompatibleDeviceList != null){
					if (mInCompatibleDeviceList.getChildCount() > 0) {
						mHeaderInCompatibleDeviceList.setVisibility(View.VISIBLE);
					} else {
						mHeaderInCompatibleDeviceList.setVisibility(View.GONE);
					}
				}
				// A reload pass leaves the progress indicator up, for a later non-reload pass or
				// selection lookup to dismiss.
				if (!mReload) {
					dismissProgress();
				}
			}
		}

		/**
		 * shutdownNow interrupts the background work, and the flag stops a result already posted
		 * from being applied. A reload pass also reschedules the search timer, which does nothing
		 * if the caller has already set the stop flag.
		 */
		protected void onCancelled() {
			mCancelled = true;
			if (executor != null)
				executor.shutdownNow();
			if (mReload) {
				executeRunnableDelayed(mRunnable, SEARCH_DELEY_TIMER);
			}
		}


		/**
		 * Runs onPreExecute on the caller's thread and the list work on a new single-thread
		 * executor. The result is applied back on the main looper, under the same staleness check
		 * as onPostExecute.
		 */
		public void execute() {
			onPreExecute();
			executor = Executors.newSingleThreadExecutor();
			final Handler handler = new Handler(Looper.getMainLooper());
			executor.submit(new Runnable() {
				@Override
				public void run() {
					final RendererInfo [] rendererInfos = doInBackground();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (!mCancelled && (mRendererListTask == RendererListTask.this) && !isPaused()) {
								onPostExecute(rendererInfos);
							}
						}
					});
				}
			});
		}

		public void cancel() {
			onCancelled();
		}
	}

	/**
	 * Returns the discovered renderer whose UDN matches the stored manual entry, ignoring case and
	 * skipping null slots, or the stored entry when none matches. A match with the same friendly
	 * name but a different IP is returned as is; any other match is passed to
	 * registerMenualRenderer first.
	 */
	private RendererInfo checkIpRenderer(RendererInfo[] renderers, RendererInfo ip, SettingControl settings) {
		for (RendererInfo renderer : renderers) {
			if (renderer != null && renderer.getUdn().equalsIgnoreCase(ip.getUdn())) {
				if (renderer.getFriendlyName().equalsIgnoreCase(ip.getFriendlyName()) && !(renderer.getIpAddress().equalsIgnoreCase(ip.getIpAddress()))) {
					return renderer;
				} else {
					settings.registerMenualRenderer(renderer);
					return renderer;
				}
			}
		}
		return ip;
	}

	/**
	 * Orders manual entries by IPv4 address read as an unsigned number.
	 */
	private static class IpRendererInfoComparator implements Comparator<RendererInfo>
	{
		@Override
		public int compare( RendererInfo lhs, RendererInfo rhs )
		{
			final int l = toInt(lhs.getIpAddress()) + Integer.MIN_VALUE;
			final int r = toInt(rhs.getIpAddress()) + Integer.MIN_VALUE;
			return (l < r) ? -1 : ((l == r) ? 0 : 1);
		}
		private int toInt(String ipaddress) {
			// Expects dotted four-part decimal text. Octets from 0 to 255 fill separate bytes, so
			// adding the shifted parts gives the same bits as combining them.
			String[] num = ipaddress.split("\\.");
			return (Integer.valueOf(num[0])<<24)
					+ (Integer.valueOf(num[1])<<16)
					+ (Integer.valueOf(num[2])<<8)
					+ Integer.valueOf(num[3]);
		}
	}

	/**
	 * Renderers with the same brand code are ordered by friendly name, ignoring case. Between two
	 * codes that are both not BRAND_CODE_OTHER, the order is ascending when RemoteApp.isDenonApp()
	 * is true and descending otherwise. When one side is BRAND_CODE_OTHER, the codes are compared
	 * in descending order.
	 */
	private class RendererInfoComparator implements Comparator<RendererInfo>
	{
		@Override
		public int compare( RendererInfo lhs, RendererInfo rhs )
		{
			final int lb = lhs.getBrandCode();
			final int rb = rhs.getBrandCode();
			if ( lb == rb )
			{
				final String ln = lhs.getFriendlyName();
				final String rn = rhs.getFriendlyName();
				return ln.compareToIgnoreCase( rn );
			}
			else if ( ( lb != RendererInfo.BRAND_CODE_OTHER ) && ( rb != RendererInfo.BRAND_CODE_OTHER ) )
			{
                if (RemoteApp.isDenonApp()) {//Denon Brand logo to be on top
					return lb - rb;
				} else {//Marantz Brand logo to be on top
					return rb - lb;
				}
			}
			else
			{
				return -( lb - rb );
			}
		}
	}

	/**
	 * Writes the static flag, so the value outlives this view and is shared by every instance.
	 */
	void setManualDeviceSelectCheck(boolean isCheck) {
		mIsManualDeviceCheck = isCheck;
	}

	public static boolean getManualDeviceSelectCheck() {
		return mIsManualDeviceCheck;
	}

	/**
	 * Re-resolves a renderer that is not alive by its IP address on a background thread, then
	 * completes the selection on the main thread. Results are applied only while this is still
	 * mRendererByIpTask and the view is not paused.
	 */
	private class RendererByIpTask {
		private volatile boolean mCancelled;
		RendererInfo mOrgRendererInfo;
		Setup.SetupViews mNext;
		CheckedTextView mView;
		private ExecutorService mExecutor;

		RendererByIpTask( CheckedTextView v, Setup.SetupViews next )
		{
			mView = v;
			mNext = next;
		}

		protected void onPreExecute()
		{
			showStatusBarIndicator();
		}

		protected RendererInfo doInBackground(RendererInfo rendererInfo)
		{
			mOrgRendererInfo = rendererInfo;
			return getRendererByIp( mOrgRendererInfo.getIpAddress() );
		}

		protected void onPostExecute( RendererInfo renderer )
		{
			// A null result leaves the list unchanged. A renderer reporting an API version below
			// 300 gets firmware-update guidance instead of being selected: version 299 is guided,
			// and 300 is selected.
			if ( !mCancelled && ( mRendererByIpTask == this ) && !isPaused() )
			{
				dismissProgress();
				if ( renderer != null )
				{
					int apiVersion = renderer.getApiVersion();
					LogUtil.d("apiVersion = "+apiVersion);
					if(apiVersion < 300){
						// older API version: guide the user to a firmware update
						OpenAppLauncherRemoteApp launcher = new OpenAppLauncherRemoteApp(getContext());
						launcher.guideFirmwareUpdateHiFi(renderer);
					}else{
						// Selecting clears every other check in the compatible list, stores the
						// renderer, resets home status to zone 1 and flags the change before
						// moving to the next view.
						for ( CheckedTextView view : mRendererMap.keySet() )
						{
							view.setChecked( false );
						}
						mView.setChecked( true );
						setRendererInfo( renderer );
						SettingControl.getInstance().addRenderer( renderer );
						HomeStatusHolder.init();
						renderer.setControlZone(1);
						HomeStatusHolder.setIsChangeRenderer(true);
						showNextView( mNext );
					}
				}
			}
		}

		/**
		 * Also dismisses the progress indicator, so a cancelled lookup does not leave it shown.
		 */
		protected void onCancelled()
		{
			mCancelled = true;
			if (mExecutor != null) mExecutor.shutdownNow();
			dismissProgress();
		}

		public void cancel()
		{
			onCancelled();
		}

		/**
		 * Mirrors RendererListTask.execute: the lookup runs on its own single-thread executor, and
		 * the result is posted to the main looper under the same staleness check.
		 */
		public void execute(final RendererInfo rendererInfo) {
			mExecutor = Executors.newSingleThreadExecutor();
			final Handler handler = new Handler(Looper.getMainLooper());
			onPreExecute();
			mExecutor.submit(new Runnable() {
				@Override
				public void run() {
					final RendererInfo rendererInfo1 = doInBackground(rendererInfo);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (!mCancelled && (mRendererByIpTask == RendererByIpTask.this) && !isPaused()) {
								onPostExecute(rendererInfo1);
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Runs one search and then reposts itself, giving a search every SEARCH_DELEY_TIMER
	 * milliseconds until the stop flag is set. The check at the top also drops a run that was
	 * already due.
	 */
	private class DeviceListeRunnable implements Runnable{
		@Override
		public void run()
		{
			LogUtil.IN();
			if (mIsRunnableStoped) {
				return;
			}
			showStatusBarIndicator();
			searchDevice();
			executeRunnableDelayed(this, SEARCH_DELEY_TIMER);
		}
	}

	/**
	 * Posts only while the gate is open, so callers that just cancelled must clear
	 * mIsRunnableStoped first.
	 */
	private void executeRunnableDelayed(Runnable ob, long delay) {
		if (!mIsRunnableStoped) {
			mHandler.postDelayed(ob, delay);
		}
	}

    /**
     * Closing the gate as well as removing the post means later executeRunnableDelayed calls are
     * also ignored until the flag is cleared again.
     */
    private void cancelRunnableDelayed(Runnable ob) {
        mIsRunnableStoped = true;
		mHandler.removeCallbacks(ob);
    }

	/**
	 * Reads the device's description port in the background and, when one is found, stores the
	 * account username fetched through that port in AppPreferences.
	 */
	private class FetchPortNumberTask {

		String mIpAddress;

		FetchPortNumberTask(String ipAddress) {
			mIpAddress = ipAddress;
		}

		protected Integer doInBackground() {
			int portNumber = 0;
			// Any failure, including a non-numeric reply, leaves the port at 0. The username
			// lookup is then skipped.
			try {
				final DeviceDescriptionController deviceDescriptionController = new DeviceDescriptionController();
				portNumber = Integer.parseInt(deviceDescriptionController
						.getDeviceDescriptionPortNo(mIpAddress));
			} catch (Exception e) {

			}
			return portNumber;
		}

		protected void onPostExecute(Integer portNumber) {
			LogUtil.d("portno" + portNumber);
			// A port of 0, which is what any failure returns, skips the lookup and leaves the
			// stored username unchanged.
			if (portNumber == 0) {
				return;
			}
			String userName = DMUtil.getHeosAccountUsername(mIpAddress,
					portNumber);
			AppPreferences.setHeosUsername(getContext(), userName);
			LogUtil.d("username SPREF: "
					+ AppPreferences.getHeosUsername(getContext()));
		}

		public void execute() {
			// Thread to retreive Port number from Upnp Server
			final ExecutorService executor = Executors.newSingleThreadExecutor();
			final Handler handler = new Handler(Looper.getMainLooper());
			executor.submit(new Runnable() {
				@Override
				public void run() {
					final int portno = doInBackground();
					handler.post(new Runnable() {
						@Override
						public void run() {
							onPostExecute(portno);
						}
					});
				}
			});
			// shutdown lets the submitted job finish and then lets the worker thread end; no
			// further work is accepted.
			executor.shutdown();
		}
	}

	/**
	 * Compares the stored last SSID with the current connection's SSID. A missing stored value
	 * counts as a change only when a current SSID exists, and a missing current SSID always counts
	 * as a change. Otherwise any difference between the two strings does.
	 */
	private boolean isSSIDChanged() {
        String lastSSID = AppPreferences.getLastSSID(getContext());
		WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String currentSSID = wifiInfo.getSSID();
		if (lastSSID == null) {
			return currentSSID != null;
		}
		if (currentSSID == null) {
			return true;
		}
		return !(lastSSID.contentEquals(currentSSID));
	}

}
