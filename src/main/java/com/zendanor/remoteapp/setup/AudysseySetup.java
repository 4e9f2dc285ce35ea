/*
 * Builds a settings page that lists the room-correction functions a connected renderer reports,
 * shows each function's current value, and opens an editor when an item is tapped. initialize()
 * reads capabilities from the renderer into fields and items (setSetupData), creates a control
 * object, and asks it for the current status. It then merges that status into the items
 * (setGetData), inflates one row per item and applies values and enablement (updateDisp). Status
 * replies arrive on mAudysseyListener, which repeats the merge-and-redraw step. Phones open a
 * separate view for each function, while tablets open a reusable dialog whose choice comes back
 * through the AudysseyDialogCallback setters. Each setter sends the command and, for most
 * functions, requests fresh status.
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
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyDynamicEQSurroundBoost;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyDynamicEq;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyDynamicVolume;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyMultEq;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.AudysseyLfcDialog;
import com.zendanor.remoteapp.views.ContainmentAmountDialog;
import com.zendanor.remoteapp.views.DynamicEQSurroundBoostDialog;
import com.zendanor.remoteapp.views.DynamicEqDialog;
import com.zendanor.remoteapp.views.DynamicVolumeDialog;
import com.zendanor.remoteapp.views.MultiEqDialog;
import com.zendanor.remoteapp.views.ReferenceLevelOffsetDialog;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page view and dialog callback in one object. mAudysseyItems and mViewList are index-aligned
 * lists that every redraw walks together, so both must be rebuilt in the same initialize() pass.
 */
public class AudysseySetup extends Setup.SetupViewBase implements AudysseyDialogCallback {

    /** Audyssey */
    public static final String DISPNAME_AUDYSSEY = "Audyssey";

    /** MultEQ */
    public static final String DISPNAME_MULTEQ = "MultEQ";
    /** MultEQXT */
    public static final String DISPNAME_MULTEQ_XT = "MultEQ XT";
    /** MultEQXT32 */
    public static final String DISPNAME_MULTEQ_XT32 = "MultEQ XT32";

    /** Dynamic EQ */
    public static final String DISPNAME_DYNAMICEQ = "Dynamic EQ";
    /** Dynamic Volume */
    public static final String DISPNAME_DYNAMICVOLUME = "Dynamic Volume";
    /** Dynamics Volume Reference */
    public static final String DISPNAME_REFERENCE = "Reference";
    /** L/R Bypass */
    public static final String DISPNAME_LR_BYPASS = "L/R Bypass";
    /** Flat */
    public static final String DISPNAME_FLAT = "Flat";
    /** Off */
    public static final String DISPNAME_OFF = "Off";
    /** On */
    public static final String DISPNAME_ON = "On";
    /** Light */
    public static final String DISPNAME_LIGHT = "Light";
    /** Medium */
    public static final String DISPNAME_MEDIUM = "Medium";
    /** Heavy */
    public static final String DISPNAME_HEAVY = "Heavy";
    /** Reference Level Offset */
    public static final String DISPNAME_REFERENCE_LEVEL_OFFSET = "Reference Level Offset";
    /** Audyssey LFC */
    public static final String DISPNAME_AUDYSSEY_LFC = "Audyssey LFC";
    /** Audyssey Containment Amount */
    public static final String DISPNAME_CONTAINMENT_AMOUNT = "Containment Amount";
    /** Surround Level Compensation */
    public static final String DISPNAME_DYNAMIC_EQ_SURROUNDBOOST = "Surround Level Compensation";

    /** Audyssey Function Level Parent */
    public static final int FUNCTION_LEVEL_PARENT = 0;
    /** Audyssey Function Level Child */
    public static final int FUNCTION_LEVEL_CHILD = 1;

    /**
     * Maps the fixed display names that a renderer may report to localized string resources. Row
     * titles, row values and the page title are all looked up here. Any text that is not a key is
     * shown as received, untranslated.
     */
    public static final Map<String, Integer> sAudysseyDispNameLocalizeMap = new HashMap<>();
    static {
        // Keys are exact, case-sensitive strings, so a renderer name that differs only in spacing
        // or case misses the map and is shown raw.
        sAudysseyDispNameLocalizeMap.put(DISPNAME_AUDYSSEY, R.string.wd_audyssey);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_MULTEQ, R.string.wd_mult_eq);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_MULTEQ_XT, R.string.wd_mult_eq_xt);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_MULTEQ_XT32, R.string.wd_mult_eq_xt32);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_DYNAMICEQ, R.string.wd_dynamic_eq);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_DYNAMICVOLUME, R.string.wd_dynamic_volume);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_REFERENCE, R.string.wd_reference);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_LR_BYPASS, R.string.wd_l_slash_r_bypass);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_FLAT, R.string.wd_flat);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_OFF, R.string.wd_off);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_ON, R.string.wd_on);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_LIGHT, R.string.wd_audyssey_setup_light);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_MEDIUM, R.string.wd_audyssey_setup_medium);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_HEAVY, R.string.wd_audyssey_setup_heavy);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_REFERENCE_LEVEL_OFFSET, R.string.wd_reference_level_offset);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_AUDYSSEY_LFC, R.string.wd_audyssey_lfc);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_CONTAINMENT_AMOUNT, R.string.wd_containment_amount);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_DYNAMIC_EQ_SURROUNDBOOST, R.string.wd_dynamiceq_surroundboost);
    }

    /**
     * Function names as reported by the renderer's capability objects. setGetData compares against
     * them to pick which status entry feeds an item, and sAudysseySetupViewsMap uses them to route
     * a tap.
     */
    private static final String FUNCNAME_MULTEQ = "MultEq";
    private static final String FUNCNAME_DYNAMICEQ = "DynamicEq";
    private static final String FUNCNAME_DYNAMICVOLUME = "DynamicVolume";
    private static final String FUNCNAME_REFERENCE_LEVEL_OFFSET = "RefLevOffset";
    private static final String FUNCNAME_AUDYSSEY_LFC = "AudysseyLfc";
    private static final String FUNCNAME_CONTAINMENT_AMOUNT = "ContainmentAmount";
    private static final String FUNCNAME_DYNAMICEQ_SURROUNDBOOST = "SurroundLevelCompensation";

    /** control invalid */
    public static final int STATUS_UNKNOWN = -1;
    private static final String STATUS_UNKNOWN_STRING = "";
    /** control disable */
    public static final int STATUS_DISABLE = 0;
    /** control enable */
    public static final int STATUS_ENABLE = 1;

    /**
     * Routes an item's function name to the view or dialog that edits it. A name that is not a key
     * leaves the click handler with VIEW_NONE.
     */
    private static final Map<String, Setup.SetupViews> sAudysseySetupViewsMap;
    static
    {
        sAudysseySetupViewsMap = new HashMap<>();
        sAudysseySetupViewsMap.put(FUNCNAME_MULTEQ, Setup.SetupViews.VIEW_MULTI_EQ);
        sAudysseySetupViewsMap.put(FUNCNAME_DYNAMICEQ, Setup.SetupViews.VIEW_DYNAMIC_EQ);
        sAudysseySetupViewsMap.put(FUNCNAME_DYNAMICVOLUME, Setup.SetupViews.VIEW_DYNAMIC_VOLUME);
        sAudysseySetupViewsMap.put(FUNCNAME_REFERENCE_LEVEL_OFFSET, Setup.SetupViews.VIEW_REFERENCE_LEVEL_OFFSET);
        sAudysseySetupViewsMap.put(FUNCNAME_AUDYSSEY_LFC, Setup.SetupViews.VIEW_AUDYSSEY_LFC);
        sAudysseySetupViewsMap.put(FUNCNAME_CONTAINMENT_AMOUNT, Setup.SetupViews.VIEW_CONTAINMENT_AMOUNT);
        sAudysseySetupViewsMap.put(FUNCNAME_DYNAMICEQ_SURROUNDBOOST, Setup.SetupViews.VIEW_DYNAMIC_EQ_SURROUND_BOOST);
    }

    /**
     * Kept so that updateItem can check the device type without calling getContext().
     */
    private Context mContext;

    /* Item views */
    private List<View> mViewList;

    /**
     * Container that receives one inflated row per item. initialize() empties it first, so rows
     * from an earlier pass are not duplicated.
     */
    private ViewGroup mContents;
    /**
     * Alpha given to rows whose control state is disabled or grayed out, against fully opaque for
     * enabled rows.
     */
    private static final float ALPHA_GRAY_OUT = 0.3f;
    private static final float ALPHA_ENABLE = 1.0f;

    private LayoutInflater mInflater;

    private TextView mAudysseyExplanation;
    /**
     * Created in initialize() and released in onPaused(). The setter callbacks assume it is
     * non-null, so they only work between those two calls.
     */
    private AudysseyControl mAudysseyControl = null;
    /**
     * Latest status from the renderer. It stays null until getAdysseyStatus returns one, and while
     * it is null setGetData and showGrayoutView do nothing.
     */
    private AudysseyStatus mAudysseyStatus = null;
    /**
     * True once status has been requested on a live control. The listener drops every notification
     * while this is false, and onPaused() clears it so the next initialize() creates a new
     * control.
     */
    private boolean mAudysseyCtrAvailabled = false;
    private View mGrayoutView = null;
    /**
     * STATUS_ENABLE when the renderer's capability says the whole function is controllable.
     * setGetData and showGrayoutView both skip their work unless it is enabled.
     */
    private int mControl = STATUS_UNKNOWN;
    /**
     * Renderer-supplied display name for the page, looked up in the localize map by getTitle().
     */
    private String mDispName = null;
    private List<SetupAudysseyItem> mAudysseyItems;
    /**
     * Per-function capability objects. Each one is replaced only when the renderer returns a
     * non-null value, so a value from an earlier initialize() survives if a later read returns
     * null.
     */
    private AudysseyMultEq mMultEq = null;
    private AudysseyDynamicEq mDynamicEq = null;
    private AudysseyDynamicVolume mDynamicVolume = null;
    private Audyssey.AudysseyReferenceLevelOffset mReferenceLevelOffset = null;
    private Audyssey.AudysseyAudysseyLfc mAudysseyLfc = null;
    private Audyssey.AudysseyContainmentAmount mContainmentAmount = null;
    private AudysseyDynamicEQSurroundBoost mAudysseyDynamicEQSurroundBoost = null;
    /**
     * Set from the renderer capability. Only when it is STATUS_ENABLE does initialize() fetch
     * status; otherwise items keep their default text and control values.
     */
    private int mGetAudyssey = STATUS_UNKNOWN;
    private int mFunctionLevel = 0;

    /** dialog */
    private MultiEqDialog mMultiEqDialog;
    /**
     * Dialogs are created lazily on the first tap and reused afterwards. onPaused() dismisses any
     * that exist.
     */
    private DynamicEqDialog mDynamicEqDialog;
    private DynamicVolumeDialog mDynamicVolumeDialog;
    private ReferenceLevelOffsetDialog mReferenceLevelOffsetDialog;
    private AudysseyLfcDialog mAudysseyLfcDialog;
    private ContainmentAmountDialog mContainmentAmountDialog;
    private DynamicEQSurroundBoostDialog mDynamicEQSurroundBoostDialog;

    public AudysseySetup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Tears down in a fixed order. The control is released and mAudysseyCtrAvailabled is reset
     * before the dialogs close, so a status reply that arrives late is ignored by the listener
     * rather than applied to a paused page.
     */
    @Override
    public void onPaused() {
        LogUtil.IN();
        // After this block, calling any setter callback before the next initialize() would use a
        // null control.
        if (  mAudysseyControl != null ) {
            mAudysseyControl.unInit();
            mAudysseyControl = null;
            mAudysseyStatus = null;
            mAudysseyCtrAvailabled = false;
        }
        if ( mMultiEqDialog != null ) {
            mMultiEqDialog.dismiss();
            mMultiEqDialog.onPaused();
        }
        if ( mDynamicEqDialog != null ) {
            mDynamicEqDialog.dismiss();
            mDynamicEqDialog.onPaused();
        }
        if ( mDynamicVolumeDialog != null ) {
            mDynamicVolumeDialog.dismiss();
            mDynamicVolumeDialog.onPaused();
        }
        if ( mDynamicEQSurroundBoostDialog != null ) {
            mDynamicEQSurroundBoostDialog.dismiss();
            mDynamicEQSurroundBoostDialog.onPaused();
        }
        if ( mReferenceLevelOffsetDialog != null ) {
            mReferenceLevelOffsetDialog.dismiss();
            mReferenceLevelOffsetDialog.onPaused();
        }
        if ( mAudysseyLfcDialog != null ) {
            mAudysseyLfcDialog.dismiss();
            mAudysseyLfcDialog.onPaused();
        }
        if ( mContainmentAmountDialog != null ) {
            mContainmentAmountDialog.dismiss();
            mContainmentAmountDialog.onPaused();
        }
        super.onPaused();
    }

    /**
     * Sequence matters here. Capabilities must be read into mAudysseyItems before status is merged
     * into them, and the merge must finish before rows are inflated, because initLayout reads each
     * item's detail text.
     */
    @Override
    public void initialize(Object arg) {
        mContents = (ViewGroup)findViewById(R.id.contents_veiw);
        mAudysseyExplanation = (TextView) findViewById(R.id.tv_audyssey_explanation);
        // Clears rows from a previous initialize() so the page shows only the newly built list.
        mContents.removeAllViews();
        mInflater = LayoutInflater.from(getContext());
        mGrayoutView = findViewById(R.id.grayout);

        // On phones the explanation gets a second sentence appended, separated by a space. Tablets
        // show only the first string.
        if( SettingControl.isTablet(getContext())){
            mAudysseyExplanation.setText(getResources().getText(R.string.wd_audyssey_root_explanation));
        } else {
            mAudysseyExplanation.setText(getResources().getText(R.string.wd_audyssey_root_explanation) + " " +
                getResources().getText(R.string.wd_audyssey_root_not_available_explanation));
        }

        // A fresh list on every pass. setSetupData appends to it, so reusing the old list would
        // duplicate items.
        mAudysseyItems = new ArrayList<>();
        setSetupData();

        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        // A control is created only when none is active and a manager is present. With no manager,
        // mAudysseyControl stays null and the status step is skipped.
        if ( mAudysseyCtrAvailabled == false && dlnaManagerCommon != null) {
            mAudysseyControl = dlnaManagerCommon.createAudysseyControl(mAudysseyListener);
            // When the renderer does not allow status reads, the control exists but no status is
            // requested and mAudysseyCtrAvailabled stays false, so later notifications are
            // ignored.
            if ( mGetAudyssey == STATUS_ENABLE ) {
                String[] defaultParams = {"multeq", "dynamiceq", "dynamicvol"};
                // The renderer's own parameter list is preferred. The fixed three-name list is
                // used only when getRendererInfo() is null.
                String[] params = getRendererInfo() != null ? getRendererInfo().getAudysseyParamArray() : defaultParams;
                // The status returned here fills mAudysseyStatus directly. Later replies come
                // through mAudysseyListener.
                mAudysseyStatus = mAudysseyControl.getAdysseyStatus(params, true);
                mAudysseyCtrAvailabled = true;
            }
        }
        // Turns the fetched status into per-item text, control state and level. It is a no-op if
        // status, control permission or the item list is missing.
        setGetData();

        /* new List */
        mViewList = new ArrayList<>();
        // Rows are built only for non-null items. setSetupData never adds a null, so row i matches
        // item i, which updateDisp relies on.
        for( SetupAudysseyItem item : mAudysseyItems ) {
            if ( item != null ) {
                View view = initLayout(item);
                mViewList.add(view);
            }
        }

        // update disp
        updateDisp();

        // The gray-out overlay is evaluated only on tablets. Phones leave the overlay as the
        // layout defines it.
        if (  SettingControl.isTablet(mContext)) {
            showGrayoutView();
        }
    }
    /**
     * Copies the renderer's capability objects into fields and builds one item per function
     * present. The order of the if blocks below is the order of rows on the page.
     */
    private void setSetupData() {
        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        if (dlnaManagerCommon != null) {
            RendererInfo rendererInfo = dlnaManagerCommon.getRenderer();
            if (rendererInfo != null) {
                // Without a capability object, the control flags keep their previous values, which
                // start as STATUS_UNKNOWN. Items are then built from whatever capability fields
                // remain set.
                Audyssey deviceInfo = rendererInfo.getDeviceCapabilitySetupAudyssey();
                if (deviceInfo != null) {
                    if (deviceInfo.getDispName() != null) {
                        mDispName = deviceInfo.getDispName();
                    }
                    if (deviceInfo.getMultEq() != null) {
                        mMultEq = deviceInfo.getMultEq();
                    }
                    if (deviceInfo.getDynamicEq() != null) {
                        mDynamicEq = deviceInfo.getDynamicEq();
                    }
                    if (deviceInfo.getDynamicVolume() != null) {
                        mDynamicVolume = deviceInfo.getDynamicVolume();
                    }
                    if (deviceInfo.getReferenceLevelOffset() != null) {
                        mReferenceLevelOffset = deviceInfo.getReferenceLevelOffset();
                    }
                    if (deviceInfo.getAudysseyLfc() != null) {
                        mAudysseyLfc = deviceInfo.getAudysseyLfc();
                    }
                    if (deviceInfo.getContainmentAmount() != null) {
                        mContainmentAmount = deviceInfo.getContainmentAmount();
                    }
                    if ( deviceInfo.getDynamicEQSurroundBoost() != null) {
                        mAudysseyDynamicEQSurroundBoost =
                                deviceInfo.getDynamicEQSurroundBoost();
                    }
                    // Both flags collapse a boolean into STATUS_ENABLE or STATUS_DISABLE. Once
                    // set, they are never reset to STATUS_UNKNOWN.
                    mControl = (deviceInfo.isControl()) ? STATUS_ENABLE : STATUS_DISABLE;
                    mGetAudyssey = (deviceInfo.isAvailableGetAudyssey()) ? STATUS_ENABLE : STATUS_DISABLE;
                }
                // Each item starts with a level fixed here: parent for most functions, child for
                // the reference level offset and containment amount. setGetData may change it once
                // status arrives.
                if (mMultEq != null) {
                    String funcName = mMultEq.getFuncName();
                    String mulDispName = mMultEq.getDispName();
                    boolean mulControl = mMultEq.isControl();
                    SetupAudysseyItem savedAudysseyItem = new SetupAudysseyItem(funcName, mulDispName,
                                                                                mulControl, FUNCTION_LEVEL_PARENT);
                    mAudysseyItems.add(savedAudysseyItem);
                }
                if (mDynamicEq != null) {
                    String funcName = mDynamicEq.getFuncName();
                    String mulDispName = mDynamicEq.getDispName();
                    boolean mulControl = mDynamicEq.isControl();
                    SetupAudysseyItem savedAudysseyItem = new SetupAudysseyItem(funcName, mulDispName,
                                                                                mulControl, FUNCTION_LEVEL_PARENT);
                    mAudysseyItems.add(savedAudysseyItem);
                }
                // Placed right after the dynamic EQ item, before the surround boost and dynamic
                // volume items.
                if (mReferenceLevelOffset != null) {
                    String funcName = mReferenceLevelOffset.getFuncName();
                    String mulDispName = mReferenceLevelOffset.getDispName();
                    boolean mulControl = mReferenceLevelOffset.isControl();
                    SetupAudysseyItem savedAudysseyItem = new SetupAudysseyItem(funcName, mulDispName,
                                                                                mulControl, FUNCTION_LEVEL_CHILD);
                    mAudysseyItems.add(savedAudysseyItem);
                }
                if ( mAudysseyDynamicEQSurroundBoost != null ) {
                    String funcName = mAudysseyDynamicEQSurroundBoost.getFuncName();
                    String mulDispName = mAudysseyDynamicEQSurroundBoost.getDispName();
                    boolean mulControl = mAudysseyDynamicEQSurroundBoost.isControl();
                    SetupAudysseyItem audysseyItem = new SetupAudysseyItem(funcName, mulDispName,
                            mulControl, FUNCTION_LEVEL_PARENT);
                    mAudysseyItems.add(audysseyItem);
                }
                if (mDynamicVolume != null) {
                    String funcName = mDynamicVolume.getFuncName();
                    String mulDispName = mDynamicVolume.getDispName();
                    boolean mulControl = mDynamicVolume.isControl();
                    SetupAudysseyItem savedAudysseyItem = new SetupAudysseyItem(funcName, mulDispName,
                                                                                mulControl, FUNCTION_LEVEL_PARENT);
                    mAudysseyItems.add(savedAudysseyItem);
                }
                if (mAudysseyLfc != null) {
                    String funcName = mAudysseyLfc.getFuncName();
                    String mulDispName = mAudysseyLfc.getDispName();
                    boolean mulControl = mAudysseyLfc.isControl();
                    SetupAudysseyItem savedAudysseyItem = new SetupAudysseyItem(funcName, mulDispName,
                                                                                mulControl, FUNCTION_LEVEL_PARENT);
                    mAudysseyItems.add(savedAudysseyItem);
                }
                if (mContainmentAmount != null) {
                    String funcName = mContainmentAmount.getFuncName();
                    String mulDispName = mContainmentAmount.getDispName();
                    boolean mulControl = mContainmentAmount.isControl();
                    SetupAudysseyItem savedAudysseyItem = new SetupAudysseyItem(funcName, mulDispName,
                                                                                mulControl, FUNCTION_LEVEL_CHILD);
                    mAudysseyItems.add(savedAudysseyItem);
                }
            }
        }
    }
    /**
     * Merges mAudysseyStatus into each item. For each function present in the status, the code
     * takes the reported command number and control state, finds where the command sits in the
     * capability's command list, and shows the display name at the same position. For example, a
     * status value of 2 at position 1 of getValueCmdNoList gives getValueDispNameList().get(1).
     */
    private void setGetData() {
        if((mAudysseyItems != null) && (mControl == STATUS_ENABLE) && (mAudysseyStatus != null)){
            // Index into mAudysseyItems, advanced for every element including nulls, so set(i,
            // item) writes back to the same slot.
            int i = 0;
            for( SetupAudysseyItem item : mAudysseyItems ) {
                if ( item != null ) {
                    String disp = item.getDetailText();
                    String funcName = item.getFuncName();
                    int control = item.getControl();
                    int functionLevel = item.getFunctionLevel();
                    // For MultEq, dynamic EQ and dynamic volume, a command not in the list keeps
                    // the item's earlier text. The later functions blank the text instead.
                    if (funcName.equals(FUNCNAME_MULTEQ)) {
                        int cmd = -1;
                        // When the status lacks this entry, cmd stays -1 and the item's control
                        // and level are left unchanged.
                        if (mAudysseyStatus.getAudysseyMultEq() != null) {
                            cmd = mAudysseyStatus.getAudysseyMultEq().getValueInt();
                            control = mAudysseyStatus.getAudysseyMultEq().getControl();
                            functionLevel = FUNCTION_LEVEL_PARENT;
                        }
                        if ( mMultEq != null ) {
                            int index = mMultEq.getValueCmdNoList().indexOf(cmd);
                            if ( index != -1 ) {
                                disp = mMultEq.getValueDispNameList().get(index);
                            }
                        }
                    } else if (funcName.equals(FUNCNAME_DYNAMICEQ)) {
                        int cmd = -1;
                        if (mAudysseyStatus.getAudysseyDynamicEq() != null) {
                            cmd = mAudysseyStatus.getAudysseyDynamicEq().getValueInt();
                            control = mAudysseyStatus.getAudysseyDynamicEq().getControl();
                            functionLevel = FUNCTION_LEVEL_PARENT;
                        }
                        if ( mDynamicEq != null ) {
                            int index = mDynamicEq.getValueCmdNoList().indexOf(cmd);
                            if ( index != -1 ) {
                                disp = mDynamicEq.getValueDispNameList().get(index);
                            }
                        }
                    } else if (funcName.equals(FUNCNAME_DYNAMICVOLUME)) {
                        int cmd = -1;
                        if (mAudysseyStatus.getAudysseyDynamicVolume() != null) {
                            cmd = mAudysseyStatus.getAudysseyDynamicVolume().getValueInt();
                            control = mAudysseyStatus.getAudysseyDynamicVolume().getControl();
                            // Status moves dynamic volume to child level even though setSetupData
                            // created it as parent. After this, showGrayoutView no longer counts
                            // it.
                            functionLevel = FUNCTION_LEVEL_CHILD;
                        }
                        if ( mDynamicVolume != null ) {
                            int index = mDynamicVolume.getValueCmdNoList().indexOf(cmd);
                            if ( index != -1 ) {
                                disp = mDynamicVolume.getValueDispNameList().get(index);
                            }
                        }
                    } else if (funcName.equals(FUNCNAME_REFERENCE_LEVEL_OFFSET)) {
                        int cmd = -1;
                        if (mAudysseyStatus.getAudysseyReferenceLevelOffset() != null) {
                            cmd = mAudysseyStatus.getAudysseyReferenceLevelOffset().getValueInt();
                            control = mAudysseyStatus.getAudysseyReferenceLevelOffset().getControl();
                            functionLevel = FUNCTION_LEVEL_CHILD;
                        }
                        if ( mReferenceLevelOffset != null ) {
                            int index = mReferenceLevelOffset.getValueCmdNoList().indexOf(cmd);
                            if ( index != -1 ) {
                                disp = mReferenceLevelOffset.getValueDispNameList().get(index);
                            } else {
                                disp = "";
                            }
                        }
                    } else if (funcName.equals(FUNCNAME_AUDYSSEY_LFC)) {
                        int cmd = -1;
                        if (mAudysseyStatus.getAudysseyAudysseyLFC() != null) {
                            cmd = mAudysseyStatus.getAudysseyAudysseyLFC().getValueInt();
                            control = mAudysseyStatus.getAudysseyAudysseyLFC().getControl();
                            functionLevel = FUNCTION_LEVEL_PARENT;
                        }
                        if ( mAudysseyLfc != null ) {
                            int index = mAudysseyLfc.getValueCmdNoList().indexOf(cmd);
                            if ( index != -1 ) {
                                disp = mAudysseyLfc.getValueDispNameList().get(index);
                            } else {
                                disp = "";
                            }
                        }
                    } else if (funcName.equals(FUNCNAME_DYNAMICEQ_SURROUNDBOOST)) {
                        int cmd = -1;
                        if (mAudysseyStatus.getmAudysseyDynamicEQSurroundBoost() != null) {
                            cmd = mAudysseyStatus.getmAudysseyDynamicEQSurroundBoost()
                                    .getValueInt();
                            control = mAudysseyStatus.getmAudysseyDynamicEQSurroundBoost().getControl();
                            // Like dynamic volume, the surround boost item is demoted from parent
                            // to child once status is present.
                            functionLevel = FUNCTION_LEVEL_CHILD;
                        }
                        if ( mAudysseyDynamicEQSurroundBoost != null ) {
                            int index = mAudysseyDynamicEQSurroundBoost.getValueCmdNoList().indexOf(cmd);
                            if ( index != -1 ) {
                                disp = mAudysseyDynamicEQSurroundBoost
                                        .getValueDispNameList().get(index);
                            } else {
                                disp = "";
                            }
                        }
                    } else if (funcName.equals(FUNCNAME_CONTAINMENT_AMOUNT)) {
                        // Containment amount has no name list. The value shown is the number
                        // itself, but only if it lies on the min..max grid stepped by
                        // getStepValue.
                        int cmd = -1;
                        if (mAudysseyStatus.getAudysseyContainmentAmount() != null) {
                            cmd = mAudysseyStatus.getAudysseyContainmentAmount().getValueInt();
                            control = mAudysseyStatus.getAudysseyContainmentAmount().getControl();
                            functionLevel = FUNCTION_LEVEL_CHILD;
                        }
                        if ( mContainmentAmount != null ) {
                            // For example, with min 0, max 10 and step 2, a value of 4 is matched
                            // on the third pass and shown as 4. A value of 5 never matches, so the
                            // loop ends with the text cleared.
                            for (int cnt = mContainmentAmount.getMinValue(); cnt <= mContainmentAmount.getMaxValue();
                                 cnt = cnt + mContainmentAmount.getStepValue()) {
                                if ( cnt == cmd ) {
                                    disp = String.valueOf(cmd);
                                    break;
                                } else {
                                    disp = "";
                                }
                            }
                        }
                    }
                    // Every non-null item is written back, including those whose function name
                    // matched no branch. Those keep their own values.
                    item.setDetailText(disp);
                    item.setControl(control);
                    item.setFunctionLevel(functionLevel);
                    // The item is already the object held in the list, so set() stores the same
                    // reference again at index i.
                    mAudysseyItems.set(i, item);
                }
                i++;
            }
        }
    }
    /**
     * Inflates one row, fills its title and value through the localize map, appends it to
     * mContents and attaches the click handler. The returned view is kept in mViewList.
     */
    private View initLayout(SetupAudysseyItem item){
        View view = mInflater.inflate(R.layout.setup_item_text_value_arrow_right_pain, this, false);
        TextView titleTv = (TextView)view.findViewById(R.id.item_text);
        if ( titleTv != null ) {
            String title = item.getDispName();
            titleTv.setText(title);
            // A mapped title replaces the raw text just set. Otherwise the raw text is set again.
            if( sAudysseyDispNameLocalizeMap.containsKey(title) ){
                int localizedResId = sAudysseyDispNameLocalizeMap.get(title);
                titleTv.setText(localizedResId);
            } else {
                titleTv.setText(title);
            }
        }
        TextView tvValue = (TextView)view.findViewById(R.id.value);
        if ( tvValue != null ) {
            String valueStr = item.getDetailText();
            tvValue.setText(valueStr);
            if( sAudysseyDispNameLocalizeMap.containsKey(valueStr) ){
                int localizedResId = sAudysseyDispNameLocalizeMap.get(valueStr);
                tvValue.setText(localizedResId);
            } else {
                tvValue.setText(valueStr);
            }
        }

        // The row is added to the container before its alpha is chosen, so rows appear in item
        // order.
        mContents.addView(view);

        // a control value of 2 shows the item as enabled
        if( (mAudysseyStatus != null) && (mAudysseyStatus.getAudysseyMultEq() != null) &&
            (mAudysseyStatus.getAudysseyMultEq().getControl() == ParamStatus.CONTROL_ENABLE) &&
            (mAudysseyStatus.getAudysseyDynamicEq() != null) &&
            (mAudysseyStatus.getAudysseyDynamicEq().getControl() == ParamStatus.CONTROL_ENABLE) &&
            (mAudysseyStatus.getAudysseyDynamicVolume() != null) &&
            (mAudysseyStatus.getAudysseyDynamicVolume().getControl() == ParamStatus.CONTROL_ENABLE) ) {
            view.setAlpha(ALPHA_ENABLE);
        } else {
            view.setAlpha(ALPHA_GRAY_OUT);
        }

        // The row stays clickable here. updateItem later makes gray rows unclickable, but only on
        // tablets.
        view.setClickable(true);
        view.setOnClickListener( new LocalOnClickListener(item) );

        return view;
    }

    /**
     * On tablets, shows the overlay when at least one parent-level item is not enabled, and hides
     * it otherwise. It also hides the overlay when status or control permission is missing.
     */
    private void showGrayoutView(){
        int visibility = View.GONE;
        if( (mAudysseyItems != null) && (mControl == STATUS_ENABLE) && (mAudysseyStatus != null) ){
            // show the gray-out when any parent item is not enabled (control value 2)
            for( SetupAudysseyItem item : mAudysseyItems ) {
                if ( item != null ){
                    if ( item.getControl() != ParamStatus.CONTROL_ENABLE ){
                        // Child-level items never trigger the overlay, whatever their control
                        // state.
                        if ( item.getFunctionLevel() == FUNCTION_LEVEL_PARENT ){
                            visibility = View.VISIBLE;
                            break;
                        }
                    }
                }
            }
        }
        mGrayoutView.setVisibility(visibility);
    }

    /**
     * Each dialog is built once with this page as its callback, then refreshed from the current
     * manager before every show, so it reflects the latest renderer state.
     */
    private void dispMultiEqDialog(){
        if ( mMultiEqDialog == null ) {
            mMultiEqDialog = new MultiEqDialog(getContext(), R.style.AnimDialogBgDim, this);
        }
        DlnaManagerCommon dlnaManagerCommon = getDlnaManagerCommon();
        // This variant goes through getDlnaManagerCommon(), which reads the same
        // mDlnaManagerCommon as the other dialogs use.
        mMultiEqDialog.refresh(dlnaManagerCommon);
        mMultiEqDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }
    private void dispDynamicEqDialog(){
        if ( mDynamicEqDialog == null ) {
            mDynamicEqDialog = new DynamicEqDialog(getContext(), R.style.AnimDialogBgDim, this);
        }
        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        mDynamicEqDialog.refresh(dlnaManagerCommon);
        mDynamicEqDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }
    private void dispDynamicVolumeDialog(){
        if ( mDynamicVolumeDialog == null ) {
            mDynamicVolumeDialog = new DynamicVolumeDialog(getContext(), R.style.AnimDialogBgDim, this);
        }
        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        mDynamicVolumeDialog.refresh(dlnaManagerCommon);
        mDynamicVolumeDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }
    /**
     * These three dialogs skip refresh when the manager holder is null but are still shown, with
     * whatever state the last refresh left.
     */
    private void dispReferenceLevelOffsetDialog(){
        if ( mReferenceLevelOffsetDialog == null ) {
            mReferenceLevelOffsetDialog = new ReferenceLevelOffsetDialog(getContext(), R.style.AnimDialogBgDim, this);
        }
        if ( mDlnaManagerCommon != null ) {
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            mReferenceLevelOffsetDialog.refresh(dlnaManagerCommon);
        }
        mReferenceLevelOffsetDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }
    private void dispAudysseyLfcDialog(){
        if ( mAudysseyLfcDialog == null ) {
            mAudysseyLfcDialog = new AudysseyLfcDialog(getContext(), R.style.AnimDialogBgDim, this);
        }
        if ( mDlnaManagerCommon != null ) {
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            mAudysseyLfcDialog.refresh(dlnaManagerCommon);
        }
        mAudysseyLfcDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }
    private void dispContainmentAmountDialog(){
        if ( mContainmentAmountDialog == null ) {
            mContainmentAmountDialog = new ContainmentAmountDialog(getContext(), R.style.AnimDialogBgDim, this);
        }
        if ( mDlnaManagerCommon != null  ) {
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            mContainmentAmountDialog.refresh(dlnaManagerCommon);
        }
        mContainmentAmountDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    private void dispDynamicEqSurroundBoost() {
        if ( mDynamicEQSurroundBoostDialog == null ) {
            mDynamicEQSurroundBoostDialog = new
                    DynamicEQSurroundBoostDialog(getContext(), R.style.AnimDialogBgDim, this);
        }
        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        mDynamicEQSurroundBoostDialog.refresh(dlnaManagerCommon);
        mDynamicEQSurroundBoostDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    /**
     * Pushes each item's detail text and control state onto its row. It uses the same index i for
     * items and rows, so it depends on the one-row-per-non-null-item rule from initialize().
     */
    private void updateDisp() {
        int i = 0;
        for ( SetupAudysseyItem item : mAudysseyItems ) {
            if ( item != null ) {
                String disp = item.getDetailText();
                // The index into mViewList is i, which also advances past nulls. This only lines
                // up because the item list holds no nulls.
                View view = mViewList.get(i);
                TextView tvValue = (TextView)view.findViewById(R.id.value);
                // Value names such as On, Off or Flat become localized strings. Numeric
                // containment values and blanks are shown as they are.
                if ( sAudysseyDispNameLocalizeMap.containsKey(disp) ){
                    int localizedResId = sAudysseyDispNameLocalizeMap.get(disp);
                    tvValue.setText(localizedResId);
                } else {
                    tvValue.setText(disp);
                }
                updateItem(view, item.getControl());
            }
            i++;
        }
    }

    /**
     * Maps a control state to alpha and, on tablets only, to clickability. The disabled and
     * gray-out states are treated the same.
     */
    private void updateItem(View view, int control){
        if( (view != null) && (mContext != null) ) {
            // control values 0 and 1 gray the item out, 2 enables it
            switch(control){
                case ParamStatus.CONTROL_DISABLE:
                case ParamStatus.CONTROL_GRAYOUT:
                    view.setAlpha(ALPHA_GRAY_OUT);
                    if( SettingControl.isTablet(mContext) ) {
                        view.setClickable(false);
                    }
                    break;
                case ParamStatus.CONTROL_ENABLE:
                    view.setAlpha(ALPHA_ENABLE);
                    if( SettingControl.isTablet(mContext) ) {
                        view.setClickable(true);
                    }
                    break;

                // Any other value, including the item's initial STATUS_UNKNOWN, leaves the row's
                // alpha and clickability as they were.
                default:
                    break;
            }
        }
    }

    /**
     * Each row gets its own listener bound to its item, so a tap always acts on the function that
     * row was built from.
     */
    private class LocalOnClickListener implements View.OnClickListener {

        private SetupAudysseyItem mItem;

        public LocalOnClickListener(SetupAudysseyItem item) {
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            // The click sound plays before any routing, even when the tap leads nowhere.
            SoundEffect.start(SoundEffect.CLICK);
            LogUtil.IN();
            if(mItem != null){
                Setup.SetupViews viewId = Setup.SetupViews.VIEW_NONE;
                // A function name that is not in the routing map stays VIEW_NONE.
                if(sAudysseySetupViewsMap.containsKey(mItem.getFuncName())){
                    viewId = sAudysseySetupViewsMap.get(mItem.getFuncName());
                }
                // Phones navigate to a separate view, including VIEW_NONE for unknown functions.
                // Tablets open a dialog and do nothing for unknown functions.
                if( !SettingControl.isTablet(mContext) ) {
                    showNextView(viewId);
                } else {
                    if (viewId == Setup.SetupViews.VIEW_MULTI_EQ) {
                        dispMultiEqDialog();
                    } else if (viewId == Setup.SetupViews.VIEW_DYNAMIC_EQ) {
                        dispDynamicEqDialog();
                    } else if (viewId == Setup.SetupViews.VIEW_DYNAMIC_VOLUME) {
                        dispDynamicVolumeDialog();
                    } else if (viewId == Setup.SetupViews.VIEW_REFERENCE_LEVEL_OFFSET) {
                        dispReferenceLevelOffsetDialog();
                    } else if (viewId == Setup.SetupViews.VIEW_AUDYSSEY_LFC) {
                        dispAudysseyLfcDialog();
                    } else if (viewId == Setup.SetupViews.VIEW_CONTAINMENT_AMOUNT) {
                        dispContainmentAmountDialog();
                    } else if (viewId
                            == Setup.SetupViews.VIEW_DYNAMIC_EQ_SURROUND_BOOST) {
                        dispDynamicEqSurroundBoost();
                    }
                }
            }
        }
    }

    /**
     * Row model that adds the current value text, a control state and a parent/child level to the
     * base function item. All three are mutable because setGetData overwrites them after each
     * status reply.
     */
    private class SetupAudysseyItem extends SetupFuncItem {

        private String mDetailText;
        private int mControl;
        private int mFunctionLevel;

        SetupAudysseyItem(String funcName, String dispName,
                          Boolean control, int functionLevel) {
            super(funcName, dispName, control);
            // Until status is merged, the row shows STATUS_UNKNOWN_STRING and its control state is
            // STATUS_UNKNOWN, which updateItem leaves untouched.
            mDetailText = STATUS_UNKNOWN_STRING;
            mControl = STATUS_UNKNOWN;
            mFunctionLevel = functionLevel;
        }

        String getDetailText() {
            return mDetailText;
        }

        public int getControl() {
            return mControl;
        }

        void setDetailText(String detailText) {
            mDetailText = detailText;
        }

        public void setControl(int control) {
            mControl = control;
        }

        void setFunctionLevel(int functionLevel) {
            mFunctionLevel = functionLevel;
        }

        int getFunctionLevel() {
            return mFunctionLevel;
        }
    }

    /**
     * Resolves the page title from the renderer's display name. A null or unmapped name falls back
     * to the default string resource.
     */
    @Override
    public int getTitle() {
        int dummy = R.string.wd_audyssey;
        if ( sAudysseyDispNameLocalizeMap.containsKey(mDispName) ){
            dummy = sAudysseyDispNameLocalizeMap.get(mDispName);
        }
        return dummy;
    }

    /**
     * Always returns the fixed constant, regardless of the renderer's display name.
     */
    @Override
    public CharSequence getTitleVariable() {
        return DISPNAME_AUDYSSEY;
    }
    /**
     * @return dlna manager
     */
    @Override
    public DlnaManagerCommon getDlnaManagerCommon(){
        return mDlnaManagerCommon.get();
    }
    /**
     * @param ChangedCmdNo New Mode to be Changed
     */
    @Override
    public void setAudysseyMultEq(int ChangedCmdNo, String DisplayModeName) {
        // Records the change through DMFAHandler.trackEventWithType using the chosen mode name as
        // the label.
        DMFAHandler.trackEventWithType(
                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                "Audio - Audyssey MultiEQ",
                DisplayModeName,
                0);
        // Progress is shown only for the MultEq and dynamic EQ setters. The listener's
        // dismissProgress() call ends it when status arrives.
        showProgress();
        // The command is sent first, then status is requested, so the reply reflects the new mode
        // and updates the rows through the listener.
        mAudysseyControl.setAudysseyMultEq(ChangedCmdNo);
        String[] defaultParams = {"multeq", "dynamiceq", "dynamicvol"};
        // Falls back to the three core parameter names only when no renderer info is available.
        String[] params = getRendererInfo() != null ? getRendererInfo().getAudysseyParamArray() : defaultParams;
        mAudysseyControl.requestAdysseyStatus(params, true);
        // Assumes the MultEq dialog opened this call. The field is null if no dialog was created
        // first.
        mMultiEqDialog.dismiss();
    }

    /**
     * @param ChangedCmdNo New Mode to be Changed
     */
    @Override
    public void setAdysseyDynamicEq(int ChangedCmdNo, String label) {
        DMFAHandler.trackEventWithType(
                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                "Audio - Audyssey Dynamic EQ",
                label,
                0);
        showProgress();
        mAudysseyControl.setAdysseyDynamicEq(ChangedCmdNo);
        String[] defaultParams = {"multeq", "dynamiceq", "dynamicvol"};
        String[] params = getRendererInfo() != null ? getRendererInfo().getAudysseyParamArray() : defaultParams;
        mAudysseyControl.requestAdysseyStatus(params, true);
        mDynamicEqDialog.dismiss();
    }

    /**
     * @param ChangedCmdNo New Mode to be Changed
     */
    @Override
    public void setAdysseyDynamicVolume(int ChangedCmdNo, String label) {
        DMFAHandler.trackEventWithType(
                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                "Audio - Audyssey Dynamic Volume",
                label,
                0);
        // Unlike the two setters above, no progress indicator is shown before sending.
        mAudysseyControl.setAdysseyDynamicVolume(ChangedCmdNo);
        String[] defaultParams = {"multeq", "dynamiceq", "dynamicvol"};
        String[] params = getRendererInfo() != null ? getRendererInfo().getAudysseyParamArray() : defaultParams;
        mAudysseyControl.requestAdysseyStatus(params, true);
        mDynamicVolumeDialog.dismiss();
    }
    /**
     * @param ChangedCmdNo New Mode to be Changed
     */
    @Override
    public void setAudysseyReferenceLevelOffset(int ChangedCmdNo, String DisplayModeName) {
        DMFAHandler.trackEventWithType(
                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                "Audio - Audyssey Reference Level Offset",
                DisplayModeName,
                0);
        mAudysseyControl.setAudysseyReferenceLevelOffset(ChangedCmdNo);
        // This fallback also names the offset, crossover and containment parameters, so their rows
        // refresh when renderer info is missing.
        String[] defaultParams = {"multeq", "dynamiceq", "dynamicvol", "reflevoffset", "audysseylfc", "containamount"};
        String[] params = getRendererInfo() != null ? getRendererInfo().getAudysseyParamArray() : defaultParams;
        mAudysseyControl.requestAdysseyStatus(params, true);
        mReferenceLevelOffsetDialog.dismiss();
    }
    /**
     * @param ChangedCmdNo New Mode to be Changed
     */
    @Override
    public void setAudysseyAudysseyLfc(int ChangedCmdNo, String DisplayModeName) {
        DMFAHandler.trackEventWithType(
                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                "Audio - Audyssey LFC",
                DisplayModeName,
                0);
        mAudysseyControl.setAudysseyAudysseyLfc(ChangedCmdNo);
        String[] defaultParams = {"multeq", "dynamiceq", "dynamicvol", "reflevoffset", "audysseylfc", "containamount"};
        String[] params = getRendererInfo() != null ? getRendererInfo().getAudysseyParamArray() : defaultParams;
        mAudysseyControl.requestAdysseyStatus(params, true);
        mAudysseyLfcDialog.dismiss();
    }
    /**
     * @param ChangedValue New Value to be Changed
     */
    @Override
    public void setAudysseyContainmentAmount(float ChangedValue, SetupFuncSeekBar.EnControlledComponent component) {
        String disp;
        // The cast truncates toward zero, so 3.9 is sent as 3 and -0.5 as 0.
        int value = (int)ChangedValue;
        // The event label depends on which part of the seek bar produced the change. Any other
        // component, including null, gets the generic label.
        if ( component == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
            disp = "Audio - Audyssey Containment Amount Slider";
        } else if ( (component == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON)
                || (component == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) ) {
            disp = "Audio - Audyssey Containment Amount Up/Down";
        } else {
            disp = "Audio - Audyssey Containment Amount";
        }
        DMFAHandler.trackEventWithType(
                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                disp,
                String.valueOf(value),
                0);
        // Only the value is sent. No status is requested and no dialog is dismissed, so the row
        // updates only if the renderer pushes a notification on its own.
        mAudysseyControl.setAudysseyContainmentAmount(value);
    }
    /**
     * @param ChangedCmdNo New Mode to be Changed
     */
    @Override
    public void setAudysseyDynamicEQSurroundBoost(int ChangedCmdNo, String DisplayModeName) {
        DMFAHandler.trackEventWithType(
                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                "Audio - Audyssey Dynamic EQ SurroundBoost",
                DisplayModeName,
                0);
        mAudysseyControl.setAudysseyDynamicEqSurroundBoost(ChangedCmdNo);
        // This fallback adds the surround level parameter to the three core names, so that row is
        // refreshed too.
        String[] defaultParams = {"multeq", "dynamiceq", "dynamicvol", "surroundlevelcompensation"};
        String[] params = getRendererInfo() != null ? getRendererInfo().getAudysseyParamArray() : defaultParams;
        mAudysseyControl.requestAdysseyStatus(params, true);
        mDynamicEQSurroundBoostDialog.dismiss();
    }

    /**
     * Both callbacks handle replies the same way. Progress is always dismissed, but the status is
     * applied only while a control is active, which keeps replies after onPaused() from touching
     * the page.
     */
    private AudysseyListener mAudysseyListener = new AudysseyListener() {
        @Override
        public void onNotifyStatusObtained(AudysseyStatus audysseyStatus) {
            LogUtil.IN();
            dismissProgress();
            if ((audysseyStatus != null) && (mAudysseyCtrAvailabled == true)) {
                // The new status fully replaces the previous one. setGetData then rewrites every
                // item from it, and updateDisp repaints the rows.
                mAudysseyStatus = audysseyStatus;
                setGetData();
                updateDisp();
            }
        }

        @Override
        public void onNotify(AudysseyStatus audysseyStatus) {
            LogUtil.IN();
            // Unsolicited notifications are handled exactly like replies to requestAdysseyStatus.
            dismissProgress();
            if ((audysseyStatus != null) && (mAudysseyCtrAvailabled == true)) {
                mAudysseyStatus = audysseyStatus;
                setGetData();
                updateDisp();
            }
        }
    };
}
