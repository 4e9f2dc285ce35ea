/*
 * Shows the device's input sources as a list, each with its display name and, where set, the zone
 * or video-select tag it is tied to. initialize marks the screen as showing, reads the zone count
 * and the hide-sources capability, creates a control and fetches the status synchronously.
 * createSubMap combines that status with the home control's base and renamed source lists into
 * three LinkedHashMaps keyed by parameter name. The adapter receives those maps and the rows built
 * from them; later status notifications refresh the maps without re-adding rows. The adapter
 * reports changes through networkSourceChanged, and onPaused sends a pending network reboot before
 * releasing the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.adapter.HideSourcesAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HideSourcesControl;
import com.zendanor.remoteapp.service.HideSourcesListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.deviceinfo.HideSources;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.HideSourcesStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HideSourcesSetup extends SetupFuncBaseLayoutView implements
        HideSourcesAdapter.OnSwitchChangedListener {

    private HideSources mDevInfoHideSources;

    private HideSourcesControl mHideSourcesControl;

    private HideSourcesStatus mHideSourceStatus;

    /**
     * Per-parameter display records built by createSubMap. They are null whenever one of
     * createSubMap's inputs is missing or the two source lists differ in length.
     */
    HideSourcesStatus.HideSourcesStatusClass[] mHideSourcesClassMap;

    private boolean mEnabledGetHideSources = false;

    private boolean mEnabledSetRebootNetwork = false;

    /**
     * The rename, control and value maps share the same keys in the same insertion order, because
     * createSubMap puts into all three for each parameter. createListItem relies on this to walk
     * them in step.
     */
    LinkedHashMap<String, String> mRenameMap = new LinkedHashMap<String, String>();

    LinkedHashMap<String, Integer> mControlMap = new LinkedHashMap<String, Integer>();

    LinkedHashMap<String, Integer> mValueMap = new LinkedHashMap<String, Integer>();

    /**
     * Maps a 0-based zone index to the zone's renamed name. It is filled for indexes 0 through
     * mZoneNumberMax - 1.
     */
    LinkedHashMap<Integer,String> mRenamedZoneNameMap = new LinkedHashMap<Integer,String>();

    /**
     * Replaced by the renderer's zone count in initialize. The default of 4 is kept only if
     * initialize returns before that point.
     */
    private int mZoneNumberMax = 4;

    /**
     * Set by the adapter through networkSourceChanged, then consumed and cleared in onPaused.
     */
    private boolean mIsNeedRebootNetwork = false;

    HideSourcesAdapter mAdapter;

    public HideSourcesSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        // Looks the display name up in the surround parameter localize map, falling back to the
        // hide-source string when the name has no entry.
        int id = R.string.wd_hide_source;
        String key = mDevInfoHideSources.getDispName();
        Map<String, Integer> map = SurroundParameter.sDispNameLocalizeMap;
        if (map.containsKey(key)) {
            id = map.get(key);
        }
        return id;
    }

    @Override
    public CharSequence getTitleVariable() {
        String key = mDevInfoHideSources.getDispName();
        Map<String, Integer> map = SurroundParameter.sDispNameLocalizeMap;
        if (map.containsKey(key)) {
            int id = map.get(key);
            return getContext().getResources().getString(id);
        }
        return key;
    }

    @Override
    public void onPaused() {
        // The reboot request goes through the control, so it must be sent before the control is
        // released. The request is built from an empty name and value.
        if ((mEnabledSetRebootNetwork) && (mHideSourcesControl != null) && mIsNeedRebootNetwork) {
            ParamStatus paramStatus = new ParamStatus("", "");
            mHideSourcesControl.setRebootNetwork(paramStatus);
            mIsNeedRebootNetwork = false;
        }
        if (mHideSourcesControl != null) {
            mHideSourcesControl.unInit();
            mHideSourcesControl = null;
        }
        HomeStatusHolder.setHideSourcesScreenIsShowing(false, true);

        super.onPaused();
    }

    @Override
    public void initialize(Object Object) {
        super.initialize(findViewById(R.id.include_setup_func_layout_view));
        // The screen is marked as showing before the null check, so an early return still leaves
        // the flag set until onPaused clears it.
        HomeStatusHolder.setHideSourcesScreenIsShowing(true, false);
        DlnaManagerCommon dlnaManager = mDlnaManagerCommon.get();
        if (dlnaManager == null) {
            return;
        }
        // The zone count bounds the zone-name loop in createSubMap, so getZoneName must return at
        // least this many names.
        mZoneNumberMax = dlnaManager.getRenderer().getZoneCount();

        initViews();
        // Views are inflated first so that mAdapter exists before createHideSourcesStatusView uses
        // it.
        getDataFromDeviceInfo();

        if ((mDevInfoHideSources != null) && mDevInfoHideSources.isControl()) {
            // The control must exist before the status view is built, because the status is
            // fetched through it.
            createHideSourcesControl(dlnaManager);
            createHideSourcesStatusView();
        } else {
            LogUtil.d("DeviceInfo error: " + mDevInfoHideSources);
        }
    }

    private void initViews() {
        mExpTextView.setText(R.string.wd_inputs_hide_sources_help_text);
        mGrayOutTextView.setText("");

        // Generate List View
        LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view,
                mContentsViewArea, true);

        ListView listview = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
        if (listview != null) {
            mAdapter = new HideSourcesAdapter(getContext(),this);
            listview.setAdapter(mAdapter);
        }
    }

    /**
     * Set the information from DeviceInfo.
     */
    private void getDataFromDeviceInfo() {
        if (getRendererInfo() == null) {
            return;
        }
        mDevInfoHideSources = getRendererInfo().getDeviceCapabilitySetupHideSources();
        if (mDevInfoHideSources != null) {
            mEnabledGetHideSources = mDevInfoHideSources.isAvailableGetHideSources();
            this.mEnabledSetRebootNetwork = mDevInfoHideSources.isAvailableSetRebootNetwork();
        }
    }
    private void createHideSourcesControl(DlnaManagerCommon dlnaManager) {
        if (mHideSourcesControl == null) {
            mHideSourcesControl = dlnaManager.createHideSourcesControl(mOnHideSourcesListener);
        }
    }

    private void createHideSourcesStatusView() {
        getHideSourcesStatus();
        // createSubMap fills the three maps as a side effect, and they must be filled before
        // createListItem reads them.
        mHideSourcesClassMap = createSubMap(mHideSourcesControl, mHideSourceStatus, HomeStatusHolder.getHomeControl());
        mAdapter.setHideSourcesControl(mHideSourcesControl);
        mAdapter.setRenameMap(mRenameMap);
        mAdapter.setControlMap(mControlMap);
        mAdapter.setValueMap(mValueMap);
        createListItem(mRenameMap,mControlMap,mValueMap,mRenamedZoneNameMap);
        // updateView runs createSubMap again on the same status. Putting existing keys replaces
        // their values without changing the order, so the maps keep their size.
        updateView(mHideSourceStatus);
    }

    private void getHideSourcesStatus() {
        if (mEnabledGetHideSources && mHideSourcesControl != null) {
            // The status is fetched synchronously. Without the get capability it stays null;
            // createSubMap then returns null and createListItem adds no rows, because the maps are
            // empty.
            mHideSourceStatus = mHideSourcesControl.getHideSources(true);
        }
    }

    /**
     * Notifications arrive here. A non-null status replaces the stored one and refreshes the maps
     * and array, but no rows are added to the adapter. The gray-out view is turned off even for a
     * null status.
     */
    private void updateView(HideSourcesStatus hideSourcesStatus) {
        if (hideSourcesStatus != null) {
            mHideSourceStatus = hideSourcesStatus;
            mHideSourcesClassMap = createSubMap(mHideSourcesControl, hideSourcesStatus, HomeStatusHolder.getHomeControl());
        }
        enableGrayOutView(false);
    }

    private HideSourcesStatus.HideSourcesStatusClass[] createSubMap(HideSourcesControl hideSourceControl, HideSourcesStatus hideSourceStatus, HomeControl homeControl) {

        if ((hideSourceControl == null) || (hideSourceStatus == null) || (homeControl == null)) {
            return null;
        }
        // Get the renamed and base source lists
        String[] RenamedSource = homeControl.requestRenamedSourceList();
        String[] BaseSource = homeControl.requestBaseSourceList();
        // The base and renamed lists are paired by index, so a length mismatch aborts the whole
        // build.
        if ((BaseSource == null) || (RenamedSource == null) || (BaseSource.length != RenamedSource.length)) {
            return null;
        } else {
            String[][] RenameMap = new String[2][BaseSource.length];
            RenameMap[0] = BaseSource;
            RenameMap[1] = RenamedSource;

            // Get param status list
            ParamStatus[] psList = hideSourceStatus.getParamStatusList();
            HideSourcesStatus.HideSourcesStatusClass[] HideSourcesClassMap = new HideSourcesStatus.HideSourcesStatusClass[psList.length];

            // Make renamed zone List Map
            String[] renamedZoneNameList = homeControl.getZoneName(mZoneNumberMax);
            // Reads indexes 0 to mZoneNumberMax - 1 of the returned name array.
            for (int index = 0; index < mZoneNumberMax; index++) {
                mRenamedZoneNameMap.put(index, renamedZoneNameList[index]);
            }

            for (int i = 0; i < psList.length; i++) {
                String ParamName = psList[i].getParamName();
                int Control = psList[i].getControl();
                int Value = psList[i].getValueInt();
                String DispSource = "";
                String DispName = "";
                // Search ParamName from RenameMaps
                for (int index = 0; index < RenameMap[0].length; index++) {
                    if (psList[i].getParamName().trim().equalsIgnoreCase(RenameMap[0][index].trim())) {
                        DispName = RenameMap[1][index].trim();
                        break;
                    }
                    else{
                        DispName = psList[i].getParamName().trim();
                    }
                }
                // Only the show status counts as checked; any other value leaves the flag false.
                boolean mChecked = Value == HideSourcesStatus.HIDE_SOURCES_STATUS_SHOW_STATUS ? true : false;

                // Zone statuses map to zone indexes 0 to 3 and video select gets a fixed label.
                // Any other value leaves DispSource empty.
                switch(Value){
                    case HideSourcesStatus.HIDE_SOURCES_STATUS_MAIN_ZONE_STATUS:
                        DispSource = mRenamedZoneNameMap.get(0);
                        break;
                    case HideSourcesStatus.HIDE_SOURCES_STATUS_ZONE_2_STATUS:
                        DispSource = mRenamedZoneNameMap.get(1);
                        break;
                    case HideSourcesStatus.HIDE_SOURCES_STATUS_ZONE_3_STATUS:
                        DispSource = mRenamedZoneNameMap.get(2);
                        break;
                    case HideSourcesStatus.HIDE_SOURCES_STATUS_ZONE_4_STATUS:
                        DispSource = mRenamedZoneNameMap.get(3);
                        break;
                    case HideSourcesStatus.HIDE_SOURCES_STATUS_VIDEO_SELECT_STATUS:
                        DispSource = "Video Select";
                        break;
                }

                HideSourcesClassMap[i] = new HideSourcesStatus.HideSourcesStatusClass(ParamName, DispName, mChecked,DispSource,Control);
                // Entries are keyed by parameter name, so a repeated name overwrites the earlier
                // entry and the maps can end up shorter than the returned array.
                mRenameMap.put(ParamName,DispName);
                mControlMap.put(ParamName,Control);
                mValueMap.put(ParamName,Value);

            }
            return HideSourcesClassMap;
        }

    }

    private void createListItem(LinkedHashMap nameMap,LinkedHashMap controlMap,LinkedHashMap valueMap, LinkedHashMap zoneNameMap){

        // Adds a name row and a second label for each key by walking the three maps with parallel
        // iterators. Nothing is added unless all three maps are non-empty and the same size.
        if(nameMap.size()>0 && (nameMap.size() == controlMap.size()) && (nameMap.size() == valueMap.size())){
            Iterator ni = nameMap.entrySet().iterator();
            Iterator ci = controlMap.entrySet().iterator();
            Iterator vi = valueMap.entrySet().iterator();
            while(ni.hasNext() && ci.hasNext() && vi.hasNext()){
                Map.Entry ne = (Map.Entry)ni.next();
                Map.Entry ce = (Map.Entry)ci.next();
                Map.Entry ve = (Map.Entry)vi.next();

                mAdapter.addItem((String)ne.getValue());
                int control = (int)ce.getValue();
                int value = (int)ve.getValue();
                // Enabled or disabled controls get an empty label. Other control states show the
                // video-select tag or a zone name.
                if((control == ParamStatus.CONTROL_ENABLE) || (control == ParamStatus.CONTROL_DISABLE)){
                    mAdapter.addDisableItem("");
                }
                else if (value == HideSourcesStatus.HIDE_SOURCES_STATUS_VIDEO_SELECT_STATUS){
                    mAdapter.addDisableItem("Video Select");
                }
                else{
                    // The value minus 2 is used as the zone index key: value 2 reads zone 0 and
                    // value 5 reads zone 3.
                    mAdapter.addDisableItem((String)zoneNameMap.get(value-2));
                }

            }
        }
    }

    public boolean isNeedRebootNetwork() {
        return mIsNeedRebootNetwork;
    }

    /**
     * Called by the adapter. The latest call wins, so false after true cancels the pending reboot.
     */
    @Override
    public void networkSourceChanged(boolean bNeedReset) {
        mIsNeedRebootNetwork = bNeedReset;
    }

    // ---------------------------------------------------------------------
    // Add a Listener
    // ---------------------------------------------------------------------

    HideSourcesListener mOnHideSourcesListener = new HideSourcesListener() {

        // Changed and obtained notifications are handled the same way.
        @Override
        public void onNotify(HideSourcesStatus hideSourcesStatus) {
            LogUtil.IN();
            updateView(hideSourcesStatus);
        }
        @Override
        public void onNotifyStatusObtained(HideSourcesStatus hideSourcesStatus) {
            LogUtil.IN();
            updateView(hideSourcesStatus);
        }

    };

}
