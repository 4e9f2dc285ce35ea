/*
 * Fills the about-this-application page with the app name chosen from the package name, the
 * version read from the package manager, a brand logo, and a button that opens this app's store
 * page. initialize runs the three setters and then clears isMarketLink. The button's handler sets
 * that flag on the first tap and clears it again only if no activity can handle the store intent,
 * so the store opens at most once per initialize.
 */
package com.zendanor.remoteapp.setup;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;

import java.util.Locale;

public class AboutApp extends Setup.SetupViewBase implements View.OnClickListener{
	private final static int TITLEBAR_TITLE = R.string.wd_about_this_application;

	public AboutApp(Context context) {
		super(context);
	}
	public AboutApp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize(Object userData) {
		setAppName();
		setAppVer();
		setAppLinkButton();

		ImageView maker_logo = (ImageView)findViewById(R.id.maker_logo);
		// The logo view is optional in the layout; nothing is set when it is absent.
		if (maker_logo!=null) {maker_logo.setImageResource(getArtworkImageId());}
		isMarketLink = false;
	}

	@Override
	public int getTitle() {
		return TITLEBAR_TITLE;
	}

	@Override
	public void onClick(View v) {
		SoundEffect.start(SoundEffect.CLICK);
	}

    private int getArtworkImageId() {
        // The match is case-sensitive on the raw package name, and a name containing neither word
        // falls back to the same icon as the first branch.
        int imageId = 0;
        String packageName = getContext().getPackageName();
        if (packageName.contains("AVR")) {
            imageId = RemoteApp.ABOUT_ICON_ID_AVR_REMOTE;
        }
        else if (packageName.contains("HiFi")) {
            imageId = RemoteApp.ABOUT_ICON_ID_HIFI_REMOTE;
        }
        else {
            imageId = RemoteApp.ABOUT_ICON_ID_AVR_REMOTE;
        }

        return imageId;
    }

	private void setAppName(){
		TextView name = ((TextView)findViewById(R.id.about_appname));
		StringBuilder sb = new StringBuilder();
		// Both sides are upper-cased before startsWith, so the prefix comparison ignores case.
		String pkgName = getContext().getPackageName().toUpperCase();

	    if (pkgName.startsWith("com.zendanor.MarantzAVRRemote".toUpperCase())) {
            sb.append(getContext().getString(R.string.app_name_marantz_2016_avr_remote));
        } else if (pkgName.startsWith("com.zendanor.MarantzHiFiRemote".toUpperCase())) {
            sb.append(getContext().getString(R.string.app_name_marantz_hifi_remote));
        } else if (pkgName.startsWith("com.zendanor.DenonAVRRemote".toUpperCase())) {
            sb.append(getContext().getString(R.string.app_name_denon_2016_avr_remote));
        } else if (pkgName.startsWith("com.zendanor.DenonHiFiRemote".toUpperCase())) {
            sb.append(getContext().getString(R.string.app_name_denon_hifi_remote));
		} else {
            sb.append((String) null);
		}

		name.setText(sb.toString());
	}

	private void setAppVer(){
		TextView ver = ((TextView)findViewById(R.id.about_appver));
		StringBuilder sb = new StringBuilder();
		sb.append(getContext().getString(R.string.app_ver));

		String pkgName = getContext().getPackageName();
		// If the package lookup throws NameNotFoundException, the label is shown without a version
		// appended.
		try {
			PackageInfo version = getContext().getPackageManager().getPackageInfo(pkgName, PackageManager.GET_META_DATA);
			// Only the text before the first space is kept, so a version name of "2.1.0 beta" is
			// shown as "2.1.0".
			String version_name = version.versionName.split(" ")[0];
			sb.append(" ");
			sb.append(version_name);
		} catch (PackageManager.NameNotFoundException e) {
		}
		ver.setText(sb.toString());
	}

	/**
	 * Set by a link tap and cleared on a failed launch or a new initialize; while it is true,
	 * further taps return at once.
	 */
	private boolean isMarketLink;
	private void setAppLinkButton(){
		String installerName = DMUtil.getAppStoreName();
		LogUtil.d("installerName = " + installerName);

		Button button = (Button)findViewById(R.id.btn_thisapp_link);
		// Only the label changes here; the link target is decided again at tap time from the store
		// name current then.
		if (installerName.startsWith("Amazon")) { button.setText(R.string.wd_button_label_amazon); }
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isMarketLink) {return;}
				LogUtil.d("ThisApp Link onClick");
				isMarketLink = true;
				SoundEffect.start(SoundEffect.CLICK);
				Intent intent = null;
				Uri uri = null;
				String pkgName = getContext().getPackageName();
				String appStoreName = DMUtil.getAppStoreName();
				if (pkgName != null) {
					if (appStoreName.startsWith("Amazon")) {
						// Locale.toString joins language and region with an underscore, so a
						// French locale in France yields "fr_FR" and selects that regional store
						// host; any locale not listed uses the default host.
						String st = Locale.getDefault().toString();
						LogUtil.d("st =" + st);
					    if (st.equals("ja_JP")) {
					        uri = Uri.parse("http://www.amazon.co.jp/gp/mas/dl/android?p=" + pkgName);
					    }
					    else if (st.equals("fr_FR")) {
				            uri = Uri.parse("http://www.amazon.fr/gp/mas/dl/android?p=" + pkgName);
				        }
					    else if (st.equals("de_DE")) {
	                        uri = Uri.parse("http://www.amazon.de/gp/mas/dl/android?p=" + pkgName);
	                    }
					    else if (st.equals("es_ES")) {
	                        uri = Uri.parse("http://www.amazon.es/gp/mas/dl/android?p=" + pkgName);
	                    }
					    else if (st.equals("it_IT")) {
	                        uri = Uri.parse("http://www.amazon.it/gp/mas/dl/android?p=" + pkgName);
	                    }
					    else {
					        uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + pkgName);
					    }
					} else {
					    // Any other installer gets the market scheme with this package id.
					    uri = Uri.parse("market://details?id=" + pkgName);
					}
				}
				intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// Clearing the flag lets the user tap again after the failed launch.
					isMarketLink = false;
				}
			}
		});
	}
    @Override
    public void onPaused() {
        LogUtil.IN();
        super.onPaused();
    }

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}
}
