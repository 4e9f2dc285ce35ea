/*
 * Shows the renderer's surround level compensation choices as a list and sends the one the user
 * taps. initialize reads the option display names and command numbers from the renderer's Audyssey
 * capability and fills the adapter. Only when the capability is controllable does it also create
 * an AudysseyControl and ask for the current status. setGetData maps the reported value to a list
 * position and toggles a gray-out overlay; it runs from initialize and again from each listener
 * callback. A tap sends the command number and requests fresh status behind a progress indicator,
 * which the callback dismisses, and onPaused releases the control and clears the flag so the next
 * initialize builds a new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.AudysseyAdapter;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyDynamicEQSurroundBoost;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.List;

/**
 * This class is the View of Audio - Audyssey Dynamic EQ SurroundBoost
 *
 */
public class AudysseyDynamicEQSurroundBoostSetup extends Setup.SetupViewBase {

    /* For AudysseyControl call back */
    private AudysseyControl mAudysseyControl = null;

    /* For AudysseyStatus data */
    private AudysseyStatus mAudysseyStatus = null;

    /* flag for AudysseyControl create */
    private boolean mAudysseyCtrAvailabled = false;

    /* For Gray out control */
    private View mGrayoutView = null;

    /* AudysseyDynamicEQSurroundBoost data */
    private int mControl = -1;
    private String mDispName = null;
    /**
     * Parallel to mCmdNoItems: the same index in both lists names one option, and row positions
     * from the adapter are used to index both.
     */
    private List<String> mDispNameItems;
    private List<Integer> mCmdNoItems;

    /* Adapter for dynamicEQSurroundBoost */
    private AudysseyAdapter mAdapter;

    /*****************************************************************
        Callback Function define
    ******************************************************************/
    private AudysseyListener onAudysseyListener = new AudysseyListener() {
        // Progress is dismissed before the guard, so the indicator shown by a tap closes even when
        // the status is dropped; status arriving after onPaused cleared the flag is ignored.
        @Override
        public void onNotify(AudysseyStatus audysseyStatus) {
            LogUtil.IN();
            dismissProgress();
            if (audysseyStatus == null || !mAudysseyCtrAvailabled) {
                return;
            }

            mAudysseyStatus = audysseyStatus;
            setGetData();
        }

        // Handled the same way as onNotify: close progress, then re-sync the selection from the
        // obtained status.
        @Override
        public void onNotifyStatusObtained(AudysseyStatus audysseyStatus) {
            LogUtil.IN();
            dismissProgress();
            if (audysseyStatus == null || !mAudysseyCtrAvailabled) {
                return;
            }

            mAudysseyStatus = audysseyStatus;
            setGetData();
        }
    };

    public AudysseyDynamicEQSurroundBoostSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPaused() {
        LogUtil.IN();

        // unInit runs before the reference is dropped; clearing the flag lets a later initialize
        // build a fresh control.
        if (mAudysseyCtrAvailabled) {
            mAudysseyControl.unInit();
            mAudysseyControl = null;
            mAudysseyStatus = null;
            mAudysseyCtrAvailabled = false;
        }

        super.onPaused();
    }

    @Override
    public void initialize(Object data) {
        // grayout or not parameter
        mGrayoutView = findViewById(R.id.grayout);

        // Get DynamicEQSurroundBoost data
        setSetupData();

        // Inflate Adapter
        mAdapter = new AudysseyAdapter(getContext());

        // mDispNameItems stays null when setSetupData returned early or the capability has no
        // surround boost entry, and the adapter is then left empty.
        if (mDispNameItems != null)
        for(String dispName: mDispNameItems) {
            // Add
            if (dispName != null) {
                mAdapter.addItem(dispName);
            }
        }

        // get DynamicEQSurroundBoost status
        if (!mAudysseyCtrAvailabled) {
            // mControl is 1 only when the capability exists and is controllable; with -1 or 0 no
            // control is created, and taps return early because mAudysseyControl stays null.
            if (mControl == 1) {
                // Get AudysseyStatus data
                mAudysseyControl = mDlnaManagerCommon.get().createAudysseyControl(onAudysseyListener);
                String[] audysseyStatus = { "surroundlevelcompensation", };
                // If this returns null, setGetData below leaves the selection untouched until a
                // listener callback delivers a status.
                mAudysseyStatus = mAudysseyControl.getAdysseyStatus(audysseyStatus, true);
                mAudysseyCtrAvailabled = true;
            }
        }

        // Set DynamicEQSurroundBoost data
        setGetData();

        // Init list view
        initListView();
    }

    /**
     * Get DynamicEQSurroundBoost data
     *
     */
    private void setSetupData() {
        // Any missing link in the manager, renderer and capability chain leaves mControl at -1 and
        // the lists null, which keeps the status path off for this screen.
        if (mDlnaManagerCommon.get() == null || mDlnaManagerCommon.get().getRenderer() == null) {
            return;
        }
        Audyssey audyssey = mDlnaManagerCommon.get().getRenderer().getDeviceCapabilitySetupAudyssey();
        if (audyssey == null) {
            return;
        }

        if (null != audyssey.getDynamicEQSurroundBoost()) {
            AudysseyDynamicEQSurroundBoost dynamicEQSurroundBoost = audyssey.getDynamicEQSurroundBoost();
            mDispName = dynamicEQSurroundBoost.getDispName();
            // -1 means no capability data, 0 means present but not controllable, and 1 means
            // controllable; only 1 enables the status path.
            mControl = dynamicEQSurroundBoost.isControl() ? 1 : 0;
            mDispNameItems = dynamicEQSurroundBoost.getValueDispNameList();
            mCmdNoItems = dynamicEQSurroundBoost.getValueCmdNoList();
        }
    }

    /**
     * Set DynamicEQSurroundBoost data
     *
     */
    private void setGetData() {
        // Both guards keep the screen untouched until a controllable capability and a status are
        // known.
        if (mControl != 1) {
            return;
        }
        if (mAudysseyStatus == null) {
            return;
        }

        ParamStatus paramStatus = (mAudysseyStatus).getmAudysseyDynamicEQSurroundBoost();
        if (paramStatus == null) {
            return;
        }

        // Gray out or not
        mGrayoutView.setVisibility(paramStatus.getControl() != ParamStatus.CONTROL_ENABLE ? View.VISIBLE : View.GONE);

        // set selected index
        int select = -1;
        int index = paramStatus.getValueInt();
        // Boxing the int makes contains and indexOf compare by value: with mCmdNoItems [0, 1, 2] a
        // reported 2 selects position 2, while an unlisted 5 gives -1.
        select = (mCmdNoItems.contains(index) ? mCmdNoItems.indexOf(index) : -1); // If
                                                                                  // you
                                                                                  // don't
                                                                                  // find
                                                                                  // the
                                                                                  // index
                                                                                  // which
                                                                                  // is
                                                                                  // got,
                                                                                  // set
                                                                                  // -1
        mAdapter.setPosition(select);
    }

    /**
     * init list view
     *
     */
    private void initListView() {
        // Rows come from the mAdapter filled in initialize, so this must run after the adapter is
        // built.
        ListView listView = (ListView) findViewById(R.id.dynamicEQSurroundBoostListView);
        listView.setAdapter(mAdapter);

        // listener for a commit
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                LogUtil.IN();
                // No control exists when the capability is not controllable or after onPaused, so
                // taps do nothing then.
                if (mAudysseyControl == null) {
                    return;
                }
                SoundEffect.start(SoundEffect.CLICK);

                // The row position indexes both parallel lists, giving the command to send and the
                // label to track.
                int cmdNo = mCmdNoItems.get(position);
                String dispName = mDispNameItems.get(position);

                // DMFA Tracking
                DMFAHandler.trackEventWithType(
                        DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                        "Audio - Audyssey Dynamic EQ SurroundBoost", dispName, 0);

                // Show communication wait progress
                showProgress();

                // update Audyssey SurroundBoost status
                mAudysseyControl.setAudysseyDynamicEqSurroundBoost(cmdNo);
                // The selection moves at once; the status callback later re-runs setGetData and
                // corrects it if the device reports another value.
                mAdapter.setPosition(position);

                // Default Audyssey status request
                String[] audysseyStatus = { "multeq", "dynamiceq", "dynamicvol", "surroundlevelcompensation" };
                // use the renderer's parameter list when available
                if (getRendererInfo() != null) {
                    // The renderer's parameter list replaces the four-name default whenever
                    // renderer info is available.
                    audysseyStatus = getRendererInfo().getAudysseyParamArray();
                }
                // The reply arrives through onAudysseyListener, which dismisses the progress shown
                // above and re-syncs the selection.
                mAudysseyControl.requestAdysseyStatus(audysseyStatus, true);
            }
        });
    }

    @Override
    public int getTitle() {
        // A capability display name found in the shared map gives its localized title; any other
        // name falls back to the generic surround boost string.
        if (AudysseySetup.sAudysseyDispNameLocalizeMap.containsKey(mDispName)) {
            return AudysseySetup.sAudysseyDispNameLocalizeMap.get(mDispName);
        } else {
            return R.string.wd_dynamiceq_surroundboost;
        }
    }

    @Override
    public CharSequence getTitleVariable() {
        // Fixed text, independent of the capability's display name.
        return "Surround Level Compensation";
    }
}
