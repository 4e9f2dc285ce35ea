/*
 * Shows two confirmation dialogs: a firmware update recommendation that can open a store page, and
 * the CONFIRM_AVR_IS_OLD dialog, whose positive button hands off to the inherited open(). Each
 * dialog is held in its own field. Showing it again first dismisses the earlier instance, and its
 * click listener dismisses it and clears the field, so at most one of each kind is tracked at a
 * time. The constructors write the target package name and the alert texts into inherited fields
 * for the superclass to use.
 */
package com.zendanor.remoteapp.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;

import java.util.Locale;

public class OpenAppLauncherRemoteApp extends OpenAppLauncher {
	
	/**
	 * Dialog from alertAVRIsOld; it is non-null from when it is shown until a button click clears
	 * it.
	 */
	private DialogManager mAVROldAlertDialog;
	private DialogManager mFirmwareUpdateRecommendationAlertDialog;
	private RendererInfo mRendererInfo;
	
	public OpenAppLauncherRemoteApp(Context c) {
		super(c);
		mContext = c;
		mAppPackageName = "com.zendanor.denonremoteapp";
		// The target package switches to the alternate one when this app's own package name
		// contains the checked substring; the test is case-sensitive.
		if( mContext.getPackageName().contains("Marantz") ){
			mAppPackageName = "com.zendanor.marantzremoteapp";
		}
		mAlertDialogMessageText = c.getString(R.string.wd_recommend_download_remoteApp);
		mAlertDialogPosBtnText = c.getString(R.string.wd_app_market);
		mAlertDialogNegBtnText = c.getString(R.string.wd_cancel);
	}
	
	/**
	 * Same setup as the one-argument constructor, plus storing the RendererInfo that alertAVRIsOld
	 * passes to its DialogManager.
	 */
	public OpenAppLauncherRemoteApp(Context c, RendererInfo lr) {
		super(c);
		mContext = c;
		mAppPackageName = "com.zendanor.denonremoteapp";
		if( mContext.getPackageName().contains("Marantz") ){
			mAppPackageName = "com.zendanor.marantzremoteapp";
		}
		mAlertDialogMessageText = c.getString(R.string.wd_recommend_download_remoteApp);
		mAlertDialogPosBtnText = c.getString(R.string.wd_app_market);
		mAlertDialogNegBtnText = c.getString(R.string.wd_cancel);
		mRendererInfo = lr;
	}
	
	public void guideFirmwareUpdateHiFi(RendererInfo lr){
		recommendFirmwareUpdate();
	}
	
	private void recommendFirmwareUpdate(){
		LogUtil.IN();

		// Dismissing the earlier dialog before replacing the field stops a second call from
		// leaving an untracked dialog on screen.
		if(mFirmwareUpdateRecommendationAlertDialog != null){
			mFirmwareUpdateRecommendationAlertDialog.dismissDialog();
			mFirmwareUpdateRecommendationAlertDialog = null;
		}
		
		mFirmwareUpdateRecommendationAlertDialog = new DialogManager(mContext);
		mFirmwareUpdateRecommendationAlertDialog.createConfirmDialog(DialogManager.Confirm.CONFIRM_RECOMMEND_FW_UPDATE, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LogUtil.IN();
				// The click sound plays for any button here, unlike the AVR dialog, which plays it
				// only for the positive button.
				SoundEffect.start(SoundEffect.CLICK);
				if(which == DialogInterface.BUTTON_POSITIVE){
					gotoWebSite();
				}
				// Runs for every button, so the dialog closes and the field is cleared whether or
				// not the store page was opened.
				mFirmwareUpdateRecommendationAlertDialog.dismissDialog();
				mFirmwareUpdateRecommendationAlertDialog = null;
			}

			private void gotoWebSite() {
				// The store page opened is for this app's own package, not for mAppPackageName.
				String pkName = mContext.getPackageName();
				String storename = DMUtil.getAppStoreName();
				Uri uri = null;
				
				if (pkName != null) {
					if (storename.startsWith("Amazon")) {
						/**
						 * AmazonAppStore 
						 */

						// AmazonAppStore Localize
						String dv = Locale.getDefault().toString();
						LogUtil.d("st =" + dv);
						
						// The default locale string picks a regional store domain; for example,
						// ja_JP gives the .co.jp host, while an unlisted locale such as en_GB
						// falls through to .com.
						if (dv.equals("ja_JP")){			
							uri = Uri.parse("http://www.amazon.co.jp/gp/mas/dl/android?p=" + pkName);
						}else if(dv.equals("fr_FR")){		
							uri = Uri.parse("http://www.amazon.fr/gp/mas/dl/android?p=" + pkName);			
						}else if(dv.equals("de_DE")){		
							uri = Uri.parse("http://www.amazon.de/gp/mas/dl/android?p=" + pkName);			
						}else if(dv.equals("es_ES")){		
							uri = Uri.parse("http://www.amazon.es/gp/mas/dl/android?p=" + pkName);
						}else if(dv.equals("it_IT")){
							uri = Uri.parse("http://www.amazon.it/gp/mas/dl/android?p=" + pkName);
						}else{
							uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + pkName);
						}
					} else {
						/**
						 * use GooglePlay
						 */
						uri = Uri.parse("market://details?id=" + pkName);
					}

				}
				
				// If no installed activity can handle the URI, ActivityNotFoundException is caught
				// and the click does nothing more.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    	try {
		    		mContext.startActivity(intent);
		    	} catch (ActivityNotFoundException err) {}
			}
		});
		mFirmwareUpdateRecommendationAlertDialog.show();
	}
	
	public void alertAVRIsOld(){
		LogUtil.IN();
		
		if(mAVROldAlertDialog != null){
			mAVROldAlertDialog.dismissDialog();
			mAVROldAlertDialog = null;
		}
		// Unlike the firmware dialog, this one is given mRendererInfo, which is null when the
		// one-argument constructor was used.
		mAVROldAlertDialog = new DialogManager(mContext,mRendererInfo);
		mAVROldAlertDialog.createConfirmDialog(DialogManager.Confirm.CONFIRM_AVR_IS_OLD, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LogUtil.IN();
				if(which == DialogInterface.BUTTON_POSITIVE){
					SoundEffect.start(SoundEffect.CLICK);
					finishAfterOpenAppLauncherRemoteApp();
				}
				mAVROldAlertDialog.dismissDialog();
				mAVROldAlertDialog = null;
			}
		});
		mAVROldAlertDialog.show();
	}
	
	private void finishAfterOpenAppLauncherRemoteApp(){
		LogUtil.IN();
		// The finish-later flag is set before open() so that the inherited launch sees it when it
		// runs.
		setFinishLater(true);
		this.open();
	}
	
}
