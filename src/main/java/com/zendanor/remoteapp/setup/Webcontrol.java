/*
 * Hosts a WebView that shows the web page served at the renderer's address and connects page
 * downloads to Android storage. initialize reads the model name and address from the renderer
 * info, loads the page, and asks the network-info control for a MAC address; onPaused releases
 * that control and marks the view hidden. A JavaScript bridge named AndroidBridge receives
 * downloads, either as captured blob data URLs that are written through MediaStore or as plain
 * URLs handed to DownloadManager. Both paths save a file named from the model, a serial read from
 * the page text and the MAC address. The file chooser result must come back through
 * handleFileResult.
 */
package com.zendanor.remoteapp.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.menu.LeftSideMenuView;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetworkInfoControl;
import com.zendanor.remoteapp.service.NetworkInfoListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.ElementCommandVer;
import com.zendanor.remoteapp.service.status.NetworkInformation;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Setup screen whose progress dialog follows page loads only while isActivityVisible is true.
 */
public class Webcontrol extends Setup.SetupViewBase {




    /**
     * Pending file-input callback from the page; it holds at most one request and is cleared after
     * its value is delivered.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Request code passed to startActivityForResult, which the host activity must match to route
     * the result into handleFileResult.
     */
    public static final int FILE_CHOOSER_REQUEST = 5001;
	private static final int TITLEBAR_TITLE = R.string.wd_setup_title_webcontrol;

    /**
     * Filled by initialize from network info; getGeneratedFileName strips its dashes and colons in
     * place.
     */
    private String mMacAddress;
    private String mModelName;

    private NetworkInfoControl mNetworkInfoControl;

    /**
     * Current progress dialog; showProgress replaces it and dismissProgress hides it.
     */
    private Dialog mDialog;

    /**
     * Set to false by onPaused and back to true by initialize; it gates the showing and dismissing
     * of the progress dialog.
     */
    private boolean isActivityVisible = true;

    public Webcontrol(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
	public void initialize(Object obj) {

        // onPaused cleared the flag, so it is raised again before the page load below can ask for
        // the progress dialog.
        isActivityVisible = true;

        // Without renderer info no page is loaded, but the MAC lookup below still runs.
        RendererInfo info = getRendererInfo();
        if (info != null) {

            String ipAddress = info.getIpAddress();
            mModelName = info.getModelName();

            loadWebView(ipAddress);
        }


        if (this.mDlnaManagerCommon != null) {
            DlnaManagerCommon dmCommon = mDlnaManagerCommon.get();
            if (dmCommon != null) {

                // onPaused drops the control, so a resume creates a fresh one here.
                if (mNetworkInfoControl == null) {
                    mNetworkInfoControl = dmCommon.createNetworkInfoControl(onNetworkInfolistener);
                }

                List<String> list = new ArrayList<>();
                // Command version 2 reports the wired MAC under "macaddr_ether"; any other version
                // uses "macaddr". Only one key is requested, so only element 0 of the reply is
                // read.
                if (2 == ElementCommandVer.getCommandsVer("GetNetworkInfo")) {
                    list.add("macaddr_ether");
                } else {
                    list.add("macaddr");
                }
                // The MAC is taken from this return value; the listener callbacks only log.
                NetworkInformation info2 = mNetworkInfoControl == null ? null : mNetworkInfoControl.getNetworkInformation(list, true);
                if (info2 != null && info2.getParamStatusList().length > 0 && info2.getParamStatusList()[0] != null) {
                    mMacAddress = info2.getParamStatusList()[0].getValue();
                }
            }
        }
	}

	@Override
	public int getTitle() {
		return TITLEBAR_TITLE;
	}

    /**
     * When no chooser is pending, the result is ignored.
     */
    public void handleFileResult(int resultCode, Intent data) {
        if (filePathCallback != null) {
            // A cancelled or empty result parses to null, which tells the page that no file was
            // chosen.
            Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            filePathCallback.onReceiveValue(results);
            // Cleared so that each callback receives exactly one value.
            filePathCallback = null;
        }
    }

    private void loadWebView(String ipAddress) {
        final WebView webView = findViewById(R.id.wv_webcontrol);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Passing true also clears disk-cached files, so each initialize fetches the page again.
        webView.clearCache(true);
        // Connect Java and JavaScript
        webView.addJavascriptInterface(new WebAppInterface(getContext()), "AndroidBridge");
        // The same ipAddress string is compared later with link hosts and certificate hosts.
        webView.loadUrl(ipAddress);


        // Each download is sent back into the page as script, so the page's own text can supply
        // the serial before the bridge saves the file.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

                // Object URLs cannot be fetched by DownloadManager, so their data has to come from
                // inside the page.
                if (url.startsWith("blob:")) {
                    // The serial is the first match of one of five capitals, three more capitals
                    // and nine digits. The data URL saved by the blob hook is used first; if it is
                    // missing, the blob is fetched and read again. JSONObject.quote turns each
                    // Java value into a JS string literal, so quotes inside the URL cannot break
                    // the script.
                    String jsHandleBlob = "(function() {" +
                            "  try {" +
                            "    var text = document.body.innerText || '';" +
                            "    var sMatch = text.match(/[DMPTC][A-Z][A-Z][A-Z][0-9]{9}/);" +
                            "    var serial = sMatch ? sMatch[0] : 'Unknown';" +
                            "    if(window._dmBlobs && window._dmBlobs[" + JSONObject.quote(url) + "]) {" +
                            "      AndroidBridge.processBlob(window._dmBlobs[" + JSONObject.quote(url) + "], " + JSONObject.quote(mimeType) + ", " + JSONObject.quote(contentDisposition) + ", serial);" +
                            "    } else {" +
                            "      console.log('Blob not in hook map, attempting manual fetch');" +
                            "      fetch(" + JSONObject.quote(url) + ").then(r => r.blob()).then(b => {" +
                            "        var reader = new FileReader();" +
                            "        reader.onloadend = function() { AndroidBridge.processBlob(reader.result, b.type, " + JSONObject.quote(contentDisposition) + ", serial); };" +
                            "        reader.readAsDataURL(b);" +
                            "      }).catch(e => {" +
                            "        AndroidBridge.logError('Manual fetch failed for blob: ' + e.message);" +
                            "      });" +
                            "    }" +
                            "  } catch(e) {" +
                            "    AndroidBridge.logError('Blob download JS failed: ' + e.message);" +
                            "  }" +
                            "})();";
                    webView.evaluateJavascript(jsHandleBlob, null);
                } else {
                    // Standard download: extract a serial number from the page text
                    String jsExtract = "(function() {" +
                            "  try {" +
                            "    var text = document.body.innerText || '';" +
                            "    var sMatch = text.match(/[A-Z0-9]+/);" +
                            "    var serial = sMatch ? sMatch[0] : 'Unknown';" +
                            "    AndroidBridge.startStandardDownload(" + JSONObject.quote(url) + ", " + JSONObject.quote(userAgent) + ", " + JSONObject.quote(contentDisposition) + ", " + JSONObject.quote(mimeType) + ", serial);" +
                            "  } catch(e) {" +
                            "    AndroidBridge.logError('Standard download JS failed: ' + e.message);" +
                            "    AndroidBridge.startStandardDownload(" + JSONObject.quote(url) + ", " + JSONObject.quote(userAgent) + ", " + JSONObject.quote(contentDisposition) + ", " + JSONObject.quote(mimeType) + ", 'Unknown');" +
                            "  }" +
                            "})();";
                    // Here the serial is the first run of capitals or digits in the page text. The
                    // catch branch still starts the download, with 'Unknown' as the serial.
                    webView.evaluateJavascript(jsExtract, null);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A newer request replaces an unanswered one, so the older request is completed
                // with null first and is not left waiting.
                if (Webcontrol.this.filePathCallback != null) {
                    Webcontrol.this.filePathCallback.onReceiveValue(null);
                }
                Webcontrol.this.filePathCallback = filePathCallback;

                Context context = getContext();
                // With a non-Activity context no chooser opens, and the callback stays stored
                // until the next request replaces it.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST);
                }
                return true; // true if the callback is handled
            }
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks each console message as handled, so the page's console.log
                // output is not passed on to the default logging.
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Any non-http link, such as blob:, data: or file:, and any link to the receiver's
                // own host loads inside this view.
                String url = request.getUrl().toString();
                // Pages of other sites open outside, away from the bridge; only the receiver's own stay here.
                if (url.startsWith("http") && !request.getUrl().getHost().equals(ipAddress)) {
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                    } catch (ActivityNotFoundException e) {
                        // No app opens it: the link is refused.
                    }
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Errors other than an untrusted certificate always ask the user.
                if (SslError.SSL_UNTRUSTED != error.getPrimaryError()) {
                    showSslErrorAlert(view, handler, error);
                } else {

                    // The receiver's own self-signed certificate, on the receiver's own address only.
                    if (error.getCertificate().getIssuedTo().getCName().equals("Sound United")
                            && ipAddress.equals(Uri.parse(error.getUrl()).getHost()))
                        handler.proceed();
                    else
                        showSslErrorAlert(view, handler, error);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // The progress dialog is shown only while the view is visible.
                if (Webcontrol.this.isActivityVisible){
                    Webcontrol.this.showProgress();
                }
                super.onPageStarted(view, url, favicon);

                // Inject the blob hook as soon as the page starts
                injectBlobHook(view);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (Webcontrol.this.isActivityVisible) {
                    Webcontrol.this.dismissProgress();
                }
                // Re-inject to ensure it's active for the next action
                injectBlobHook(view);
            }

            // The _dmHookInjected flag makes a repeated call on the same window do nothing, so the
            // calls from page start and page finish install the hooks at most once per window.
            // Each createObjectURL result is stored in _dmBlobs under its object URL once the
            // FileReader finishes, which happens after the URL has been returned.
            private void injectBlobHook(WebView view) {
                // 1. Blocks URL.revokeObjectURL so WebView doesn't delete our data
                // 2. Captures Blobs as base64 strings in a global variable
                String jsHook = "(function() {" +
                        "  if (window._dmHookInjected) return;" +
                        "  window._dmHookInjected = true;" +
                        "  window._dmBlobs = window._dmBlobs || {};" +
                        "  var originalCreate = URL.createObjectURL;" +
                        "  URL.createObjectURL = function(blob) {" +
                        "    var url = originalCreate.call(URL, blob);" +
                        "    var reader = new FileReader();" +
                        "    reader.onloadend = function() { window._dmBlobs[url] = reader.result; };" +
                        "    reader.readAsDataURL(blob);" +
                        "    return url;" +
                        "  };" +
                        "  var originalRevoke = URL.revokeObjectURL;" +
                        "  URL.revokeObjectURL = function(url) {" +
                        "    console.log('Intercepted revocation for: ' + url);" +
                        "    /* Do nothing to keep the blob alive for fetch */" +
                        "  };" +
                        "  console.log('Blob & Revoke Hooks Injected');" +
                        "})();";
                view.evaluateJavascript(jsHook, null);
            }

            // Leaves the SSL decision to the user, who either proceeds or cancels and is taken
            // away from this page.
            private void showSslErrorAlert(
                    final WebView view,
                    final SslErrorHandler handler,
                    SslError error
            ) {


                final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                String message = "SSL Certificate error.";
                // An error code not listed keeps the generic message; for example, SSL_EXPIRED
                // gives "The certificate has expired. Do you want to continue anyway?".
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                }
                message += " Do you want to continue anyway?";

                builder.setTitle("SSL Certificate Error");
                builder.setMessage(message);

                Resources res = getResources();

                builder.setPositiveButton(res.getString(R.string.wd_continue),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                            }
                        });
                builder.setNegativeButton(res.getString(R.string.wd_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();


                                // The listener may not be registered, and in that case cancel only
                                // stops the load.
                                final LeftSideMenuView.MenuLeftSideListener listener = HomeStatusHolder.getMenuLeftSideListener();
                                if( null == listener ){
                                    return;
                                }
                                // Selects menu entry 0 of the left side menu after the load is
                                // cancelled.
                                listener.onMenuSelected(0);
                            }
                        });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
            }
        });
    }


    /**
     * Both callbacks only log entry; they store nothing.
     */
    NetworkInfoListener onNetworkInfolistener = new NetworkInfoListener() {
        @Override
        public void onNotify(NetworkInformation arg0) {
            LogUtil.IN();
        }

        @Override
        public void onNotifyStatusObtained(NetworkInformation info) {
            LogUtil.IN();
        }
    };

    @Override
    public void showRightPainFirstTime(Setup.SetupViews parent) {
        // No data right contents on the screen UI.
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

    @Override
    public void onPaused() {
        // The control is released and set to null so that the next initialize creates a new one.
        if (mNetworkInfoControl != null) {
            mNetworkInfoControl.unInit();
            mNetworkInfoControl = null;
        }
        super.onPaused();
        this.isActivityVisible = false;
    }

    @Override
    public Setup.SetupViews getFirstSetupViews() {
        return Setup.SetupViews.VIEW_ABOUT_ABOUT;
    }

    @Override
    protected void showProgress() {
        // A dialog that is already showing is closed first, but only while visible; otherwise the
        // old dialog is dropped without being dismissed.
        if ((mDialog != null) && mDialog.isShowing() && this.isActivityVisible) {
            mDialog.dismiss();
            mDialog = null;
        }
        // A new dialog is always created, even when hidden, and it is shown only while visible.
        mDialog = new TransparentProgressDialog(this.getContext());
        mDialog.setCancelable(true);
        if (this.isActivityVisible){
            mDialog.show();
        }
    }

    @Override
    protected void dismissProgress() {
        // While hidden, the dialog is left as it is.
        if ((mDialog != null) && mDialog.isShowing()  && this.isActivityVisible){
            mDialog.dismiss();
        }
    }


    /**
     * Methods the page calls as AndroidBridge; they run on a WebView background thread, not on the
     * main thread.
     */
    public class WebAppInterface {
        /**
         * The context passed in at load time, used for the content resolver and for toasts.
         */
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void logError(String msg) { LogUtil.e(msg); }


        @JavascriptInterface
        public void startStandardDownload(final String url, final String userAgent, final String contentDisposition, final String mimeType, final String serial) {
            // The work is posted to the main looper because the bridge call arrives on a
            // background thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                try {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setMimeType(mimeType);
                    // The WebView's cookies for this URL are copied onto the request so that the
                    // download uses the page's session.
                    String cookies = CookieManager.getInstance().getCookie(url);
                    request.addRequestHeader("cookie", cookies);
                    request.addRequestHeader("User-Agent", userAgent);

                    String fileName = getGeneratedFileName(serial, contentDisposition, mimeType);
                    request.setTitle(fileName);
                    request.setDescription("Downloading file...");
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // The file goes to the public Downloads folder under the generated name; any
                    // failure is logged and no toast is shown.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

                    DownloadManager data = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                    data.enqueue(request);
                    Toast.makeText(mContext, "Downloading: " + fileName, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    LogUtil.e("Standard Download failed: " + e.getMessage());
                }
            });
        }

        @JavascriptInterface
        public void processBlob(String dataUrl, String mimeType, String contentDisposition, String serial) {
            try {
                // Null or empty data ends the call without saving anything.
                if (dataUrl == null || dataUrl.isEmpty()) return;

                // For "data:...;base64,XYZ" only the part after the first comma, "XYZ", is
                // decoded; a value without a comma is decoded as a whole.
                String base64Data = dataUrl.contains(",") ? dataUrl.split(",")[1] : dataUrl;
                byte[] decodedBytes = android.util.Base64.decode(base64Data, android.util.Base64.DEFAULT);

                String fileName = getGeneratedFileName(serial, contentDisposition, mimeType);

                // Use MediaStore for Android 10+ compatibility
                android.content.ContentValues values = new android.content.ContentValues();
                values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, mimeType);
                // RELATIVE_PATH is set only on Q and later; older versions insert into the image
                // media collection without it.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    values.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, android.os.Environment.DIRECTORY_DOWNLOADS);
                }

                android.net.Uri uri = mContext.getContentResolver().insert(
                        android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q ?
                                android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI :
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);

                // If insert returns null, nothing is written and no message is shown.
                if (uri != null) {
                    try (java.io.OutputStream os = mContext.getContentResolver().openOutputStream(uri)) {
                        os.write(decodedBytes);
                        os.flush();
                        new Handler(Looper.getMainLooper()).post(() ->
                                Toast.makeText(mContext, "File Saved: " + fileName, Toast.LENGTH_LONG).show()
                        );
                    }
                }
            } catch (Exception e) {
                LogUtil.e("Error saving file: " + e.getMessage());
            }
        }

        /**
         * contentDisposition and mimeType do not affect the name, and the extension is always
         * .avr.
         */
        private String getGeneratedFileName(String serial, String contentDisposition, String mimeType) {
            String modelSafe = sanitizeFilePart(mModelName, "Model");
            String serialSafe = sanitizeFilePart(serial, "Unknown");
            // Example: "00-11:22" becomes "0011:22" and then "001122"; the field keeps the
            // stripped value for later calls.
            if (mMacAddress != null) {
                if (mMacAddress.contains("-")) {
                    mMacAddress = mMacAddress.replace("-", "");
                }
                if (mMacAddress.contains(":")) {
                    mMacAddress = mMacAddress.replace(":", "");
                }
            }
            String macSafe = sanitizeFilePart(mMacAddress, "0000");

            // Example: model "AVR X", serial "ABC123" and MAC "001122" give
            // "AVR_X_No_ABC123_Mac_001122.avr".
            return  modelSafe + "_No_"
                    + serialSafe + "_Mac_"
                    + macSafe + ".avr";
        }

        /**
         * A null or blank value gives the fallback; otherwise the value is trimmed and every
         * character other than a letter, digit, dot, underscore or dash becomes an underscore.
         */
        private String sanitizeFilePart(String value, String fallback) {
            if (value == null || value.trim().isEmpty()) {
                return fallback;
            }
            return value.trim().replaceAll("[^a-zA-Z0-9._-]", "_");
        }
    }
}
