/*
 * Opens a renderer's online manual in the device browser. start builds an https URL of the form
 * model/region/language/index.php from the renderer's manufacturer, normalized model name and
 * region, plus the UI locale. It then shows a progress dialog and hands the URL to
 * WebReachabilityCheck. That check writes back the status code and final URL through setStatusCode
 * and setWebUri, then calls onWebReachabilityChecked on the main thread. That callback either
 * launches the URL or retries with EN, ZH and JA in turn before showing a server-problem alert.
 * start resets the retry flags and URL parts kept in fields, so each call begins a fresh sequence.
 */
package com.zendanor.remoteapp.manualviewer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.views.InfoDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;

public class ManualViewer  {

	private Context mContext;

	private String mTrimmedModelName;
	private String mRegion;

	private HashMap<String, String> mLanguageMap = new HashMap<String, String>();
	/**
	 * Maps Locale.toString() values to the language segment of the manual path;
	 * getCurrentLanguageCode falls back to EN for any locale not listed.
	 */
	private String [][] mLanguageCodeTable = {
			{"nl_NL", "NL"},
			{"fr_FR", "FR"},
			{"de_DE", "DE"},
			{"it_IT", "IT"},
			{"ja_JP", "JA"},
			{"nb_NO", "NO"},
			{"ru_RU", "RU"},
			{"es_ES", "ES"},
			{"es_US", "ES"},
			{"sv_SE", "SV"},
			{"zh_CN", "ZH"},
			{"zh_CN_#Hans", "ZH"},
			{"pl_PL", "PL"}
			};
	/**
	 * Retry progress for onWebReachabilityChecked. wasEnTried and wasZhTried mark the first two
	 * fallbacks, and wereEnZhJaTried is set once JA has been requested; a failure after that ends
	 * the lookup.
	 */
	private boolean wereEnZhJaTried;
	private boolean wasEnTried;
	private boolean wasZhTried;
	private String mAuthority;
	private String mWebUri;
	private String mScheme;
	private WebReachabilityCheck mReachabilityCheck;
	private InfoDialog mInfoDialog;
	private DialogManager mServerProblemAlertDialog;
	private TransparentProgressDialog mDialog;
	private DlnaManagerCommon mDlnaManagerCommon;
	private int mStatusCode;

	public ManualViewer(Context context, InfoDialog infoDialog) {

		setInfoDialog(infoDialog);
		mContext = context;
	}

	public void start(DlnaManagerCommon dlnaManagerCommon) {

		mDlnaManagerCommon = dlnaManagerCommon;
		wereEnZhJaTried = false;
		wasEnTried = false;
		wasZhTried = false;
		// Reset to not-found because a check that fails with an IOException never updates the
		// status. A 200 left over from an earlier run would otherwise read as success, ending the
		// lookup with nothing opened and no retry.
		mStatusCode = HttpURLConnection.HTTP_NOT_FOUND;
		mScheme = "https";

		RendererInfo renderer = getDlnaManagerCommon().getRenderer();

		if (renderer.getManufacturer().equalsIgnoreCase("Denon"))
			mAuthority = "manuals.vendor-one.example";
		else
			mAuthority = "manuals.vendor-two.example";

		String modelName = renderer.getDescriptionModelName();
		// Prefers the model name from the device description and falls back to the plain model
		// name when that is absent.
		if (modelName == null)
			modelName = renderer.getModelName();
		// these models use a separate model name for the manual
		if (modelName.endsWith("X8500H") || modelName.endsWith("AV8805"))
			modelName = renderer.getManualModelName();

		mTrimmedModelName = normalizeModelNameForManualUrl(modelName);

		mRegion = getRegion(renderer);

		initLanguageMap();

		String langCode = getCurrentLanguageCode();
		// True for any locale that maps to EN, including every unlisted locale, not only US
		// English.
		boolean isUSEnglish = (langCode.compareTo("EN") == 0);
		// Japanese region uses the JA manual instead of EN
		if ((mRegion.equals("JP")) && isUSEnglish)
			langCode = "JA";

		// Example: a model normalized to AB12S on an EU renderer with locale de_DE gives
		// AB12S/EU/DE/index.php.
		String path = mTrimmedModelName + "/" + mRegion + "/" + langCode + "/index.php";

		LogUtil.d("path = " + path);

		Uri.Builder builder = new Uri.Builder();
		builder.scheme(mScheme);
		builder.authority(mAuthority);
		builder.path(path);
		String uri = builder.toString();

		LogUtil.d("uri = " + uri);
		mReachabilityCheck = new WebReachabilityCheck(this, uri);

		// Any earlier progress dialog is dismissed and dropped, so a repeated start leaves only
		// one on screen.
		if (mDialog != null) {
			if (mDialog.isShowing()){
				mDialog.dismiss();
			}
			mDialog = null;
		}
		mDialog = new TransparentProgressDialog(mContext);
    	mDialog.setCancelable(true);
    	mDialog.show();

		// start returns at once; the outcome arrives later through onWebReachabilityChecked.
		mReachabilityCheck.execute();
	}

	/**
	 * Strips asterisks, both brand prefixes, hyphens and spaces, and shortens SERIES to S only for
	 * names that began with the isMarantz prefix. Example: that prefix followed by "AB-12 SERIES"
	 * becomes "AB12S". The prefix test has to run before the replacements, because they remove the
	 * text it looks for.
	 */
	static String normalizeModelNameForManualUrl(String modelName) {

		boolean isMarantz = modelName.startsWith("Marantz ");

		modelName = modelName.replace("*", "");

		modelName = modelName.replace("Denon ", "");
		modelName = modelName.replace("Marantz ", "");

		modelName = modelName.replace("-", "");

		modelName = modelName.replace(" ", "");

		if (isMarantz)
			modelName = modelName.replace("SERIES", "S");

		return modelName;
	}


	private void initLanguageMap() {
		mLanguageMap.clear();
		for (int i = 0; i < mLanguageCodeTable.length; i++) {
			mLanguageMap.put(mLanguageCodeTable[i][0], mLanguageCodeTable[i][1]);
		}
	}


	/**
	 * Looks up the default locale's toString form in the map. For example, "fr_FR" gives FR, and
	 * "en_GB", being unlisted, gives EN.
	 */
	private String getCurrentLanguageCode() {
		String langCode;
		Locale l = Locale.getDefault();
		if (l != null) {
			langCode = mLanguageMap.get(l.toString());
			LogUtil.d("l.toString() = " + l.toString());
			LogUtil.d("langCode = " + langCode);
			if (langCode == null)
				langCode = "EN";
		}
		else
			langCode =  null;

		return langCode;
	}

	/**
	 * Maps the device's inducing value to the region path segment. Several inducing values share a
	 * region, and any unlisted value uses ALL.
	 */
	private String getRegion(RendererInfo renderer) {
		String region;

		int regionInducing = renderer.getDeviceInformation().getInducing();
		switch (regionInducing) {

		case RendererInfo.INDUCING_USA:
		case RendererInfo.INDUCING_USA_DERI:
			region = "NA";
			break;
		case RendererInfo.INDUCING_EUR:
		case RendererInfo.INDUCING_EUR_DERI:
			region = "EU";
			break;

		case RendererInfo.INDUCING_E2A:
		case RendererInfo.INDUCING_CHI:
		case RendererInfo.INDUCING_CHI_DERI:
			region = "AP";
			break;

		case RendererInfo.INDUCING_JPN:
			region = "JP";
			break;

		default:
			region = "ALL";
			break;

		}

		return region;
	}

	public void onWebReachabilityChecked(){

		LogUtil.IN();

		// On 200 the final URL, possibly reached through redirects, is opened. When that URL is
		// null nothing opens, but the lookup still ends and the progress dialog closes.
		if (mStatusCode == HttpURLConnection.HTTP_OK) {

		    // webUri has already been set by WebReachabilityCheck
			if (null != mWebUri) {

			    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mWebUri));
				mContext.startActivity(intent);
			}
			dismissPorogressDialog();

		}
		else {

			if (wereEnZhJaTried) {
				showAlertServerProblem();
				dismissPorogressDialog();
				return;
			}

			// Fallbacks run in the order EN, ZH, JA, each tried once whatever language came first,
			// so one lookup makes at most four requests.
			String path;
			if (!wasEnTried) {
				path = mTrimmedModelName + "/" + mRegion + "/" + "EN" + "/index.php";
				wasEnTried = true;
			}
			else if (!wasZhTried) {
				path = mTrimmedModelName + "/" + mRegion + "/" + "ZH" + "/index.php";
				wasZhTried = true;
			}
			else {
				path = mTrimmedModelName + "/" + mRegion + "/" + "JA" + "/index.php";
				wereEnZhJaTried = true;
			}

			Uri.Builder builder = new Uri.Builder();
			builder.scheme(mScheme);
			builder.authority(mAuthority);
			builder.path(path);
			String uri = builder.toString();

			LogUtil.d("uri = " + uri);
			mReachabilityCheck = new WebReachabilityCheck(this, uri);
			mReachabilityCheck.execute();
		}
	}

	/**
	 * The dialog reference is cleared only when the dialog was still showing.
	 */
	private void dismissPorogressDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	public InfoDialog getInfoDialog() {
		return mInfoDialog;
	}

	public void setInfoDialog(InfoDialog infoDialog) {
		this.mInfoDialog = infoDialog;
	}

	public String getWebUri() {
		return mWebUri;
	}

	public void setWebUri(String webUri) {

		LogUtil.IN();
		LogUtil.d("webUri = " + webUri);
		mWebUri = null;

		// A null URL or the literal "{}" leaves mWebUri null, which onWebReachabilityChecked
		// treats as nothing to open.
		if ((webUri != null) && (!webUri.equals("{}")))
			mWebUri = webUri;
	}

	/**
	 * @return mDlnaManagerCommon
	 */
	public DlnaManagerCommon getDlnaManagerCommon(){
		return mDlnaManagerCommon;
	}

	private void showAlertServerProblem() {
		LogUtil.IN();

		// Dismisses any alert left from an earlier failure so only one is shown.
		if(mServerProblemAlertDialog != null){
			mServerProblemAlertDialog.dismissDialog();
			mServerProblemAlertDialog = null;
		}

		mServerProblemAlertDialog = new DialogManager(mContext);

		RendererInfo rendererInfo = getDlnaManagerCommon().getRenderer();
		mServerProblemAlertDialog.setRendererInfo(rendererInfo);

		mServerProblemAlertDialog.createAlertDialog(DialogManager.Alert.ALERT_ONLINE_MANUAL_ERROR, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
               SoundEffect.start(SoundEffect.CLICK);
			   mServerProblemAlertDialog.dismissDialog();
               mServerProblemAlertDialog = null;
            }});
		mServerProblemAlertDialog.show();

	}

	public void setStatusCode(int statusCode) {
		mStatusCode = statusCode;
	}
}
