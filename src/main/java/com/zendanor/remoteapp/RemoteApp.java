/*
 * Sets up process-wide state when the application starts and supplies build-flavor helpers.
 * Loading the class first loads the native library. onCreate then points the content provider URIs
 * at this package and renumbers the model-type fields for packages named with "Marantz". It also
 * sets queue mode while the stored version code is still the default, records the current version
 * code, and last builds a data file from numbered asset parts. The brand and product checks read
 * only BuildConfig.FLAVOR, and getUrlRemoteAppUrlScheme combines them into one scheme string.
 */
package com.zendanor.remoteapp;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.ServerContentProvider;
import com.zendanor.remoteapp.settings.AppPreferences;
import com.zendanor.remoteapp.settings.SettingControl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RemoteApp extends Application {

	/**
	 * copyfile writes this file from the assets icudt0 through icudt5, appended in index order.
	 */
	private static final String DEST_FILENAME = "icudt44l.dat";
	private static final String DEVIDE_PREFIX = "icudt";
	private static final int NUBER_OF_DEVIDED = 6;

	public static final String PACKAGE = "com.zendanor.remoteapp";

	public static final String PARTIAL_WAKE_LOCK
			= PACKAGE + ".partial_wake_lock";

	public static final String NAME_STARTUP_DENON = PACKAGE + ".StartupDenon";
	public static final String NAME_STARTUP_MARANTZ
			= PACKAGE + ".StartupMarantz";
	public static final String NAME_STARTUP
			= PACKAGE + ".Startup";
	public static final String NAME_AVR = "AVR";
	public static final String NAME_HIFI = "HiFi";
	public static final String NAME_DENON = "Denon";
	public static final String NAME_MARANTZ = "Marantz";

	public static final int NOTIFICATION_DMC_ID = 1;

	public static final String PACKAGE_NAME_DENON_REMOTEAPP
			= "com.zendanor.denonremoteapp";
	public static final String PACKAGE_NAME_MARANTZ_REMOTEAPP
			= "com.zendanor.marantzremoteapp";
	public static final String PACKAGE_NAME_DENON_AVR_REMOTE
			= "com.zendanor.DenonAVRRemote";
	public static final String PACKAGE_NAME_DENON_HIFI_REMOTE
			= "com.zendanor.DenonHiFiRemote";
	public static final String PACKAGE_NAME_MARANTZ_AVR_REMOTE
			= "com.zendanor.MarantzAVRRemote";
	public static final String PACKAGE_NAME_MARANTZ_HIFI_REMOTE
			= "com.zendanor.MarantzHiFiRemote";
	public static final String URL_SCHEME_PACKAGE_NAME_AVR_REMOTE
			= "com.dnm.avr";
	public static final String URL_SCHEME_PACKAGE_NAME_HIFI_REMOTE
			= "com.dnm.hifi";
	public static final String URL_SCHEME_PREFIX_PARTLY_DENON_REMOTE
			= "byDenonCompanion://";
	public static final String URL_SCHEME_PREFIX_PARTLY_MARANTZ_REMOTE
			= "byMarantzCompanion://";

	public static final int DEVINFO_BRANDCODE_NONE	   = -1;
	public static final int DEVINFO_BRANDCODE_DENON	   = 0;	/* For Denon */
	public static final int DEVINFO_BRANDCODE_MARANTZ  = 1;	/* For Marantz */
	public static final int DEVINFO_BRANDCODE_MCINTOSH = 2;	/* For McIntosh */
	public static final int DEVINFO_BRANDCODE_DANDMPRO = 3;	/* For D&M Pro */

	public static final int NOTIFY_ICON_ID_AVR
			= R.drawable.notification_icon_avr;
	public static final int NOTIFY_ICON_ID_HIFI
			= R.drawable.notification_icon_hifi;
	public static final int SPLASH_IMAGE_ID_AVR
			= R.drawable.splash_avr;
	public static final int SPLASH_IMAGE_ID_HIFI
			= R.drawable.splash_hifi;
	public static final int ABOUT_ICON_ID_AVR_REMOTE
			= R.drawable.about_artwork_avr;
	public static final int ABOUT_ICON_ID_HIFI_REMOTE
			= R.drawable.about_artwork_hifi;

	/**
	 * Not final, because onCreate may reassign them depending on the package name, so values read
	 * earlier can differ from later ones.
	 */
	public static int MODEL_TYPE_MARANTZ_NETWORK_AUDIO_PLAYER = 1;
	public static int MODEL_TYPE_MARANTZ_MINI_SYSTEM = 2;
	public static int MODEL_TYPE_MARANTZ_AVR = 3;
	public static int MODEL_TYPE_DENON_NETWORK_AUDIO_PLAYER = 4;
	public static int MODEL_TYPE_DENON_MINI_SYSTEM = 5;
	public static int MODEL_TYPE_DENON_AVR = 6;

	public static final String PRODUCT_FLAVOR_DENON_AVR = "denonAvr";
	public static final String PRODUCT_FLAVOR_MARANTZ_AVR = "marantzAvr";
	public static final String PRODUCT_FLAVOR_DENON_HIFI = "denonHiFi";
	public static final String PRODUCT_FLAVOR_MARANTZ_HIFI = "marantzHiFi";

	private void copyfile(String filename, String srcPrefix, int divided_num ) {

		if(new File(filename).exists()) {
			return;
		}
		FileOutputStream out = null;
		InputStream in = null;
		try {
			// The output is opened once before the loop, so each asset part is appended after the
			// previous one rather than overwriting it.
			out = getBaseContext().openFileOutput(filename, MODE_PRIVATE);
			int i = 0;

			// concatenate the divided asset parts into one file
			for(i = 0 ; i < divided_num ;i++){
				in = getAssets().open(srcPrefix + i);
				byte[] buffer = new byte[1024];
				int length;

				// Copies in 1024-byte chunks until read returns -1 at the end of the part.
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
				try {
					// in is cleared only after a successful close, so the finally block closes a
					// stream only when a failure left it open.
					in.close();
					in = null;
				} catch (IOException e) {
					LogUtil.e("copyfile:" + e.toString() + ":" + e.getMessage());
				}
			}

			out.flush();
		} catch (IOException e) {
			// Failures are logged, the partial file is removed, and onCreate continues.
			LogUtil.e("copyfile:" + e.toString() + ":" + e.getMessage());
			getBaseContext().deleteFile(filename);
		} finally {
			// Both streams are closed here whether the copy succeeded or not; a close failure is
			// only logged.
			if(out != null){
				try {
					out.close();
				} catch (IOException e) {
					LogUtil.e("copyfile:" + e.toString() + ":" + e.getMessage());
				}
			}
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.e("copyfile:" + e.toString() + ":" + e.getMessage());
				}
			}
		}
	}
	@Override
	public void onCreate() {

		String packageName = getPackageName();
		ServerContentProvider.CONTENT_URI =
				Uri.parse("content://" + packageName + "/contents");
		ServerContentProvider.SEARCH_CONTENT_URI =
				Uri.parse("content://" + packageName + "/search_contents");
		// The match is case-sensitive. "com.zendanor.MarantzAVRRemote" swaps the numbers, but
		// "com.zendanor.marantzremoteapp" does not. When it matches, Marantz types take 4 to 6
		// and Denon types take 1 to 3; for example, Marantz AVR changes from 3 to 6. This must run
		// before anything reads these fields.
		if(packageName.contains("Marantz")) {
			MODEL_TYPE_MARANTZ_NETWORK_AUDIO_PLAYER = 4;
			MODEL_TYPE_MARANTZ_MINI_SYSTEM = 5;
			MODEL_TYPE_MARANTZ_AVR = 6;
			MODEL_TYPE_DENON_NETWORK_AUDIO_PLAYER = 1;
			MODEL_TYPE_DENON_MINI_SYSTEM = 2;
			MODEL_TYPE_DENON_AVR = 3;
		}
		new RendererInfo();

	Context mContext = getBaseContext();
		int preferencesVersionCode
				= AppPreferences.getVersionCode(mContext);
		LogUtil.d("preferencesVersionCode = " + preferencesVersionCode);
		// Runs only while the stored version code equals the default, setting always-ask for both
		// values of the first argument. Once the next step saves a different code, later launches
		// skip it.
		if (preferencesVersionCode == AppPreferences.VersionCode.DEFAULT_VERSION_CODE) {
			LogUtil.d("setQueueMode Queue.QUEUEMODE_ALWAYS_ASK_ME");
			SettingControl mSettingControl = SettingControl.getInstance(mContext);
			mSettingControl.setQueueMode(false, AppPreferences.Queue.QUEUEMODE_ALWAYS_ASK_ME);
			mSettingControl.setQueueMode(true, AppPreferences.Queue.QUEUEMODE_ALWAYS_ASK_ME);
		}
		// The current version code is saved on every launch, not only the first.
		RemoteApp.saveVersionCode(RemoteApp.getVersionCode(mContext), mContext);

		// Runs last, so the earlier setup completes even when the copy fails.
		copyfile(DEST_FILENAME, DEVIDE_PREFIX, NUBER_OF_DEVIDED);
	}

	/**
	 * Returns 0 when the package info lookup fails.
	 */
	public static int getVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		int code = 0;
		try {
			code = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	public static void saveVersionCode(int versionCode, Context context) {
		AppPreferences.setVersionCode(context, versionCode);
	}

	static {
		// Runs once when the class is first initialized, before onCreate. If the library cannot be
		// loaded, the error stops the class from loading.
		System.loadLibrary("aioscontrol");
	}

	/**
	 * A flavor outside the four known names makes all four checks return false.
	 */
	public static boolean isDenonApp() {
		return (BuildConfig.FLAVOR.equals(PRODUCT_FLAVOR_DENON_AVR)
				|| BuildConfig.FLAVOR.equals(PRODUCT_FLAVOR_DENON_HIFI));
	}

	public static boolean isMarantzApp() {
		return (BuildConfig.FLAVOR.equals(PRODUCT_FLAVOR_MARANTZ_AVR)
				|| BuildConfig.FLAVOR.equals(PRODUCT_FLAVOR_MARANTZ_HIFI));
	}

	public static boolean isAVRApp() {
		return (BuildConfig.FLAVOR.equals(PRODUCT_FLAVOR_DENON_AVR)
				|| BuildConfig.FLAVOR.equals(PRODUCT_FLAVOR_MARANTZ_AVR));
	}

	public static boolean isHiFiApp() {
		return (BuildConfig.FLAVOR.equals(PRODUCT_FLAVOR_DENON_HIFI)
				|| BuildConfig.FLAVOR.equals(PRODUCT_FLAVOR_MARANTZ_HIFI));
	}

	public static String getUrlRemoteAppUrlScheme() {

		String urlRemoteAppUrlScheme = "";
		String urlRemoteAppUrlSchemePrefixPartlyCommon = "";
		String urlRemoteAppUrlSchemePrefixPartly = "";

		// ブランド解析
		if (isDenonApp()) {
			urlRemoteAppUrlSchemePrefixPartly = URL_SCHEME_PREFIX_PARTLY_DENON_REMOTE;
		} else if (isMarantzApp()) {
			urlRemoteAppUrlSchemePrefixPartly = URL_SCHEME_PREFIX_PARTLY_MARANTZ_REMOTE;
		}

		// AVR/HiFi解析
		if (isAVRApp()) {
			urlRemoteAppUrlSchemePrefixPartlyCommon = NAME_AVR;
			urlRemoteAppUrlScheme = urlRemoteAppUrlSchemePrefixPartlyCommon
					+ urlRemoteAppUrlSchemePrefixPartly
					+ URL_SCHEME_PACKAGE_NAME_AVR_REMOTE;
		} else if (isHiFiApp()) {
			urlRemoteAppUrlSchemePrefixPartlyCommon = NAME_HIFI;
			urlRemoteAppUrlScheme = urlRemoteAppUrlSchemePrefixPartlyCommon
					+ urlRemoteAppUrlSchemePrefixPartly
					+ URL_SCHEME_PACKAGE_NAME_HIFI_REMOTE;
		}

		LogUtil.d("URL Scheme Remote App Url : " + urlRemoteAppUrlScheme);
		return urlRemoteAppUrlScheme;
	}
}
