/*
 * Lets the user choose which front speaker output from the renderer's speaker A/B capability list
 * is active, shown as a list whose selected position follows the device status. initialize reads
 * the capability into fields and fills FrontSpeakerAdapter with the display names. It then creates
 * a SpeakerABControl, reads its current SpeakerABStatus, marks the matching row and updates the
 * gray-out overlay. Later statuses arrive through onSpeakerABListener and repeat the marking.
 * Tapping a row sends that row's command number when setting is available.
 * mSpeakerABCtrlAvailabled tracks whether the control exists, and onPaused releases it.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.FrontSpeakerAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SpeakerABControl;
import com.zendanor.remoteapp.service.SpeakerABListener;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerAB;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerAB.Sp;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;

import java.util.HashMap;
import java.util.List;

public class FrontSpeakersSetup extends Setup.SetupViewBase {

    private FrontSpeakerAdapter mAdapter = null;

    private View mGrayoutView = null;
    private TextView mGrayoutTextView = null;
    private SpeakerABControl mSpeakerABControl = null;
    private SpeakerABStatus mSpeakerABStatus = null;

    /**
     * True from control creation in sendGetCommand until onPaused. It gates listener updates and
     * set commands, and it guards the release in place of a null check.
     */
    private boolean mSpeakerABCtrlAvailabled = false;
    /**
     * These status fields start as STATUS_UNKNOWN and become STATUS_ENABLE or STATUS_DISABLE only
     * when getSetupData finds the capability.
     */
    private int mControl = Speakers.STATUS_UNKNOWN;
    private String mDispName;
    /**
     * Tap positions and status matches are used as indices into this list.
     */
    private List<Sp> mSpList = null;
    private int mGetSpABStatus = Speakers.STATUS_UNKNOWN;
    private int mSetSpABStatus = Speakers.STATUS_UNKNOWN;

    /**
     * updateGrayoutView chooses among the first four values; GRAYOUT_MAX shares the default
     * branch, which hides the overlay.
     */
    private enum GrayOutStatus {
        GRAYOUT_ALL,
        GRAYOUT_AVR,
        GRAYOUT_SYS,
        GRAYOUT_NONE,
        GRAYOUT_MAX,
    }

    public FrontSpeakersSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPaused() {
        LogUtil.IN();
        if (mSpeakerABCtrlAvailabled) {
            mSpeakerABControl.unInit();
            mSpeakerABControl = null;
            mSpeakerABCtrlAvailabled = false;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object data) {
        LogUtil.IN();
        mGrayoutView = findViewById(R.id.grayout);
        mGrayoutTextView = (TextView) findViewById((R.id.grayout_text));
        // getSetupData stops at the first missing manager, renderer or capability, leaving a null
        // list and unknown statuses.
        getSetupData();
        mAdapter = new FrontSpeakerAdapter(getContext());
        if (mSpList != null) {
            for (Sp sp : mSpList) {
                if (sp != null) {
                    String name = sp.getDispName();
                    mAdapter.addItem(name);
                }
            }
        }

        // Order matters: the control and its status must exist before setGetCommandData reads
        // mSpeakerABStatus, and the adapter is filled before the list view is bound to it.
        sendGetCommand();
        setGetCommandData();
        initListView();

    }

    private void getSetupData() {
        LogUtil.IN();
        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        if (dlnaManagerCommon == null) {
            return;
        }
        RendererInfo renderer = dlnaManagerCommon.getRenderer();
        if (renderer == null) {
            return;
        }
        SpeakerAB speakerAB = renderer.getDeviceCapabilitySetupSpeakerAb();
        if (speakerAB == null) {
            return;
        }
        mDispName = speakerAB.getDispName();
        mSpList = speakerAB.getSpList().getSpList();
        // Each boolean capability maps to Speakers.STATUS_ENABLE when true and to STATUS_DISABLE
        // otherwise.
        mControl = speakerAB.getSpeakerABControl() == true ? Speakers.STATUS_ENABLE : Speakers.STATUS_DISABLE;
        mGetSpABStatus = speakerAB.isAvailableGetSpABStatus() == true ? Speakers.STATUS_ENABLE
                : Speakers.STATUS_DISABLE;
        mSetSpABStatus = speakerAB.isAvailableSetSpABStatus() == true ? Speakers.STATUS_ENABLE
                : Speakers.STATUS_DISABLE;

    }

    private void sendGetCommand() {
        LogUtil.IN();
        LogUtil.d("mSpeakerABCtrlAvailabled = " + mSpeakerABCtrlAvailabled);
        LogUtil.d("mGetSpABStatus = " + mGetSpABStatus);
        // Both the manager reference holder and its get() result are checked.
        DlnaManagerCommon dlnaManagerCommon = null != mDlnaManagerCommon ? mDlnaManagerCommon.get() : null;
        if (null != dlnaManagerCommon) {
            if (!mSpeakerABCtrlAvailabled) {
                mSpeakerABControl = dlnaManagerCommon.createSpeakerABControl(
                        onSpeakerABListener);
                mSpeakerABCtrlAvailabled = true;
            }
            // The status is read directly from the control. When it is null, setGetCommandData
            // does nothing until onNotifyStatusObtained supplies one.
            mSpeakerABStatus = mSpeakerABControl.getSpeakerABStatus();
        }

    }

    private void setGetCommandData() {
        LogUtil.IN();
        // Nothing is marked and the overlay is untouched unless control is enabled and a status
        // exists.
        if (mControl == Speakers.STATUS_ENABLE && mSpeakerABStatus != null) {
            updateGrayoutView();
            int spStatus = mSpeakerABStatus.getSp();
            // Every entry whose command number equals the status value selects its index. For
            // example, with command numbers 1, 2, 3 and status 2, position 1 is selected.
            for (Sp sp : mSpList) {
                if (sp.getCmdNo() == spStatus) {
                    int position = mSpList.indexOf(sp);
                    mAdapter.setPosition(position);
                }
            }
        }
    }

    private void initListView() {
        LogUtil.IN();
        ListView listView = (ListView) findViewById(R.id.ListView);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,
                    View view, int position, long id) {
                LogUtil.IN();
                SoundEffect.start(SoundEffect.CLICK);
                // The tapped position indexes mSpList directly to get the command number.
                Sp sp = mSpList.get(position);
                int spNum = sp.getCmdNo();
                String []component={"Speakers - Front Speaker","A","B","A+B"};
                int SPEAKER_COMPONENT=0;
                int SPEAKER_A=1;
                int SPEAKER_B=2;
                int SPEAKER_AB=3;
                // Analytics labels: command numbers 1, 2 and 3 map to "A", "B" and "A+B", and any
                // other number gives a null label. The event is sent whether or not the command
                // is.
                HashMap<Integer, String> speakerGaMap = new HashMap<Integer, String>() {{
                    put(1, component[SPEAKER_A]);
                    put(2, component[SPEAKER_B]);
                    put(3, component[SPEAKER_AB]);
                }};
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                        component[SPEAKER_COMPONENT], speakerGaMap.get(spNum),0);
                LogUtil.d("mSpeakerABCtrlAvailabled = " + mSpeakerABCtrlAvailabled);
                LogUtil.d("mSetSpABStatus = " + mSetSpABStatus);

                // The command is sent only while a control exists and setting is available, but the
                // list selection moves either way.
                if (mSpeakerABCtrlAvailabled && mSetSpABStatus == Speakers.STATUS_ENABLE) {
                    LogUtil.d("mSpeakerABCtrlAvailabled && mSetSpABStatus == Speakers.STATUS_ENABLE");
                    mSpeakerABControl.setSpeakerAB(spNum);
                }
                mAdapter.setPosition(position);
            }
        });
    }

    private SpeakerABListener onSpeakerABListener = new SpeakerABListener() {

        @Override
        public void onSpBVolumeNotify(String value) {
        }

        @Override
        public void onSpBMuteNotify(boolean value) {
        }

        @Override
        public void onSpAVolumeNotify(String value) {
        }

        @Override
        public void onSpAMuteNotify(boolean value) {
        }

        @Override
        public void onNotify(int vol) {
            LogUtil.d("onSpeakerABListener, value : " + vol);
        }

        @Override
        public void onMsgNotify(int value) {
            LogUtil.d("onSpeakerABListener, msg : " + value);
        }

        @Override
        public void onNotifyStatusObtained(SpeakerABStatus status) {
            LogUtil.IN();
            // Statuses that arrive after onPaused has released the control are ignored.
            if (status != null && mSpeakerABCtrlAvailabled) {
                mSpeakerABStatus = status;
                setGetCommandData();
            }
        }
    };

    private void updateGrayoutView() {
        LogUtil.IN();
        // Traced cases: status sp 2 with a matching list entry gives NONE. sp 0 with msg 0 gives
        // AVR, and with msg 1 gives SYS. Any other msg keeps ALL, or NONE if 0 is itself a command
        // number in the list.
        GrayOutStatus state = GrayOutStatus.GRAYOUT_ALL;

        int spStatus;
        int msgStatus;

        // A null status leaves the overlay as it was.
        if (mSpeakerABStatus != null) {
            spStatus = mSpeakerABStatus.getSp();
            LogUtil.d("spStatus =" + spStatus);
            for (Sp sp : mSpList) {
                if (sp.getCmdNo() == spStatus) {
                        state = GrayOutStatus.GRAYOUT_NONE;
                        break;
                }
            }

            // Speaker status 0 means the reason is given by the message status
            if (spStatus == 0) {
                msgStatus = mSpeakerABStatus.getMsg();
                if (msgStatus == 0) {
                    state = GrayOutStatus.GRAYOUT_AVR;
                } else if (msgStatus == 1) {
                    state = GrayOutStatus.GRAYOUT_SYS;
                }
            }

            switch (state) {

                case GRAYOUT_NONE:
                        mGrayoutView.setVisibility(View.GONE);
                    break;
                case GRAYOUT_AVR:
                    mGrayoutTextView.setText(R.string.wd_front_sp_setup_cause_msg);
                    mGrayoutTextView.setVisibility(View.VISIBLE);
                    mGrayoutView.setVisibility(View.VISIBLE);
                    break;
                case GRAYOUT_SYS:
                    mGrayoutTextView.setText(R.string.wd_speaker_ab_msg_1);
                    mGrayoutTextView.setVisibility(View.VISIBLE);
                    mGrayoutView.setVisibility(View.VISIBLE);
                    break;

                // ALL shows the overlay with its text hidden.
                case GRAYOUT_ALL:
                    mGrayoutTextView.setVisibility(View.GONE);
                    mGrayoutView.setVisibility(View.VISIBLE);
                    break;

                case GRAYOUT_MAX:
                default:
                    mGrayoutView.setVisibility(View.GONE);
                    break;
            }
        }

    }

    @Override
    public int getTitle() {
        int resid = R.string.wd_front_speaker;
        // Falls back to the generic front speaker string when the display name is not a key of the
        // map, as before getSetupData has set it.
        if (SpeakerAB.sDispNameLocalizeMap.containsKey(mDispName)) {
            resid = SpeakerAB.sDispNameLocalizeMap.get(mDispName).intValue();
        }
        return resid;
    }

    @Override
    public CharSequence getTitleVariable() {
        // Returns the localized string for a known display name, otherwise the raw name, which is
        // null if no capability was read.
        String originalString = mDispName;
        if (SpeakerAB.sDispNameLocalizeMap.containsKey(mDispName)) {
            int resId = SpeakerAB.sDispNameLocalizeMap.get(mDispName).intValue();
            return getContext().getResources().getString(resId);
        } else {
            return originalString;
        }
    }
}
