/*
 * Lets the user add a network device by typing its IPv4 address. initialize installs an input
 * filter that allows only partial dotted-quad text, pre-fills the field with the network part of
 * the phone's own address, and on the editor action checks the full address and starts
 * RendererIpTask to look the device up in the background. The task's result decides whether the
 * device is registered and the page goes back, an alert is shown, or the user is guided to launch
 * or install a companion app. mFlagAsync allows one lookup at a time, and onPaused cancels an
 * unfinished task.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class AddDevices extends Setup.SetupViewBase {

    private final static int TITLEBAR_TITLE = R.string.wd_add_devices;
    private static final String KEY_SAVE_NAME_EDIT = "Key_Save_AddDevices_name";

    private EditText mNameEdit;
    private AsyncTask<String, Void, RendererInfo> mRendererIpTask = null;
    /**
     * True from the editor action that starts a lookup until onPostExecute or onCancelled resets
     * it; while true, further submits start nothing.
     */
    private volatile boolean mFlagAsync = false;
    private DialogManager mAlertDialog;
    /**
     * Companion app package chosen in selectInCompatibleRendererInfo and read later by the dialog
     * handlers in guideRemoteApp.
     */
    private String mAppPackageName;

    private Context mContext;

    public AddDevices(Context context) {
        super(context);
    }

    public AddDevices(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
    }

    private static final String TAG = "Setup_AddDevices";
    private final static String MATCHES_STRICT = "^(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])\\." +
            "(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])\\." +
            "(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])\\." +
            "(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])$";
    /**
     * Prefix check used while typing: one to three digits, then up to three more groups, each a
     * dot followed by optional digits. Partial text such as "192." or "192.168.0" passes. Values
     * above 255 are rejected separately in the filter.
     */
    private final static String MATCHES = "^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?";

    @Override
    public void onPaused() {
        super.onPaused();
        // Cancelling with interruption makes the framework call onCancelled instead of
        // onPostExecute, which resets mFlagAsync and hides the progress indicator.
        if(mRendererIpTask != null && mRendererIpTask.getStatus() != AsyncTask.Status.FINISHED)  {
            mRendererIpTask.cancel(true);
            mRendererIpTask = null;
        }
    }

    @Override
    public void initialize(Object userData) {
        mNameEdit = (EditText)findViewById(R.id.setup_item_name_edit);
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new AddDeviceInputFilter();
        mNameEdit.setFilters(filterArray);
        mNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String ipAddr = mNameEdit.getText().toString();
                // Only a complete address starts a lookup, and anything else shows the IP address
                // alert; while a lookup is running, a second submit of a valid address is ignored.
                if (ipAddr.matches(MATCHES_STRICT)) {
                    if(!mFlagAsync) {
                        mFlagAsync = true;
                        mRendererIpTask = new RendererIpTask().execute(mNameEdit.getText().toString());
                    }
                } else {
                    DialogManager dialog = new DialogManager(getContext());
                    dialog.createAlertDialog(DialogManager.Alert.ALERT_IPADDRESS, DumbDialogOnClickListener.getInstance());
                    dialog.show();
                }
                // Returning false leaves the editor action unconsumed, so the default handling for
                // that action still runs.
                return false;
            }
        });
        // Runs after the filter is installed, so the pre-filled prefix also passes through it.
        setSubnetMask();
    }

    @Override
    public int getTitle() {
        return TITLEBAR_TITLE;
    }

    private void guideRemoteApp(RendererInfo renderer, boolean isInstalled) {
        // Dialogs are shown only when the device reports an API version below 250; otherwise the
        // method returns without showing anything.
        int apiVersion = renderer.getApiVersion();
        LogUtil.d("apiVersion = " + apiVersion);
        if (apiVersion < 250) {
            mAlertDialog = new DialogManager(mContext, renderer);
            mAlertDialog.setRendererInfo(renderer);

            if (isInstalled) {
                mAlertDialog.createConfirmDialog(DialogManager.Confirm.CONFIRM_LAUNCH_REMOTE_APP,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	SoundEffect.start(SoundEffect.CLICK);
                    	LogUtil.IN();

                        if (which == DialogInterface.BUTTON_POSITIVE) {
                        	SoundEffect.start(SoundEffect.CLICK);

                            PackageManager pm = mContext.getPackageManager();
                            // Launch intent of the installed companion app, started in a new task.
                            Intent LaunchIntent = pm.getLaunchIntentForPackage(mAppPackageName);
                            LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(LaunchIntent);
                        }
                        // Both buttons close the dialog and clear mAlertDialog, so the next guide
                        // call builds a fresh one.
                        mAlertDialog.dismissDialog();
                        mAlertDialog = null;
                    }
                });
            } else {
                mAlertDialog.createConfirmDialog(
                        DialogManager.Confirm.CONFIRM_INSTALL_REMOTE_APP,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.IN();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                        	SoundEffect.start(SoundEffect.CLICK);

                        	Intent intent = null;
                        	// The store choice matches the about page link: the regional host
                        	// follows the default locale string, such as "de_DE", and any other
                        	// installer gets the market scheme.
                        	if (DMUtil.getAppStoreName().startsWith("Amazon")) {
                                String st = Locale.getDefault().toString();
                                LogUtil.d("st =" + st);
                                // 日本語用
                                if (st.equals("ja_JP")) {
                                    intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://www.amazon.co.jp/gp/mas/dl/android?p=" + mAppPackageName));
                                }
                                else if (st.equals("fr_FR")) {
                                    intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://www.amazon.fr/gp/mas/dl/android?p=" + mAppPackageName));
                                }
                                else if (st.equals("de_DE")) {
                                    intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://www.amazon.de/gp/mas/dl/android?p=" + mAppPackageName));
                                }
                                else if (st.equals("es_ES")) {
                                    intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://www.amazon.es/gp/mas/dl/android?p=" + mAppPackageName));
                                }
                                else if (st.equals("it_IT")) {
                                    intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://www.amazon.it/gp/mas/dl/android?p=" + mAppPackageName));
                                }
                                else {
                                    intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + mAppPackageName));
                                }
                            } else {
                                intent = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("market://details?id=" + mAppPackageName));
                            }
                            mContext.startActivity(intent);
                            LogUtil.d("startActivity(intent)");

                        }
                        mAlertDialog.dismissDialog();
                        mAlertDialog = null;
                    }
                });
            }
            mAlertDialog.show();
         }
    }

    private void selectInCompatibleRendererInfo(RendererInfo renderer) {
        LogUtil.d("selectInCompatibleRendererInfo");
        // The companion package defaults to the first name and switches to the second only when
        // this app's package name contains the checked brand word.
        mAppPackageName = "com.zendanor.denonremoteapp";

        PackageManager pm = mContext.getPackageManager();
        if (mContext.getPackageName().contains("Marantz")) {
            mAppPackageName = "com.zendanor.marantzremoteapp";
        }

        boolean isInstalled = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which leaves isInstalled false and leads to the install prompt.
            PackageInfo packageInfo = pm.getPackageInfo(mAppPackageName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        guideRemoteApp(renderer, isInstalled);
    }

    private class RendererIpTask extends AsyncTask<String, Void, RendererInfo>{

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected RendererInfo doInBackground(String... params) {
            // The lookup runs off the UI thread; params[0] is the address that already passed
            // MATCHES_STRICT.
            return getRendererByIp(params[0]);
        }

        @Override
        protected void onPostExecute(final RendererInfo renderer) {
            // A null result selects the IP address alert. A device that reports itself
            // unsupported, or whose manufacturer differs from the brand word taken from this app's
            // package name, selects the not-supported alert. In every other case alert stays null.
            DialogManager.Alert alert = null;
            if (renderer == null) {
                alert = DialogManager.Alert.ALERT_IPADDRESS;
            } else if (!renderer.isSupported()) {
                alert = DialogManager.Alert.ALERT_NOTSUPPORT;
            } else {
                // Both the brand word and the device manufacturer are lower-cased, so the equality
                // check ignores case.
                String appKsjKey = getContext().getPackageName()
                        .contains("Denon") ? "Denon" : "Marantz";
                appKsjKey = appKsjKey.toLowerCase();

                String rendManuString = renderer.getManufacturer();
                rendManuString = rendManuString.toLowerCase();
                LogUtil.d("rendManuString = " + rendManuString);
                LogUtil.d("appBrand = " + appKsjKey);

                if (!appKsjKey.equals(rendManuString)) {
                    alert = DialogManager.Alert.ALERT_NOTSUPPORT;
                }
            }
            // This check runs after the alert is chosen. An Incompatible result hands off to the
            // companion-app guide and returns before any alert or registration, so it overrides
            // the alert choice. A Compatible result only records an analytics event and falls
            // through.
            RendererChecker.CheckResult checkResult = RendererChecker.detectRenderer(getContext(), renderer);
            if (checkResult == RendererChecker.CheckResult.Compatible) {
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_AppSettingControl, "Add Device", null, 0);
            } else if (checkResult == RendererChecker.CheckResult.Incompatible) {
                selectInCompatibleRendererInfo(renderer);
                mFlagAsync = false;
                dismissProgress();
                return;
            }

            if (alert == null) {
                // Only when no alert was chosen is the device registered as a manually added
                // renderer, after which the page returns to the previous view.
                SettingControl.getInstance().registerMenualRenderer(renderer);
                showPreviousView();
            } else {
                DialogManager dialog = new DialogManager(getContext());
                dialog.createAlertDialog(alert, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	SoundEffect.start(SoundEffect.CLICK);
                        // dismissProgress also runs right after show below, so progress is hidden
                        // whether or not the user taps the alert.
                        dismissProgress();
                    }
                });
                dialog.show();
            }
            mFlagAsync = false;
            dismissProgress();
        }

        @Override
        protected void onCancelled() {
            // Reached when onPaused cancels the task; resetting the flag lets a new lookup start
            // later.
            mFlagAsync = false;
            dismissProgress();
        }
    }

    private void setSubnetMask() {
        WifiManager wm = (WifiManager)getContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wm.getDhcpInfo();

        int netMask         = dhcp.netmask;
        // A DHCP netmask of 0 means none was reported, so the prefix length is read from the
        // network interfaces and turned into a mask instead.
        if (netMask==0) {netMask = getSubnetmask(getNetmaskLen());}
        int ipAddress   = dhcp.ipAddress;

        // Each octet is the address byte ANDed with the matching mask byte. The first octet is
        // taken from the lowest byte of both ints.
        int octet1 = ((ipAddress)       & 0xff) & ((netMask)       & 0xff);
        int octet2 = ((ipAddress >> 8)  & 0xff) & ((netMask >> 8)  & 0xff);
        int octet3 = ((ipAddress >> 16) & 0xff) & ((netMask >> 16) & 0xff);

        String strIpAddress = "";
        int bCount = Integer.bitCount(netMask);
        if (bCount<8) {
            strIpAddress = "";
        } else if (bCount<16) {
            strIpAddress = octet1 + ".";
        } else if (bCount<24) {
            strIpAddress = octet1 + "." + octet2 + ".";
        } else {
            strIpAddress = octet1 + "." + octet2 + "." + octet3 + ".";
        }
        mNameEdit.setText(strIpAddress);

        // Puts the cursor at the end so typing continues after the pre-filled prefix.
        mNameEdit.setSelection(strIpAddress.length());
    }

    /**
     * Walks every interface and every non-loopback address. For each address whose text has a dot
     * and no colon, it reads the prefix length of the interface address at the same running index
     * i. The last match wins, and the result stays 0 when nothing matches or a SocketException is
     * thrown.
     */
    public int getNetmaskLen() {
        short prefixLength = 0;

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();

                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                int i = 0;
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();

                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress.getHostAddress().contains(".") && !inetAddress.getHostAddress().contains(":")) {

                        NetworkInterface netInterface = NetworkInterface.getByInetAddress(inetAddress);
                        InterfaceAddress realAddress = netInterface.getInterfaceAddresses().get(i);

                        LogUtil.d("realAddress : " + realAddress + ", " + netInterface.getInterfaceAddresses().size() +
                                ", " + networkInterface.getDisplayName());

                            prefixLength = realAddress.getNetworkPrefixLength();
                            LogUtil.d("subnetmask Length: " + prefixLength);
                        }
                        // i counts only non-loopback addresses and pairs each one with the
                        // interface address list by position.
                        i++;
                    }
                }
            }
        }
        catch (SocketException e) {
            LogUtil.d("GlobalStatic" + e.getLocalizedMessage());
        }
        return prefixLength;
    }

    /**
     * Sets one 0xff byte for each whole 8 bits of prefix, starting at the lowest byte to fit the
     * layout read in setSubnetMask. A prefix of 24 loops three times and gives 0x00ffffff. A
     * prefix of 20 loops twice and gives 0x0000ffff, because the partial byte is dropped. A prefix
     * of 0 gives 0.
     */
    private int getSubnetmask(int netmaskLen){
        int subnetMask = 0;
        for (int i=0; i<netmaskLen/8; i++){
            subnetMask = (subnetMask|(0xff<<(i*8)));
        }

        return subnetMask;
    }

    /**
     * Returning an empty string rejects the typed or pasted text and leaves the field unchanged;
     * returning null accepts it as given.
     */
    private static class AddDeviceInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            // Deletions, which add no characters, are always accepted.
            if (end > start) {
                String check = dest.toString();
                // Builds the text the field would hold after the edit by replacing dest's dstart
                // to dend range with the new characters, so the pattern is checked against the
                // whole result and not just the inserted part.
                check = check.substring(0, dstart) + source.subSequence(start, end)
                                                + check.substring(dend);

                if (!check.matches(MATCHES)) {
                    return "";
                }

                // 入力文字列の各オクテットが255以下か調べる
                String bytes[] = check.split("\\.");
                // split drops trailing empty strings, so "192.168." gives two parts. After the
                // MATCHES check each part holds one to three digits, so a part such as "300" is
                // parsed and rejected here.
                for (String byte1 : bytes) {
                    int byte2 = Integer.valueOf(byte1);
                    if (255 < byte2) {
                        return "";
                    }
                }

            }
            return null;
        }
    }

    @Override
    public void onPreViewRearrange(SaveStates savestates) {
        super.onPreViewRearrange(savestates);
        // The typed text is saved before the keyboard is hidden, so it survives the view being
        // rebuilt; onPostViewRearrange puts it back.
        savestates.save(this, KEY_SAVE_NAME_EDIT, mNameEdit.getText().toString());
        hideIME();
    }

    @Override
    public void onPostViewRearrange(SaveStates savestates) {
        super.onPostViewRearrange(savestates);

        String strName = savestates.getStringValue(this, KEY_SAVE_NAME_EDIT);
        // Restoring through setText passes the saved text through the input filter again.
        mNameEdit.setText(strName);
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }
}
