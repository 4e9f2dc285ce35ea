/*
 * Shows a registration web page in a WebView, passing details of the first used receiver and the
 * device locale as query parameters. init wires the page in three ways. JavaScript alerts with two
 * fixed messages record a state in SettingControl and close the FirstToKnow screen. Links to the
 * registration or privacy pages stay in the view while others open in an outside browser. Load or
 * SSL errors record state 0 and close the screen. The back button and back key step through the
 * WebView history, and setFirstToKnow looks up the FirstToKnow screen and registers this view with
 * it; the web callbacks rely on that reference.
 */
package com.zendanor.remoteapp.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.zendanor.remoteapp.FirstToKnow;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.Locale;

public class FirstToKnowView extends CommonRelativeLayout implements View.OnClickListener {

    /** Web View */
    private WebView mWebView;
    /**
     * Set together with mUsedRendererInfos on the first init only; later inits reuse both.
     */
    private SettingControl mSettingControl;
    private FirstToKnow mFirstToKnow;
    private ImageButton mBackButton;
    private RelativeLayoutEx mTitleBarView;

    private static final String REGISTRATION_URL = "https://avrregistration.example/AVRAppLanding.aspx?";
    /**
     * Only the first entry is read. Every getter below returns an empty string when this is null
     * or empty.
     */
    private RendererInfo[] mUsedRendererInfos;

    public FirstToKnowView(Context context) {
        super(context);
    }

    public FirstToKnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstToKnowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        super.refresh(dlnaManagerCommon);
    }

    @Override
    public void onPostViewRearrange(SaveStates saveStates) {
        super.onPostViewRearrange(saveStates);
    }

    @Override
    public void onPreViewRearrange(SaveStates saveStates) {
        super.onPreViewRearrange(saveStates);
        removeAllViews();
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        // init runs before setFirstToKnow, but the web callbacks set up in init read mFirstToKnow
        // only when they fire, after it has been assigned.
        init();
        setFirstToKnow();
    }

    private void init() {

        mTitleBarView = (RelativeLayoutEx) findViewById(R.id.first_to_know_title_titlebar);

        mBackButton = (ImageButton)findViewById(R.id.list_btn_left);
        mBackButton.setOnClickListener(this);
        // Hidden until a link inside the registration or privacy pages is followed.
        mBackButton.setVisibility(View.GONE);

        mWebView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is enabled because the page reports its outcome through alert calls handled
        // below.
        webSettings.setJavaScriptEnabled(true);

        if (null == mSettingControl) {
            mSettingControl = SettingControl.getInstance(getContext());
            mUsedRendererInfos = mSettingControl.getUsedRendererList(1);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url,
                    String message, final JsResult result) {
                // Returning true for the two known messages suppresses the WebView's own alert,
                // and result.confirm in finally lets the page's alert call return even if closing
                // the screen throws. Any other message returns false and gets the default
                // handling.
                if (message.equals("skiped2mobileapp")) {

                    LogUtil.d("skiped2mobileapp");
                    try {
                        // State 2 is stored and the screen closes at once, with no prompt.
                        mSettingControl.setFirstToKnowState(2);
                        setFirstToKnow();
                        mFirstToKnow.finish();
                    } finally {
                        result.confirm();
                    }
                    return true;
                } else if (message.equals("message2mobileapp")) {

                    // The page's alert is confirmed right away. State 3 is stored and the screen
                    // closes only if the user presses OK; dismissing the dialog any other way
                    // changes nothing.
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                        builder.setMessage(getResources().getString(R.string.first_to_know_alert_confirmation));
                        builder.setPositiveButton(getResources().getString(R.string.wd_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mSettingControl.setFirstToKnowState(3);
                                setFirstToKnow();
                                mFirstToKnow.finish();
                            }
                        });

                        builder.show();
                    } finally {
                        result.confirm();
                    }
                    return true;
                }
                return false;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            // Set by load or SSL errors so the next onPageFinished keeps the page hidden, then
            // cleared there for the following load.
            private boolean mIsError = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("url =" + url);
                // This is a substring match on the whole URL. URLs containing either word load
                // here and reveal the back button. All others are handed to an ACTION_VIEW intent
                // started from the FirstToKnow screen and are not loaded in this view.
                if (url.contains("avrregistration") || url.contains("avrappprivacypolicy")) {
                    mBackButton.setVisibility(View.VISIBLE);
                    //WebViewのコンポーネントにより表示,ここではそのまま表示する
                    return false;

                } else {
                    //別ページは別ブラウザにより開く
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mFirstToKnow.startActivity(intent);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.d("CN2: url = " + url);
                // The title bar and page stay hidden while loading, so a half-loaded or failed
                // page is never shown.
                mTitleBarView.setVisibility(View.INVISIBLE);
                mWebView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.d("CN2: url = " + url);
                if (!mIsError) {
                    mTitleBarView.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.VISIBLE);
                } else {
                    mTitleBarView.setVisibility(View.INVISIBLE);
                    mWebView.setVisibility(View.INVISIBLE);
                    mIsError = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.d("errorCode = " + errorCode + ", description = " + description + ", failingUrl = " + failingUrl);
                //finish FirstToKnowActivity
                finishForError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtil.d("SslError = " + error);
                //finish FirstToKnowActivity
                finishForError();
            }

            // Plain load errors and SSL errors both end here: state 0 is stored and the screen
            // closes.
            private void finishForError() {
                mIsError = true;
                mSettingControl.setFirstToKnowState(0);
                setFirstToKnow();
                mFirstToKnow.finish();
            }

        });

        // インデュースコードから「dcode」を取得する
        String dcode = getDcode();

        String brand = getBrand();

        // pc, dcode and cc come from fixed strings and are appended as they are. Brand, model
        // name, MAC address and upgrade version are percent-encoded below.
        String pc = "" + getPC();

        String mname = getModelname();

        String ma = getMacAddress();

        String uv = getUpgradeVersion();

        String lc = getCurrentLocale();

        // Renderer values are percent-encoded before they are joined. With no used renderer every
        // device field is empty, e.g. brand=&pc=&dcode=&mname=&ma=&uv=&cc=en_US.
        String params = "brand=" + Uri.encode(brand) + "&pc=" + pc + "&dcode=" + dcode
                + "&mname=" + Uri.encode(mname) + "&ma=" + Uri.encode(ma)
                + "&uv=" + Uri.encode(uv) + "&cc=" + lc;

        LogUtil.d("params = " + params);
                // The full URL is REGISTRATION_URL followed directly by params, loaded once per
                // init.
                mWebView.loadUrl(REGISTRATION_URL + params);
    }

    @Override
    public void onClick(View v) {
        LogUtil.d("v = " + v);
        switch (v.getId()) {
        case R.id.list_btn_left:
            // Steps back only when history exists, and hides the button until another in-site link
            // shows it again.
            if (mWebView.canGoBack()) {
                mBackButton.setVisibility(View.GONE);
                mWebView.goBack();
            }
            break;
        default:
            /* Do Nothing */break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The FirstToKnow screen is re-registered on every key press. The back key is always
        // consumed, even with no history, so it never reaches the superclass; other keys do.
        setFirstToKnow();
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mWebView.canGoBack()){
                mBackButton.setVisibility(View.GONE);
                mWebView.goBack(); //goBack()表示返回WebView的上一页面
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * get current locale
     *
     * @return country code for the registration page
     */
    private String getCurrentLocale() {

        // Falls back to en_US. en_GB matches only exactly, the rest by language prefix: fr_CA
        // gives fr_FR, zh_TW gives zh_CN and en_AU gives en_US.
        String cc = "en_US";

        Locale currentLocale = getContext().getResources().getConfiguration().locale;
        String currentLocaleString = currentLocale.toString();

        if (currentLocaleString.equals("en_GB")) {
            cc = "en_GB";
        } else if (currentLocaleString.startsWith("fr")) {
            cc = "fr_FR";
        } else if (currentLocaleString.startsWith("de")) {
            cc = "de_DE";
        } else if (currentLocaleString.startsWith("nl")) {
            cc = "nl_NL";
        } else if (currentLocaleString.startsWith("ja")) {
            cc = "ja_JP";
        } else if (currentLocaleString.startsWith("zh")) {
            cc = "zh_CN";
        }
        return cc;
    }

    private String getPC() {// Product Category, AVR=1
        // Returns AVR for the AVR category, System or HiFi for the matching subcategories of the
        // system category, and an empty string for anything else or when there is no renderer.
        if (null != mUsedRendererInfos && mUsedRendererInfos.length > 0) {
            LogUtil.d("Product Category :" + mUsedRendererInfos[0].getProductCategory());
            int pc = mUsedRendererInfos[0].getProductCategory();
            if (pc == RendererInfo.PRODUCT_CATEGORY_AVR) {
                return "AVR";
            } else if (pc == RendererInfo.PRODUCT_CATEGORY_SYSTEM) {
                int subCategory = mUsedRendererInfos[0].getProductSubCategory();
                LogUtil.d("Product SubCategory :" + subCategory);
                if (subCategory == RendererInfo.PRODUCT_SUBCATEGORY_SYSTEM) {
                    return "System";
                }else if (subCategory == RendererInfo.PRODUCT_SUBCATEGORY_HIFI) {
                    return "HiFi";
                }
            }
        }
        return "";
    }

    public String getMacAddress() {

        if (null != mUsedRendererInfos && mUsedRendererInfos.length > 0) {
            // Returned unencoded; it is percent-encoded only when the URL is built in init.
            return mUsedRendererInfos[0].getMacAddress();
        }
        return "";
    }

    public String getBrand() {

        if (null != mUsedRendererInfos && mUsedRendererInfos.length > 0) {
            return mUsedRendererInfos[0].getManufacturer();
        }

        return "";
    }

    public String getModelname() {

        if (null != mUsedRendererInfos && mUsedRendererInfos.length > 0) {
            // Every asterisk is removed from the model name, so a name containing one is sent
            // without it.
            return mUsedRendererInfos[0].getModelName().replace("*", "");
        }
        return "";
    }

    /**
     *
     * @return E2_europe: Europe
     *           E3_north_america: North America
     *           JP_japan: Japan
     *           AP_china: China
     */
    private String getDcode() {

        // Inducing codes 2 and 3 both map to E2_europe, and 1 and 7 both map to E3_north_america.
        // Code 4 gives JP_japan, code 5 gives AP_china, and any other value gives an empty string.
        if (null != mUsedRendererInfos && mUsedRendererInfos.length > 0) {
             int iinducing =mUsedRendererInfos[0].getInducing();
             switch (iinducing) {
             case 2 :
                 return "E2_europe";
             case 3 :
                 return "E2_europe";
            case 1 :
            case 7 :
                return "E3_north_america";
            case  4 :
                return "JP_japan";
            case  5 :
                return "AP_china";
             default:
                return "";
            }
        }
        return "";
    }


  public String getUpgradeVersion() {
        if (null !=  mUsedRendererInfos && mUsedRendererInfos.length > 0) {
            return mUsedRendererInfos[0].getUpgradeVersion();
        }
        return "";
    }

  private void setFirstToKnow() {
      // The lookup through EventRelayListener runs only while the field is null, but this view is
      // registered on every call.
      if (null == mFirstToKnow) {
          mFirstToKnow = EventRelayListener.getFirstToKnow();
      }
      mFirstToKnow.setFirstToKnowView(FirstToKnowView.this);
  }

}
