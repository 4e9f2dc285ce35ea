/*
 * Sets up OpenAppLauncher for the QPlay music app and gives it a three-button install dialog. Both
 * constructors fill the package name, download site URL and dialog strings. The manager
 * constructor picks the tablet or phone package with SettingControl.isTablet, while the
 * one-argument constructor always uses the phone package. The overridden install dialog adds a
 * neutral button that opens the download site and never finishes the Activity.
 */
package com.zendanor.remoteapp.widget;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SettingControl;

public class OpenAppLauncherQPlay extends OpenAppLauncher {

	/**
	 * Phone and tablet builds of the app have separate package names, chosen in the constructors.
	 */
	private static final String APP_PACKAGE_NAME_QPLAY_PHONE = "com.tencent.qqmusic";
	private static final String APP_PACKAGE_NAME_QPLAY_TABLET = "com.tencent.qqmusicpad";
	private static final String APP_SITE_URL_QPLAY =	"https://y.qq.com/download/download.html";

	/**
	 * Label for the neutral button, used only by this class's install dialog.
	 */
	private String mAlertDialogNeuBtnText;

	private String	mAppSiteUrlString;

	public OpenAppLauncherQPlay(Context context){
		super(context);
		mAppPackageName = APP_PACKAGE_NAME_QPLAY_PHONE;
		mAppSiteUrlString = APP_SITE_URL_QPLAY;
		mAlertDialogMessageText			  = context.getString(R.string.wd_qplay_msg);
		mAlertDialogPosBtnText			  = context.getString(R.string.wd_app_market);
		mAlertDialogNegBtnText			  = context.getString(R.string.wd_cancel);
		mAlertDialogNeuBtnText			  = context.getString(R.string.wd_qplay_site);
		mAlertDialogMessageText_MediaServerCheack = context.getString(R.string.wd_qplay_msg_mServer);
		mAlertDialogPosBtnText_YES  = context.getString(R.string.yes);
		mAlertDialogNegBtnText_NO  = context.getString(R.string.no);
	}

	/**
	 * With a manager, open runs the media server check before the launch, and its dialog uses the
	 * strings set below.
	 */
	public OpenAppLauncherQPlay(Context context, DlnaManagerCommon mgr){
		super(context, mgr);
		if(SettingControl.isTablet(context)){
			mAppPackageName = APP_PACKAGE_NAME_QPLAY_TABLET;
		}else{
			mAppPackageName = APP_PACKAGE_NAME_QPLAY_PHONE;
		}
		mAppSiteUrlString = APP_SITE_URL_QPLAY;
		mAlertDialogMessageText			  = context.getString(R.string.wd_qplay_msg);
		mAlertDialogPosBtnText			  = context.getString(R.string.wd_app_market);
		mAlertDialogNegBtnText			  = context.getString(R.string.wd_cancel);
		mAlertDialogNeuBtnText			  = context.getString(R.string.wd_qplay_site);
		mAlertDialogMessageText_MediaServerCheack = context.getString(R.string.wd_qplay_msg_mServer);
		mAlertDialogPosBtnText_YES  = context.getString(R.string.yes);
		mAlertDialogNegBtnText_NO  = context.getString(R.string.no);
	}

	@Override
	protected void showAppInstallDialog() {
		DialogInterface.OnClickListener clickListner = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int button) {
				SoundEffect.start(SoundEffect.CLICK);
				Intent intent = null;
				if (button == DialogInterface.BUTTON_NEUTRAL) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAppSiteUrlString));
				}else if(button == DialogInterface.BUTTON_POSITIVE){
					if(mAppPackageName != null){
						intent = DMUtil.getAppStoreName().startsWith("Amazon")?(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com.cn/gp/mas/dl/android?p=" + mAppPackageName))):(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mAppPackageName)));
					}
				}
				if (intent != null) {
					try {
						mContext.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// No app can open the link; ignore the tap.
					}
				}
				// Unlike the base dialog, this one does not read mFinishLater, so the hosting
				// Activity stays open.
				dialog.dismiss();
			}
		};

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		alertDialogBuilder
			.setTitle(mAlertDialogTitleText)
			.setMessage(mAlertDialogMessageText)
			.setPositiveButton(mAlertDialogPosBtnText,clickListner)
			.setNegativeButton(mAlertDialogNegBtnText, clickListner)
			.setNeutralButton(mAlertDialogNeuBtnText, clickListner);

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}
}
