package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneOperationInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneSetupDialogEnhancer;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneSetupInfo;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.GraphicEQ.GraphicEQ;
import com.zendanor.remoteapp.service.deviceinfo.HdmiSetup;
import com.zendanor.remoteapp.service.deviceinfo.OperationCd;
import com.zendanor.remoteapp.service.deviceinfo.OperationCursor;
import com.zendanor.remoteapp.service.deviceinfo.OutputSettings;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerAB;
import com.zendanor.remoteapp.service.shortcutinfo.FavoritesShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.BdShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.CdShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.DockShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.FavoritesInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.TunerShortcutInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds capability data for one renderer and answers shortcut and setup queries from it. Failed
 * lookups give null, false or the not-select shortcut rather than throwing, except for the bad
 * zone indexes and a missing mDevInfo.
 */
public class RendererInfo {

    private boolean mIsAvailableSurroundMode;
    private boolean[] mIsAvailableChangeUsbPort;
    private DeviceInformation mDevInfo;
    private List<DeviceCapability.SourceInfo> mAlarmSourceList;
    private int mAlarmType;
    private int mCursorType;

    private int mProductCategory;
    private int mProductSubCategory;
    private int mBrandCode;
    private String mLocation;
    private String mSurroundTitleName;
    private String mRestorerModeTitleName;
    /**
     * Holds one inner list per zone, indexed by zone ID minus one, which getShortcutByFunctionName
     * relies on.
     */
    private List<ArrayList<InputSourceShortcutInfo>> mShortcutSource = new ArrayList<ArrayList<InputSourceShortcutInfo>>();
    private List<ShortcutInfo> mDefaultShortcut = new ArrayList<ShortcutInfo>();
    private Map<String, String> mRestorerModeMap = new HashMap<String, String>();

    /**
     * ショートカット取得関数<br>
     *
     * @param zoneID ゾーンID
     * @param category カテゴリID
     * @param functionName ファンクション名
     * @return ShortcutInfoオブジェクト
     */
    public ShortcutInfo getShortcutByFunctionName(int zoneID, int category, String functionName) {

        // 非選択の場合、NotSelectShortcutを返す
        if (category == 0) {
            // The checks run in a fixed order. Category 0 wins over everything. Then the names
            // SOURCE and AirPlay, ignoring case, return shared shortcuts whatever the category,
            // before any list is read. The method never returns null: a miss yields the not-select
            // shortcut.
            return ShortcutInfo.getNotSelectShortcut();
        }

        // ソースショートカットを文字列指定で取得する
        if (functionName.equalsIgnoreCase("SOURCE")) {
            return ShortcutInfo.getSourceShortcut();
        }

        // AirPlayのショートカット
        if (functionName.equalsIgnoreCase("AirPlay")) {
            return ShortcutInfo.getAirPlayShortcut();
        }

        ShortcutInfo tmp = null;
        //ショートカットリストから検索
        List<ShortcutInfo> infoList = getShortcutList(zoneID, category);
        if (infoList != null) {
            for (ShortcutInfo info : infoList) {
                // The category must match as well as the name, and the first hit ends the search.
                // A null functionName throws NullPointerException here or at the name checks
                // above.
                if (info.getFunctionName().equalsIgnoreCase(functionName)
                        && (info.getCategory() == category)) {
                    tmp = info;
                    break;
                }
            }
        }

        if (tmp != null) {
            return tmp;
        }

        //入力ソースのショートカットから検索
        if ((tmp == null) && ((category == 4))) {
            if (!mShortcutSource.isEmpty()) {
                // zoneID is 1-based here: zone 1 reads index 0 and zone 2 reads index 1. Only
                // emptiness is checked, so a zoneID of 0 or one above the list size throws
                // IndexOutOfBoundsException.
                ArrayList<InputSourceShortcutInfo> sourceArray = mShortcutSource.get(zoneID - 1);
                // This loop has no break. When several input sources share a name, compared
                // ignoring case, the last one wins, unlike the first-match search above.
                for (ShortcutInfo info : sourceArray) {
                    if (info.getFunctionName().equalsIgnoreCase(functionName)) {
                        tmp = info;
                    }
                }
            }
        }

        // リターン
        if (tmp == null) {
            return ShortcutInfo.getNotSelectShortcut();
        } else {
            return tmp;
        }
    }

    /**
     * コントロール可能なショートカットを返却
     *
     * @param zoneID ゾーンID
     * @param functionName ファンクション名
     * @return ShortcutInfoオブジェクト
     */
    public ShortcutInfo getControledShorcutInfo(int zoneID, String functionName) {

        // Category 4 is the only category that enables the input-source fallback search in
        // getShortcutByFunctionName.
        ShortcutInfo tmp = getShortcutByFunctionName(zoneID, 4,
                functionName);

        // Input-source shortcut types are returned as found, except QPlay and SpotifyConnect,
        // which yield null. That name test is case-sensitive, whereas the lookup that found them
        // ignored case.
        if ((tmp instanceof FavoritesShortcutInfo) ||
                (tmp instanceof BdShortcutInfo) ||
                (tmp instanceof CdShortcutInfo) ||
                (tmp instanceof DockShortcutInfo) ||
                (tmp instanceof FavoritesInfo) ||
                (tmp instanceof NetUsbInfo) ||
                (tmp instanceof NetworkShortcutInfo) ||
                (tmp instanceof TunerShortcutInfo)) {
            // QPlay と SpotifyConnect は対象外
            if (tmp.getFunctionName().equals("QPlay") ||
                tmp.getFunctionName().equals("SpotifyConnect")) {
                return null;
            }
        }
        else if ((tmp == null) || !(tmp.isSourceShortcut())) {
            // Any other result, including the not-select shortcut, is passed on only when it
            // reports itself as a source shortcut. Otherwise the caller gets null.
            tmp = null;
        }
        return tmp;
    }

    public List<ShortcutInfo> getShortcutListDefault() {
        // The live list is returned, so changes made by callers alter this object's default
        // shortcuts.
        return mDefaultShortcut;
    }

    /**
     * 製品ロケーションの取得
     *
     * @return 製品ロケーション
     */
    public String getLocation() {
        return mLocation;
    }

    /**
     * getSurroundModeTitleName() サラウンドモード設定項目名の取得.
     *
     * @return サラウンドモード設定項目名
     */
    public String getSurroundModeTitleName() {
        return mSurroundTitleName;
    }

    /**
     * リストアラーモード設定項目名の取得
     */
    public String getRestorerModeTitleName() {
        return mRestorerModeTitleName;
    }

    public Map<String, String> getRestorerMap() {
        // The live map is returned, so changes made by callers alter this object's restorer mode
        // map.
        return mRestorerModeMap;
    }

    public List<DeviceZoneSetupInfo.ModeInfo> getRestorerModeList() {

        DeviceZoneCapability zoneCap;
        // Index 0 is the first zone, the same one zoneId 1 reaches in isAvailablePbFuncFwd.
        // mDevInfo is used here without the null check that getDeviceCapability makes, so it must
        // be set before any zone getter is called.
        zoneCap = mDevInfo.getDeviceZoneCapability(0);
        if (zoneCap != null) {
            DeviceZoneSetupInfo setupInfo = zoneCap.getSetupInfo();
            if (setupInfo != null) {
                return setupInfo.getRestorerModeList();
            }
        }
        return null;
    }

    public List<DeviceZoneSetupDialogEnhancer.ModeInfo> getDialogEnhancerModeList() {

        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability(0);
        if (zoneCap != null) {
            DeviceZoneSetupInfo setupInfo = zoneCap.getSetupInfo();
            if (setupInfo != null) {
                return setupInfo.getDialogEnhancerModeList();
            }
        }
        return null;
    }

    public String getDialogEnhancerDispName() {

        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability(0);
        if (zoneCap != null) {
            DeviceZoneSetupInfo setupInfo = zoneCap.getSetupInfo();
            if (setupInfo != null) {
                return setupInfo.getDialogEnhancerDispName();
            }
        }
        return null;
    }

    public int getBrandCode()
    {
        return mBrandCode;
    }

    public int getProductCategory()
    {
        return mProductCategory;
    }

    public int getProductSubCategory()
    {
        return mProductSubCategory;
    }

    public boolean isAvailableSurroundMode() {
        return mIsAvailableSurroundMode;
    }

    public boolean isAvailableChangeUsbPort(int nNum)
    {
        // nNum is a 1-based port number and must be at least 1. With a two-entry array, port 2
        // reads index 1 and port 3 returns false.
        if((mIsAvailableChangeUsbPort != null) && (mIsAvailableChangeUsbPort.length > (nNum - 1))){
            return mIsAvailableChangeUsbPort[nNum - 1];
        }else{
            return false;
        }
    }

    public boolean isAvailablePbFuncFwd(int zoneId, String srcName) {
        // zoneId is 1-based, so zone 1 maps to capability index 0.
        DeviceZoneCapability caps = mDevInfo.getDeviceZoneCapability(zoneId - 1);
        if (caps != null) {
            return (caps.getNetUsb().isAvailablePbFuncFwd(srcName));
        }

        return false;
    }

    public boolean isAvailablePbFuncRwd(int zoneId, String srcName) {
        DeviceZoneCapability caps = mDevInfo.getDeviceZoneCapability(zoneId - 1);
        if (caps != null) {
            return (caps.getNetUsb().isAvailablePbFuncRwd(srcName));
        }
        return false;
    }

    public String getCdPlayerDispName()
    {
        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability( 0 );
        if( zoneCap != null )
        {
            DeviceZoneOperationInfo operationInfo = zoneCap.getOperation();
            if( operationInfo != null )
            {
                // The cast assumes the CD operation entry is an OperationCd; any other type throws
                // ClassCastException.
                OperationCd operationCd =
                    (OperationCd)operationInfo.getCdOperation( ElementTag.CdOperation.toString() );
                if( operationCd != null )
                    return operationCd.getDispName();
            }
        }
        return null;
    }

    public boolean getCDPlayerControl()
    {
        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability( 0 );
        if( zoneCap != null )
        {
            DeviceZoneOperationInfo operationInfo = zoneCap.getOperation();
            if( operationInfo != null )
            {
                OperationCd operationCd =
                    (OperationCd)operationInfo.getCdOperation( ElementTag.CdOperation.toString() );
                if( operationCd != null )
                    return operationCd.isControl();
            }
        }
        return false;
    }

    public String getSpeakerABDispName()
    {
        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability( 0 );
        if( zoneCap != null )
        {
            DeviceZoneSetupInfo setupInfo = zoneCap.getSetupInfo();
            if( setupInfo != null )
                return setupInfo.getSpeakerABDispName();
        }
        return null;
    }

    public boolean getSpeakerABControl()
    {
        // Speaker A/B control comes from the device-wide setup info, while its display name comes
        // from the zone 0 setup info.
        DeviceCapability deviceCapability = getDeviceCapability();
        if( deviceCapability != null )
        {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if( setupInfo != null )
            {
                SpeakerAB speakerAB = setupInfo.getSpeakerAB();
                if( speakerAB != null )
                    return speakerAB.getSpeakerABControl();
            }
        }
        return false;
    }

    public String getSpListDispName()
    {
        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability( 0 );
        if( zoneCap != null )
        {
            DeviceZoneSetupInfo setupInfo = zoneCap.getSetupInfo();
            if( setupInfo != null )
                return setupInfo.getSpListDispName();
        }
        return null;
    }

    public String getAudioFilterDispName()
    {
        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability( 0 );
        if( zoneCap != null )
        {
            DeviceZoneSetupInfo setupInfo = zoneCap.getSetupInfo();
            if( setupInfo != null )
                return setupInfo.getAudioFilterDispName();
        }
        return null;
    }

    public String getAudioFilterListDispName()
    {
        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability( 0 );
        if( zoneCap != null )
        {
            DeviceZoneSetupInfo setupInfo = zoneCap.getSetupInfo();
            if( setupInfo != null )
                return setupInfo.getAudioFilterListDispName();
        }
        return null;
    }

    public String getNoiseShaperDispName()
    {
        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability( 0 );
        if( zoneCap != null )
        {
            DeviceZoneSetupInfo setupInfo = zoneCap.getSetupInfo();
            if( setupInfo != null )
                return setupInfo.getNoiseShaperDispName();
        }
        return null;
    }

    public String getDCFilterDispName()
    {
        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability( 0 );
        if( zoneCap != null )
        {
            DeviceZoneSetupInfo setupInfo = zoneCap.getSetupInfo();
            if( setupInfo != null )
                return setupInfo.getDCFilterDispName();
        }
        return null;
    }

    public List<DeviceCapability.SourceInfo> getAlarmSourceList()
    {
        return mAlarmSourceList;
    }

    public int getAlarmType()
    {
        return mAlarmType;
    }

    /**
     * カーソルキーの形状の取得
     *
     * @return カーソルキーの形状
     */
    public int getCursorType() {
        return mCursorType;
    }

    /**
     * カーソル操作のコントロール可否の取得
     *
     * @return コントロール可否（{@code true:可、false:否}）
     */
    public boolean getCursorControl() {
        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability( 0 );
        if( zoneCap != null )
        {
            DeviceZoneOperationInfo operationInfo = zoneCap.getOperation();
            if( operationInfo != null )
            {
                // The cursor entry is found by generic tag lookup, and the cast assumes it is an
                // OperationCursor.
                OperationCursor operationCursor = (OperationCursor) operationInfo
                        .getOperationByTag(ElementTag.Cursor.toString());
                if( operationCursor != null )
                    return operationCursor.isControl();
            }
        }
        return false;
    }

    /**
     * 機器能力情報の取得
     */
    public DeviceCapability getDeviceCapability() {
        // Returns null while no device information is set. The DeviceCapability-based getters
        // below rely on this to give null or false instead of throwing.
        if (mDevInfo != null) {
            return mDevInfo.getDeviceCapability();
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo getDeviceCapabilitySetupInfo() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            return deviceCapability.getDeviceSetupInfo();
        }
        return null;
    }

    public DeviceZoneSetupInfo getDeviceZoneCapabilitySetupInfo() {
        DeviceZoneCapability zoneCap;
        zoneCap = mDevInfo.getDeviceZoneCapability(0);
        if (zoneCap != null) {
            return zoneCap.getSetupInfo();
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupAudioDelay getDeviceCapabilitySetupAudioDelay() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if (setupInfo != null) {
                return setupInfo.getAudioDelay();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupRestorer getDeviceCapabilitySetupRestorer() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if (setupInfo != null) {
                return setupInfo.getRestorer();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupZoneRename getDeviceCapabilitySetupZoneRename() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if (setupInfo != null) {
                return setupInfo.getZoneRename();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupDialogLevel getDeviceCapabilitySetupDialogLevel() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if (setupInfo != null) {
                return setupInfo.getDialogLevel();
            }
        }
        return null;
    }

    public Audyssey getDeviceCapabilitySetupAudyssey() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if( deviceCapability != null )
        {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if( setupInfo != null )
            {
                return setupInfo.getAudyssey();
            }
        }
        return null;
    }

    public String[] getAudysseyParamArray() {
        Set<String> audysseySet = new HashSet<String>();
        Audyssey audyssey = getDeviceCapabilitySetupAudyssey();
        if(audyssey != null) {
            if(audyssey.getMultEq() != null) {
                if(audyssey.getMultEq().isControl()) {
                    audysseySet.add("multeq");
                }
            }
            if(audyssey.getDynamicEq() != null) {
                if(audyssey.getDynamicEq().isControl()) {
                    audysseySet.add("dynamiceq");
                }
            }
            if(audyssey.getReferenceLevelOffset() != null) {
                if(audyssey.getReferenceLevelOffset().isControl()) {
                    audysseySet.add("reflevoffset");
                }
            }
            if(audyssey.getDynamicVolume() != null) {
                if(audyssey.getDynamicVolume().isControl()) {
                    audysseySet.add("dynamicvol");
                }
            }
            if(audyssey.getDynamicEQSurroundBoost() != null) {
                if(audyssey.getDynamicEQSurroundBoost().isControl()) {
                    audysseySet.add("surroundlevelcompensation");
                }
            }
            if(audyssey.getAudysseyLfc() != null) {
                if(audyssey.getAudysseyLfc().isControl()) {
                    audysseySet.add("audysseylfc");
                }
            }
            if(audyssey.getContainmentAmount() != null) {
                if(audyssey.getContainmentAmount().isControl()) {
                    audysseySet.add("containamount");
                }
            }
        }
        // An array is returned only when two or more items are controllable; one or none gives
        // null. For example, with only multeq and dynamiceq controllable the result has two
        // entries, and with only multeq it is null. The order follows the HashSet and is not
        // fixed.
        if(1 < audysseySet.size()) {
            return audysseySet.toArray(new String[audysseySet.size()]);
        }else{
            return null;
        }
    }

    public GraphicEQ getDeviceCapabilitySetupGraphicEQ() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if( deviceCapability != null )
        {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if( setupInfo != null )
                return setupInfo.getGraphicEQ();
        }
        return null;
    }

    public HdmiSetup getDeviceCapabilitySetupHdmiSetup() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if( deviceCapability != null )
        {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if( setupInfo != null )
                return setupInfo.getHdmiSetup();
        }
        return null;
    }

    public OutputSettings getDeviceCapabilitySetupOutputSettings() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if( deviceCapability != null )
        {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if( setupInfo != null )
                return setupInfo.getOutputSettings();
        }
        return null;
    }


    public DeviceCapability.DeviceSetupInfo.SetupZone2Setup getDeviceCapabilitySetupZone2Setup() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if (setupInfo != null) {
                return setupInfo.getSetupZone2Setup();
            }
        }
        return null;
    }

    public DeviceCapability.DeviceSetupInfo.SetupZone3Setup getDeviceCapabilitySetupZone3Setup() {
        DeviceCapability deviceCapability = getDeviceCapability();
        if (deviceCapability != null) {
            DeviceCapability.DeviceSetupInfo setupInfo = deviceCapability.getDeviceSetupInfo();
            if (setupInfo != null) {
                return setupInfo.getSetupZone3Setup();
            }
        }
        return null;
    }

}
