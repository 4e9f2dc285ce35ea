/*
 * Builds a read-only list of a connected device's network details and fills it from a status
 * query. initialize picks the rows and the parameter names from the command version reported for
 * GetNetworkInfo and inflates one title/value row per item. It fills every row with fixed sample
 * text, then asks a NetworkInfoControl for the parameters and overwrites rows with what came back.
 * Both fill passes find rows through a map from Item to its row views. onPaused releases the
 * control, so the next initialize creates a new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetworkInfoControl;
import com.zendanor.remoteapp.service.NetworkInfoListener;
import com.zendanor.remoteapp.service.deviceinfo.ElementCommandVer;
import com.zendanor.remoteapp.service.status.NetworkInformation;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkInfoSetup extends Setup.SetupViewBase{

    /**
     * Created lazily in initialize and released and nulled in onPaused; while it is non-null,
     * initialize reuses it instead of creating another.
     */
    private NetworkInfoControl mNetworkInfoControl;
    /**
     * Rows shown, in display order; which Item constants appear depends on the GetNetworkInfo
     * command version.
     */
    private List<Item> mItemList;
    /**
     * Result of the last query; null until initialize has run the query, and
     * setValueToAllItemViewComponent leaves the rows as they are when it is null.
     */
    private NetworkInformation mNetworkInfoStatus;

    private static final String DISPNAME_CONNECTION ="Connection";
    private static final String DISPNAME_SSID ="SSID";
    private static final String DISPNAME_DHCP ="DHCP";
    private static final String DISPNAME_IPADDR ="IP Address";
    private static final String DISPNAME_MACADDR ="MAC Address";
    private static final String DISPNAME_MACADDR_ETHER ="MAC Address (Wired)";
    private static final String DISPNAME_MACADDR_WLAN ="MAC Address (Wireless)";

    /**
     * Keyed by enum constant, so a repeated initialize replaces each entry rather than adding a
     * second one; entries for items left out of mItemList are never read, because both fill passes
     * iterate mItemList.
     */
    private Map<Item, ItemViewComponent> mItemViewComponentMap = new HashMap<>();
    /**
     * Only five of the seven titles have a string resource here; SSID and DHCP have none, so those
     * rows show the English constant unchanged.
     */
    private static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();

    static {
        sDispNameLocalizeMap.put(DISPNAME_CONNECTION, R.string.wd_network_connection);
        sDispNameLocalizeMap.put(DISPNAME_IPADDR, R.string.wd_ip_address);
        sDispNameLocalizeMap.put(DISPNAME_MACADDR, R.string.wd_macaddress);
        sDispNameLocalizeMap.put(DISPNAME_MACADDR_ETHER, R.string.wd_macaddress_ether);
        sDispNameLocalizeMap.put(DISPNAME_MACADDR_WLAN, R.string.wd_macaddress_wlan);
    }

    /**
     * Holds one inflated row and its two text views, found once by id so later updates need no
     * lookups.
     */
    private class ItemViewComponent {
        private RelativeLayoutEx mLayout;
        private TextView mTitleTextView;
        private TextView mValueTextView;

        public ItemViewComponent(RelativeLayoutEx layout, String title) {
            this.mLayout = layout;
            mTitleTextView = (TextView) this.mLayout.findViewById(R.id.item_text);
            mValueTextView = (TextView) this.mLayout.findViewById(R.id.value);
            setTitleText(title);
        }

        public RelativeLayoutEx getLayout() {
            return mLayout;
        }

        /**
         * A null title is ignored and the view keeps whatever text it already had.
         */
        public void setTitleText(String title) {
            if (title != null) {
                mTitleTextView.setText(title);
            }
        }
        
        /**
         * A null value is ignored, so the row keeps its earlier text; an empty string does clear
         * it.
         */
        public void setValueText(String value) {
            if (value != null) {
                mValueTextView.setText(value);
            }
        }
    }

    /**
     * unInit is called before the reference is dropped, and nulling the field lets initialize
     * create a fresh control on the next visit.
     */
    @Override
    public void onPaused() {

        if (mNetworkInfoControl != null) {
            mNetworkInfoControl.unInit();
            mNetworkInfoControl = null;
        }
        super.onPaused();
    }
    
    @Override
    public void initialize(Object arg) {

        // Version 2 splits the MAC address into wired and wireless rows and queries the IP address
        // per interface; any other value falls back to the single-address layout.
        int commandsVer = ElementCommandVer.getCommandsVer("GetNetworkInfo");
        if (commandsVer == 2) {
            mItemList = Arrays.asList(
                    Item.Connection,
                    Item.Ssid,
                    Item.Dhcp,
                    Item.IpAddress,
                    Item.MacAddressEther,
                    Item.MacAddressWlan
            );
        } else {
            mItemList = Arrays.asList(
                    Item.Connection,
                    Item.Ssid,
                    Item.Dhcp,
                    Item.IpAddress,
                    Item.MacAddress
            );
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup listLayout= (ViewGroup) findViewById(R.id.list_area);
        // Clearing first keeps a repeated initialize from stacking a second set of rows under the
        // first.
        listLayout.removeAllViews();

        for (Item item : mItemList) {
            String itemTitle = item.getTitle();
            // Titles with a resource entry are replaced by the localized string; for example, "IP
            // Address" becomes the text of wd_ip_address, while "SSID" has no entry and stays as
            // it is.
            if (sDispNameLocalizeMap.containsKey(itemTitle)) {
                String localizedText = getContext().getString(sDispNameLocalizeMap.get(itemTitle));
                itemTitle = localizedText;
            }

            // Inflated with attachToRoot false so the row gets the list's layout parameters but is
            // added explicitly on the next lines, after its text is set.
            View itemLayout= inflater.inflate(R.layout.setup_item_text_value_right_pain, listLayout, false);
            ItemViewComponent itemViewComponent = new ItemViewComponent((RelativeLayoutEx)itemLayout, itemTitle);
            listLayout.addView(itemViewComponent.getLayout());
            mItemViewComponentMap.put(item, itemViewComponent);
        }

        // Runs before the query, so any row the query result does not overwrite keeps this fixed
        // text.
        setValueToAllItemViewComponentForDemo();
        DlnaManagerCommon dmc = mDlnaManagerCommon.get();
        if (mNetworkInfoControl == null) {
            mNetworkInfoControl = dmc.createNetworkInfoControl(onNetorkInfolistener);
        }

        // The names must match the keys read in setValueToAllItemViewComponent; version 2 asks for
        // the two IP addresses separately and merges them into the single IpAddress row.
        List<String> paramsList = new ArrayList<String>();
        if (commandsVer == 2) {
            paramsList.add("connection");
            paramsList.add("ssid");
            paramsList.add("dhcp");
            paramsList.add("ipaddr_ether");
            paramsList.add("ipaddr_wlan");
            paramsList.add("macaddr_ether");
            paramsList.add("macaddr_wlan");
        } else {
            paramsList.add("connection");
            paramsList.add("ssid");
            paramsList.add("dhcp");
            paramsList.add("ipaddr");
            paramsList.add("macaddr");
        }
        
        // The returned object is the only source of values; the listener callbacks only log and do
        // not refresh the rows.
        mNetworkInfoStatus = mNetworkInfoControl.getNetworkInformation(paramsList, true);
        setValueToAllItemViewComponent();

        gaTracking();
    }

    /**
     * Overwrites each row from the query result; a parameter missing from the result leaves that
     * row's earlier text, except IpAddress, which always writes its value, even an empty one.
     */
    private void setValueToAllItemViewComponent() {
        if (mNetworkInfoStatus == null) {
            LogUtil.d("mNetworkInfoStatus is null");
            return;
        } 
        if (mItemList == null || mItemList.size() <= 0) {
            return;
        }
        for (Item item : mItemList) {

            ItemViewComponent itemViewComponent = mItemViewComponentMap.get(item);
            String value = "";

            switch (item) {
                case Connection: {
                    ParamStatus paramStatus = mNetworkInfoStatus.getParamStatus("connection");
                    if (paramStatus != null) {
                        LogUtil.d("mNetworkInfoStatus Connection"
                                + ", control:" + paramStatus.getControl()
                                + " value:" + paramStatus.getValue());
                        value = paramStatus.getValue();
                        // Four reported spellings collapse to two localized words: "Wired
                        // (Ethernet)" or "Wired" becomes wd_network_wired, and "Wireless (Wi-Fi)"
                        // or "Wi-Fi" becomes wd_network_wireless, case-insensitively; anything
                        // else blanks the row.
                        if (value.equalsIgnoreCase("Wired (Ethernet)")) {
                            value = getContext().getResources().getString(R.string.wd_network_wired);
                        } else if (value.equalsIgnoreCase("Wired")) {
                            value = getContext().getResources().getString(R.string.wd_network_wired);
                        } else if (value.equalsIgnoreCase("Wireless (Wi-Fi)")) {
                            value = getContext().getResources().getString(R.string.wd_network_wireless);
                        } else if (value.equalsIgnoreCase("Wi-Fi")) {
                            value = getContext().getResources().getString(R.string.wd_network_wireless);
                        }
                        else{
                            LogUtil.d("GetNetworkInfo connection value error");
                            value = "";
                        }
                        itemViewComponent.setValueText(value);
                    }
                    break;
                }
                case Ssid: {
                    ParamStatus paramStatus = mNetworkInfoStatus.getParamStatus("ssid");
                    if (paramStatus != null) {
                        LogUtil.d("mNetworkInfoStatus SSID"
                                + ", control:" + paramStatus.getControl()
                                + " value:" + paramStatus.getValue());
                        value = paramStatus.getValue();
                        itemViewComponent.setValueText(value);
                        // The SSID row is hidden when the device reports the parameter as
                        // disabled, and shown again otherwise, since the same view may have been
                        // hidden by an earlier pass.
                        if (paramStatus.getControl() == ParamStatus.CONTROL_DISABLE) {
                            itemViewComponent.getLayout().setVisibility(View.GONE);
                        } else {
                            itemViewComponent.getLayout().setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
                case Dhcp: {
                    ParamStatus paramStatus = mNetworkInfoStatus.getParamStatus("dhcp");
                    if (paramStatus != null) {
                        LogUtil.d("mNetworkInfoStatus DHCP"
                                + ", control:" + paramStatus.getControl()
                                + " value:" + paramStatus.getValue());
                        value = paramStatus.getValue();
                        // Only "On" and "Off" (any case) are mapped to the localized words; any
                        // other reply logs and empties the row.
                        if (value.equalsIgnoreCase("On")) {
                            value = getContext().getResources().getString(R.string.wd_on);
                        } else if (value.equalsIgnoreCase("Off")) {
                            value = getContext().getResources().getString(R.string.wd_off);
                        }
                        else{
                            LogUtil.d("GetNetworkInfo dhcp value error");
                            value = "";
                        }
                        itemViewComponent.setValueText(value);
                    }
                    break;
                }
                case IpAddress: {

                    // Reads the version again rather than reusing the one from initialize, so the
                    // keys read here follow the version current at call time.
                    int commandsVer = ElementCommandVer.getCommandsVer("GetNetworkInfo");
                    NetworkInformation networkInfo = mNetworkInfoStatus;
                    if (commandsVer == 2) {
                        ParamStatus paramStatus = networkInfo.getParamStatus("ipaddr_ether");
                        if (paramStatus != null) {
                            LogUtil.d("mNetworkInfoStatus IP Address Ether"
                                    + ", control:" + paramStatus.getControl()
                                    + " value:" + paramStatus.getValue());
                            if (paramStatus.getControl() != ParamStatus.CONTROL_DISABLE) {
                                value = paramStatus.getValue();
                            }
                        }
                        // Read after the wired address, so when both are enabled the wireless
                        // address wins; when only one is enabled, that one is shown; when neither
                        // is, the row ends up empty.
                        paramStatus = networkInfo.getParamStatus("ipaddr_wlan");
                        if (paramStatus != null) {
                            LogUtil.d("mNetworkInfoStatus IP Address Wlan"
                                    + ", control:" + paramStatus.getControl()
                                    + " value:" + paramStatus.getValue());
                            if (paramStatus.getControl() != ParamStatus.CONTROL_DISABLE) {
                                value = paramStatus.getValue();
                            }
                        }
                    } else {
                        ParamStatus paramStatus = networkInfo.getParamStatus("ipaddr");
                        if (paramStatus != null) {
                            LogUtil.d("mNetworkInfoStatus IP Address"
                                    + ", control:" + paramStatus.getControl()
                                    + " value:" + paramStatus.getValue());
                            value = paramStatus.getValue();
                        }
                    }
                    itemViewComponent.setValueText(value);
                    break;
                }
                case MacAddress: {
                    ParamStatus paramStatus = mNetworkInfoStatus.getParamStatus("macaddr");
                    if (paramStatus != null) {
                        LogUtil.d("mNetworkInfoStatus MAC Address"
                                + ", control:" + paramStatus.getControl()
                                + " value:" + paramStatus.getValue());
                        itemViewComponent.setValueText(paramStatus.getValue());
                    }
                    break;
                }
                case MacAddressEther: {
                    ParamStatus paramStatus = mNetworkInfoStatus.getParamStatus("macaddr_ether");
                    if (paramStatus != null) {
                        LogUtil.d("mNetworkInfoStatus MAC Address Ether"
                                + ", control:" + paramStatus.getControl()
                                + " value:" + paramStatus.getValue());
                        itemViewComponent.setValueText(paramStatus.getValue());
                    }
                    break;
                }
                case MacAddressWlan: {
                    ParamStatus paramStatus = mNetworkInfoStatus.getParamStatus("macaddr_wlan");
                    if (paramStatus != null) {
                        LogUtil.d("mNetworkInfoStatus MAC Address Wlan"
                                + ", control:" + paramStatus.getControl()
                                + " value:" + paramStatus.getValue());
                        itemViewComponent.setValueText(paramStatus.getValue());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Sets a fixed value for every row so the screen shows complete text even before any reply has
     * been read.
     */
    private void setValueToAllItemViewComponentForDemo() {
        if (mItemList == null || mItemList.size() <= 0) {
            return;
        }
        for (Item item : mItemList) {
            ItemViewComponent itemViewComponent = mItemViewComponentMap.get(item);
            switch (item) {
                case Connection:
                    itemViewComponent.setValueText(getContext().getResources().getString(R.string.wd_network_wireless));
                    break;
                case Ssid:
                    itemViewComponent.setValueText("Dummy WiFi access point");
                    break;
                case Dhcp:
                    itemViewComponent.setValueText("On");
                    break;
                case IpAddress:
                    itemViewComponent.setValueText("xxx.xxx.xxx.x");
                    break;
                case MacAddress:
                    itemViewComponent.setValueText("xxxxxx-xxxxxx");
                    break;
                case MacAddressEther:
                    itemViewComponent.setValueText("xxxxxx-xxxxxx");
                    break;
                case MacAddressWlan:
                    itemViewComponent.setValueText("xxxxxx-xxxxxx");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reports one analytics event for this screen: any SSID control other than enabled counts as
     * "Wired", and enabled counts as "Wireless". No event is sent when there is no result or no
     * ssid parameter.
     */
    private void gaTracking() {
        if (mNetworkInfoStatus != null) {
            ParamStatus paramStatus = mNetworkInfoStatus.getParamStatus("ssid");
            if (paramStatus != null) {
                String value;
                if (paramStatus.getControl() != ParamStatus.CONTROL_ENABLE) {
                    value = "Wired";
                } else {
                    value = "Wireless";
                }
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Network - Information", value, 0);
            }
        }
    }

    public NetworkInfoSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        return R.string.networkinfo_title;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

    /**
     * Each constant carries the English title used as the row label and as the key into
     * sDispNameLocalizeMap.
     */
    public enum Item {

        Connection(NetworkInfoSetup.DISPNAME_CONNECTION),
        Ssid(NetworkInfoSetup.DISPNAME_SSID),
        Dhcp(NetworkInfoSetup.DISPNAME_DHCP),
        IpAddress(NetworkInfoSetup.DISPNAME_IPADDR),
        MacAddress(NetworkInfoSetup.DISPNAME_MACADDR),
        MacAddressEther(NetworkInfoSetup.DISPNAME_MACADDR_ETHER),
        MacAddressWlan(NetworkInfoSetup.DISPNAME_MACADDR_WLAN);

        private String mTitle = "";

        private Item(String title) {
            mTitle = title;
        }

        String getTitle() {
            return mTitle;
        }
    }

    /**
     * Passed to createNetworkInfoControl; both callbacks only record entry and leave the displayed
     * values untouched.
     */
    NetworkInfoListener onNetorkInfolistener = new NetworkInfoListener() {

        @Override
        public void onNotify(NetworkInformation arg0) {
            LogUtil.IN();
        }

        @Override
        public void onNotifyStatusObtained(NetworkInformation arg0) {
            LogUtil.IN();
        }
        
    };

}
