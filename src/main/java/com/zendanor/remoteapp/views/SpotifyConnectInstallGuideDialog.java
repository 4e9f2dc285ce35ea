/*
 * Presents an install guide for the music app that works with the device. A "don't show again"
 * check mirrors and saves an app setting, a learn-more button opens a help page chosen by locale,
 * and an install button opens the store listing for the package passed in. The dialog's Context
 * must be an Activity, because both buttons that leave the app finish it. The check state is saved
 * only when the install button is tapped. The dialog also closes itself when the host pauses.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.Locale;

public class SpotifyConnectInstallGuideDialog extends CommonDialog implements
		View.OnClickListener {

	private ImageButton mCloseButton;
	private CheckedTextView mDontShowAgain;
	private Button mLearnMoreButton;
	private Button mInstallButton;
	private Context mContext;
	/**
	 * Package named in the store links; when null, the install button only saves the check state.
	 */
	private String mAppPackageName;
	static final String SPOTIFY_LEARN_MORE_URL_HEADER = "https://support.spotify.com/";
	static final String SPOTIFY_LEARN_MORE_URL_FOOTER = "/learn-more/guides/#1/article/spotify-connect";
	/**
	 * Fallback page for locales with no entry in the learn-more chain.
	 */
	static final String SPOTIFY_SELECT_YOUR_COUNTRY = "https://www.spotify.com/uk/select-your-country/";

	private static final int LAYOUT_ID = R.layout.spotify_connect_install_guide;

	public SpotifyConnectInstallGuideDialog(Context context, int theme,
			String appPackageName) {
		super(context, theme);
		// Kept to start intents and to finish the host; it is cast to Activity later.
		mContext = context;
		mAppPackageName = appPackageName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LAYOUT_ID);
		initView();
	}

	@Override
	public void onPaused() {
		// Closing on pause keeps the dialog from outliving its paused host.
		super.onPaused();
		if (isShowing()) {
			dismiss();
		}
	}

	private void initView() {
		mCloseButton = (ImageButton) findViewById(R.id.close_button);
		mDontShowAgain = (CheckedTextView) findViewById(R.id.dont_show_again);
		mLearnMoreButton = (Button) findViewById(R.id.secondary_button);
		mInstallButton = (Button) findViewById(R.id.primary_button);

		if (mCloseButton != null) {
			mCloseButton.setOnClickListener(this);
		}

		if (mDontShowAgain != null) {
			mDontShowAgain.setOnClickListener(this);
			int currentStatus = SettingControl.getInstance()
					.getApplicationSettings(SettingControl.APP_SPOTIFY_CONNECT_INSTALL_GUIDE);
			// The box starts checked only when the saved setting is the OFF value; any other value
			// leaves it unchecked.
			if (currentStatus == SettingControl.SPOTIFY_CONNECT_INSTALL_GUIDE_DIALOG_OFF) {

				mDontShowAgain.setChecked(true);
			} else {

				mDontShowAgain.setChecked(false);
			}

		}

		if (mLearnMoreButton != null) {
			mLearnMoreButton.setOnClickListener(this);
		}

		if (mInstallButton != null) {
			// The store name prefix picks the install button label here and the link form in
			// onClick, so the two always agree.
			boolean isAmazonStore = DMUtil.getAppStoreName().startsWith(
					"Amazon");
			if (isAmazonStore) {
				mInstallButton.setText(R.string.wd_amazon_appstore);
			} else {
				mInstallButton.setText(R.string.wd_google_play);
			}
			mInstallButton.setOnClickListener(this);
		}
	}

	/**
	 * Writes OFF when checked and ON otherwise, overwriting any earlier value.
	 */
	private void setDontShowAgainStatus() {
		if (mDontShowAgain != null) {
			if (mDontShowAgain.isChecked() == true) {

				SettingControl.getInstance().setApplicationSettings(
						SettingControl.APP_SPOTIFY_CONNECT_INSTALL_GUIDE, SettingControl.SPOTIFY_CONNECT_INSTALL_GUIDE_DIALOG_OFF);
			} else {

				SettingControl.getInstance().setApplicationSettings(
						SettingControl.APP_SPOTIFY_CONNECT_INSTALL_GUIDE, SettingControl.SPOTIFY_CONNECT_INSTALL_GUIDE_DIALOG_ON);
			}
		}
	}

	@Override
	public void onClick(View v) {
		SoundEffect.start(SoundEffect.CLICK);
		// Locale.toString() gives language_country such as "fr_FR", and the chains below need an
		// exact match, so "fr_CA" or a bare "fr" takes the fallback branch.
		final String language = Locale.getDefault().toString();
		int viewId = v.getId();
		if (viewId == R.id.close_button) {
			dismiss();

		} else if (viewId == R.id.dont_show_again) {
			if (mDontShowAgain != null) {
				// The check state is flipped by hand here, and it is not saved until the install
				// button is tapped.
				mDontShowAgain.setChecked(!mDontShowAgain.isChecked());
			}

		} else if (viewId == R.id.secondary_button) {
			Intent learnMoreIntent;
			// Each listed locale puts a region segment between the header and footer, e.g. "de_DE"
			// gives header + "de" + footer; unlisted locales open the country-select page.
			if (language.equals("en_US")) {
				learnMoreIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "us"
								+ SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (language.equals("en_GB")) {
				learnMoreIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "uk"
								+ SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (language.equals("fr_FR")) {
				learnMoreIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "fr"
								+ SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (language.equals("es_ES")) {
				learnMoreIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "es"
								+ SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (language.equals("de_DE")) {
				learnMoreIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "de"
								+ SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (language.equals("it_IT")) {
				learnMoreIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "it"
								+ SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (language.equals("nl_NL")) {
				learnMoreIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "nl"
								+ SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (language.equals("sv_SE")) {
				learnMoreIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "se"
								+ SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (language.equals("zh_CN")) {
				learnMoreIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "hk-zh"
								+ SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (language.equals("ja_JP")) {
				learnMoreIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "uk"
								+ SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (language.equals("ru_RU")) {
				learnMoreIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "uk"
								+ SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (language.equals("pl_PL")) {
				learnMoreIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "pl"
								+ SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else {
				learnMoreIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(SPOTIFY_SELECT_YOUR_COUNTRY));
			}

			// The host Activity is finished right after the help page opens.
			mContext.startActivity(learnMoreIntent);
			((Activity) mContext).finish();

		} else if (viewId == R.id.primary_button) {
			// Saved first, so the choice sticks even when no store app can open the link.
			setDontShowAgainStatus();
			Intent installIntent;
			if (mAppPackageName != null) {
				// Amazon links pick the regional domain by exact locale and fall back to the .com
				// domain; other stores use a market details link built from the package name.
				if (DMUtil.getAppStoreName().startsWith("Amazon")) {
					if (language.equals("ja_JP")) {
						installIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://www.amazon.co.jp/gp/mas/dl/android?p="
										+ mAppPackageName));
					} else if (language.equals("fr_FR")) {
						installIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://www.amazon.fr/gp/mas/dl/android?p="
										+ mAppPackageName));
					} else if (language.equals("de_DE")) {
						installIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://www.amazon.de/gp/mas/dl/android?p="
										+ mAppPackageName));
					} else if (language.equals("es_ES")) {
						installIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://www.amazon.es/gp/mas/dl/android?p="
										+ mAppPackageName));
					} else if (language.equals("it_IT")) {
						installIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://www.amazon.it/gp/mas/dl/android?p="
										+ mAppPackageName));
					} else {
						installIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="
										+ mAppPackageName));
					}
				} else {
					installIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + mAppPackageName));
				}
				try {
					mContext.startActivity(installIntent);
				} catch (ActivityNotFoundException e) {
					// No app can open the link; ignore the tap.
				}
				((Activity) mContext).finish();
			}
		}
	}

}
