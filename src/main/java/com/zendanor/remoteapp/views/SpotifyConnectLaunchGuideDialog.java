/*
 * Shows a guide dialog before another app is launched by package name. It wires a close button, a
 * "don't show again" check, a learn-more button and a launch button to one click handler. The
 * check starts from an application setting in SettingControl and is written back only when the
 * launch button is pressed. Learn-more opens a locale-chosen help page in a browser and finishes
 * the hosting Activity. Launch dismisses the dialog and starts the target app, and pausing the
 * dialog dismisses it.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.Locale;

public class SpotifyConnectLaunchGuideDialog extends CommonDialog implements View.OnClickListener {

	/**
	 * The learn-more address is this prefix, then a region code chosen in onClick, then the
	 * footer; en_GB, for example, gives prefix + "uk" + footer.
	 */
	static final String SPOTIFY_LEARN_MORE_URL_HEADER = "https://support.spotify.com/";
	static final String SPOTIFY_LEARN_MORE_URL_FOOTER = "/learn-more/guides/#1/article/spotify-connect";
	/**
	 * Fallback page for any locale string not matched exactly in onClick.
	 */
	static final String SPOTIFY_SELECT_YOUR_COUNTRY = "https://www.spotify.com/uk/select-your-country/";

	private static final int LAYOUT_ID = R.layout.spotify_connect_launch_guide;
	/**
	 * Also cast to Activity in the learn-more branch, so it must be an Activity whenever that
	 * button can be pressed.
	 */
	private Context mContext;
	/**
	 * Package to launch; when null, the launch button only saves the check state and leaves the
	 * dialog open.
	 */
	private String mAppPackageName;

	private ImageButton mCloseButton;
	private CheckedTextView mDontShowAgain;
	private Button mLearnMoreButton;
	private Button mLaunchButton;
	
	public SpotifyConnectLaunchGuideDialog(Context context, int theme, String appPackageName) {
		super(context, theme);
		
		mContext = context;
		mAppPackageName = appPackageName;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The content view must be set before initView, because findViewById resolves against it.
		setContentView(LAYOUT_ID);
		
		initView();
	}
	
	@Override
	public void onPaused() {
		super.onPaused();
		dismiss();
	}

	private void initView() {
		mCloseButton = ((ImageButton) findViewById(R.id.close_button));
		mDontShowAgain = (CheckedTextView) findViewById(R.id.dont_show_again);
		mLearnMoreButton = ((Button) findViewById(R.id.secondary_button));
		mLaunchButton = ((Button) findViewById(R.id.primary_button));
		
		// Each control is null-checked, so a layout without one of these ids just lacks that
		// control.
		if(null != mCloseButton){
			mCloseButton.setOnClickListener(this);
		}
		if(null != mDontShowAgain){
			mDontShowAgain.setOnClickListener(this);
			// 160003: "don't show again" application setting, 0 means checked
			mDontShowAgain.setChecked(SettingControl.getInstance().getApplicationSettings(SettingControl.APP_SPOTIFY_CONNECT_LAUNCH_GUIDE) == SettingControl.SPOTIFY_CONNECT_LAUNCH_GUIDE_DIALOG_OFF);
		}
		if(null != mLearnMoreButton){
			mLearnMoreButton.setOnClickListener(this);
		}
		if(null != mLaunchButton){
			mLaunchButton.setOnClickListener(this);
		}
		
	}

	/**
	 * A checked box stores the OFF value and an unchecked box stores ON. Only the launch button
	 * calls this, so a toggle followed by close or learn-more is not saved.
	 */
	private void setDontShowAgainStatus(){
		if(null != mDontShowAgain){
			if(mDontShowAgain.isChecked()){
				SettingControl.getInstance().setApplicationSettings(SettingControl.APP_SPOTIFY_CONNECT_LAUNCH_GUIDE, SettingControl.SPOTIFY_CONNECT_LAUNCH_GUIDE_DIALOG_OFF);
			}else{
				SettingControl.getInstance().setApplicationSettings(SettingControl.APP_SPOTIFY_CONNECT_LAUNCH_GUIDE, SettingControl.SPOTIFY_CONNECT_LAUNCH_GUIDE_DIALOG_ON);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Locale.toString gives language_country, such as "en_US". It is built on every click but
		// only the learn-more branch reads it.
		SoundEffect.start(SoundEffect.CLICK);
		// get locale settings.
		String lc = Locale.getDefault().toString();
		
		int id = view.getId();
		switch (id) {

		case R.id.close_button: {
			dismiss();
			break;
		}

		// CheckedTextView does not toggle itself on click, so the state is flipped here. It is
		// only held in the view until launch saves it.
		case R.id.dont_show_again: {
			if (mDontShowAgain != null) {
				mDontShowAgain.setChecked(!mDontShowAgain.isChecked());
			}
			break;
		}

		// Matching is exact on the whole locale string, so "en_AU" or "fr_CA" fall through to the
		// country-select page. ja_JP and ru_RU both map to "uk", zh_CN maps to "hk-zh" and sv_SE
		// maps to "se".
		case R.id.secondary_button: {
			Intent linkIntent = null;
			if(lc.equals("en_US")){
				// let's move to the US
				linkIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "us" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			}else if(lc.equals("en_GB")){	
				// let's move to the UK
				linkIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "uk" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			}else if(lc.equals("fr_FR")){
				// let's move to the FR
				linkIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "fr" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			}else if(lc.equals("es_ES")){
				// let's move to the ES
				linkIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "es" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			}else if(lc.equals("de_DE")){
				// let's move to the DE
				linkIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "de" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			}else if(lc.equals("it_IT")){
				// let's move to the IT
				linkIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "it" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			}else if(lc.equals("nl_NL")){
				// let's move to the NL
				linkIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "nl" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			}else if(lc.equals("sv_SE")){
				// let's move to the SE
				linkIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "se" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			}else if(lc.equals("zh_CN")){
				// let's move to the Hong Kong(Chinese)
				linkIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "hk-zh" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			}else if(lc.equals("ja_JP")){
				// let's move to the UK
				linkIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "uk" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			}else if(lc.equals("ru_RU")){
				// let's move to the UK
				linkIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "uk" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			}else if(lc.equals("pl_PL")){
				// let's move to the PL
				linkIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "pl" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			}else{
				// let's move to the select your country
				linkIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(SPOTIFY_SELECT_YOUR_COUNTRY));
			}
			
			// link to the external browser
			mContext.startActivity(linkIntent);
			
			// finish the activity after invoking the browser
			Activity activity = (Activity)mContext;
			// The hosting Activity is finished right after the browser intent is sent.
			activity.finish();	

			break;
		}

		case R.id.primary_button: {
			// The check state is saved before the null test, so it is stored even when there is no
			// package to launch.
			setDontShowAgainStatus();
			if (mAppPackageName != null) {
				dismiss();
				Intent launchIntent = mContext.getPackageManager()
						.getLaunchIntentForPackage(mAppPackageName);
				// FLAG_ACTIVITY_NEW_TASK starts the launched app in its own task rather than the
				// caller's.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(launchIntent);
			}
		}

		// The launch case has no break and runs into this empty default.
		default : {
			// Nothing to do.
		}

		}
	}

}
