/*
 * Opens an external app named by mAppPackageName, or guides the user to install it. Subclasses
 * fill the package name and the protected dialog strings in their constructors before open is
 * called. When built with a DlnaManagerCommon, open first checks the player status and, if media
 * server content is in use, shows a confirm dialog that sends cursor-left commands before the
 * launch. Otherwise an installed app is launched through its launch intent, and a missing app
 * leads to an install page intent or an install dialog. When mFinishLater is set, the install
 * paths finish the Context, which must then be an Activity.
 */
package com.zendanor.remoteapp.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.SpotifyConnectInstallGuideDialog;
import com.zendanor.remoteapp.views.SpotifyConnectLaunchGuideDialog;

import java.util.Locale;

public class OpenAppLauncher {
	private static final String APP_PACKAGE_NAME_SPOTIFYCONNECT =	"com.spotify.music";

	/**
	 * Pause in milliseconds between the two cursor-left commands in showAppLaunchDialog.
	 */
	private static final int CURSOR_INTERVAL		= 250;

	protected Context		mContext;
	/**
	 * When true, the install paths cast mContext to Activity and finish it.
	 */
	private	boolean			mFinishLater;
	/**
	 * Null when the one-argument constructor is used; open then skips the media server check.
	 */
	private DlnaManagerCommon	mDlnaManagerCommon;


	/**
	 * Set by subclasses; isAppInstalled may rewrite it to the Spotify package name.
	 */
	protected String mAppPackageName;

	protected String mAlertDialogTitleText;
	protected String mAlertDialogMessageText;
	protected String mAlertDialogPosBtnText;
	protected String mAlertDialogNegBtnText;

	/**
	 * Texts for the media server confirm dialog; the fields above are for the install dialog.
	 */
	protected String mAlertDialogTitleText_MediaServerCheack;
	protected String mAlertDialogMessageText_MediaServerCheack;
	protected String mAlertDialogPosBtnText_YES;
	protected String mAlertDialogNegBtnText_NO;

	public OpenAppLauncher(Context context) {
		mContext = context;
		setFinishLater(false);
	}

	public OpenAppLauncher(Context context, DlnaManagerCommon mgr) {
		mContext = context;
		mDlnaManagerCommon = mgr;
		setFinishLater(false);
	}

	public void open() {
		if(isNeedCheckMserver()){
			// When this check is true, the launch dialog replaces the rest of open; its positive
			// button later launches the app or shows the install dialog.
			if(isCheackMServer()){
				showAppLaunchDialog();
				return;
			}
		}

		if (isAppInstalled()){
			// isAppInstalled ran first and may have rewritten the package name, so the older
			// Spotify package alias also matches here.
			if(mAppPackageName.equalsIgnoreCase(APP_PACKAGE_NAME_SPOTIFYCONNECT)){
				if (SettingControl.getInstance().getApplicationSettings(SettingControl.APP_SPOTIFY_CONNECT_LAUNCH_GUIDE) == SettingControl.SPOTIFY_CONNECT_LAUNCH_GUIDE_DIALOG_ON){
					new SpotifyConnectLaunchGuideDialog(mContext, R.style.AnimDialogBgDim, mAppPackageName).show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
				} else {
					Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mAppPackageName);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			}else{
				Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mAppPackageName);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}else{
			if(mAppPackageName.equalsIgnoreCase(APP_PACKAGE_NAME_SPOTIFYCONNECT)){
				if (SettingControl.getInstance().getApplicationSettings(SettingControl.APP_SPOTIFY_CONNECT_INSTALL_GUIDE) == SettingControl.SPOTIFY_CONNECT_INSTALL_GUIDE_DIALOG_ON){
					new SpotifyConnectInstallGuideDialog(mContext, R.style.AnimDialogBgDim, mAppPackageName).show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
				}else{
					// getInstallURL returns null when the store name is null, so nothing opens,
					// but the Activity may still be finished below.
					Intent intent = getInstallURL();
					if (intent != null) {
						try {
							mContext.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							// No app can open the link; ignore the tap.
						}
					}
					if (isFinishLater()) {
						((Activity)mContext).finish();
					}
				}
			}else{
				// Apps other than Spotify always get the install dialog when missing.
				showAppInstallDialog();
			}
		}
	}

	private boolean isNeedCheckMserver(){
		if ( mDlnaManagerCommon == null ){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * True only when a player status exists, the play status is neither 2 nor 4, and the network
	 * status reports media server contents; a null status gives false.
	 */
	private boolean isCheackMServer(){
		ContentPlayerStatus status = HomeStatusHolder.getHomeControl().getContentPlayerStatus();
		if (status != null) {
			int playContents=HomeStatusHolder.getHomeControl().getNetworkStatus().getPlayContents();
			int playStatus = status.getPlayStatus();
			if(playStatus==2||playStatus==4){
				return false;
			}else if(playContents==NetworkStatus.CONTENTS_MEDIASERVER){
				return true;
			}
		}
		return false;
	}

	protected void showAppLaunchDialog() {

		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int button) {
				// Only the positive button sends cursor commands and leads to a launch; the
				// negative button just dismisses.
				boolean hasCursorControl = false;
				SoundEffect.start(SoundEffect.CLICK);
				if (button == DialogInterface.BUTTON_POSITIVE){
					hasCursorControl = true;
					// Sends one cursor-left command, then blocks this thread for CURSOR_INTERVAL
					// ms; an AV receiver renderer gets a second command, so it receives two
					// commands 250 ms apart.
					HomeStatusHolder.getHomeControl().netUsbLeft();
					try {
						Thread.sleep(CURSOR_INTERVAL);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(mDlnaManagerCommon!=null){
						RendererInfo info = mDlnaManagerCommon.getRenderer();
						if ( info != null && info.isTypeAvReceiver()){
							HomeStatusHolder.getHomeControl().netUsbLeft();
						}
					}
				}
				dialog.dismiss();

				if (hasCursorControl){
					// The install check runs after the dialog is dismissed, so the install dialog
					// is not stacked on the launch dialog.
					if (isAppInstalled()){
						Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mAppPackageName);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					} else {
						showAppInstallDialog();
					}
				}
			}
		};


		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		alertDialogBuilder
		.setTitle(mAlertDialogTitleText_MediaServerCheack)
		.setMessage(mAlertDialogMessageText_MediaServerCheack)
		.setPositiveButton(mAlertDialogPosBtnText_YES, clickListener)
		.setNegativeButton(mAlertDialogNegBtnText_NO,clickListener);

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}



	private boolean isAppInstalled() {
		PackageManager pm = mContext.getPackageManager();
		// Side effect: rewrites the field, so later comparisons and launches use the new name.
		if (mAppPackageName.equalsIgnoreCase("com.spotify.music.android.ui")){
			LogUtil.d("isAppInstalled - 01");
			mAppPackageName = "com.spotify.music";
		}
		try {
		    // A missing package throws NameNotFoundException, which is caught and leads to false.
		    PackageInfo info = pm.getPackageInfo(mAppPackageName, PackageManager.GET_ACTIVITIES);
		    if ( info != null ){
		    	return true;
		    }
		} catch (NameNotFoundException e) {
		}
		return false;
	}

	/**
	 * install対象アプリのインストールページのURLに関するIntentを取得する<br>
	 *
	 * @return Intent
	 */
	protected Intent getInstallURL() {
		Intent installPage = null;
		String appStoreName = DMUtil.getAppStoreName();
		String installUri = mAppPackageName;

		// A null store name or package name leaves the result null.
		if (appStoreName != null && installUri != null) {

			if ( appStoreName.startsWith("Amazon") ){
				String st = Locale.getDefault().toString();
				LogUtil.d("st ="+st);
				// The match is exact on the locale string: fr_FR picks the French store host,
				// while fr_CA matches no case and gets the default .com host.
				if (st.equals("ja_JP")) {
					//日本語
					installPage = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.co.jp/gp/mas/dl/android?p=" + installUri));
				} else if (st.equals("fr_FR")) {
					//フランス語
					installPage = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.fr/gp/mas/dl/android?p=" + installUri));
				} else if (st.equals("de_DE")) {
					//ドイツ語
					installPage = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.de/gp/mas/dl/android?p=" + installUri));
				} else if (st.equals("es_ES")) {
					//スペイン語
					installPage = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.es/gp/mas/dl/android?p=" + installUri));
				} else if (st.equals("it_IT")) {
					//イタリア語
					installPage = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.it/gp/mas/dl/android?p=" + installUri));

				}else{
					//それ以外
					installPage = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + installUri));

				}

			}else{
				// Other devices
				installPage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + installUri));
			}
		}
		return installPage;
	}

	/**
	 * install対象アプリのインストールページに一番を誘導するDialog<br>
	 */
	protected void showAppInstallDialog() {
		// The positive button opens the install page; the negative button opens nothing; both
		// dismiss and then finish the Activity if mFinishLater is set.
		DialogInterface.OnClickListener clickListner = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int button) {
				SoundEffect.start(SoundEffect.CLICK);
				Intent intent = null;
				if (button == DialogInterface.BUTTON_POSITIVE) {
					intent = getInstallURL();
				}

				if (intent != null) {
					try {
						mContext.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// No app can open the link; ignore the tap.
					}
				}

				dialog.dismiss();

				if (isFinishLater()) {
					((Activity)mContext).finish();
				}
			}
		};

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		alertDialogBuilder
			.setTitle(mAlertDialogTitleText)
			.setMessage(mAlertDialogMessageText)
			.setPositiveButton(mAlertDialogPosBtnText,clickListner)
			.setNegativeButton(mAlertDialogNegBtnText, clickListner);

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	/**
	 * Activityを終了させるか
	 * defaultはfalse
	 *
	 * @return boolean
	 */
	public boolean isFinishLater() {
		LogUtil.IN();
		return mFinishLater;
	}

	/**
	 * Activityを終了させるかの指定をする<br>
	 *
	 * @param FinishLater boolean
	 */
	public void setFinishLater(boolean FinishLater) {
		LogUtil.IN();
		this.mFinishLater = FinishLater;
	}
}
