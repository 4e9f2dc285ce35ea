/*
 * Shows a video-select on/off switch and a list of sources inside the option dialog. refresh reads
 * a string array from the home control: element 0 is a numeric mode, element 1 the current source,
 * and the rest are the selectable sources; mode 99 hides the whole layout instead. A
 * VideoSelectControl, created lazily in refresh, receives switch changes and reports device-side
 * changes back through mVideoSelectListener, which updates the adapter, switch and list. onPaused
 * releases the control and drops the adapter, so the next refresh builds both again.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.VideoSelectAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.VideoSelectControl;
import com.zendanor.remoteapp.service.VideoSelectListener;
import com.zendanor.remoteapp.service.status.VideoSelectStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;

/**
 * Video Select option
 *
 */
public class OptionVideoSelect extends OptionView.OptionViewBase implements CompoundButton.OnCheckedChangeListener {

    /**
     * Mode value in element 0 of the status array that means the feature is not shown; refresh
     * then stops parsing and hides the layout.
     */
    private static final int VIDEO_SELECT_NOT_DISPLAYED = 99;

    private ListView mListView;
    private VideoSelectAdapter mAdapter;

    private Switch mSwitch;

    /**
     * Last mode applied to the adapter; onNotify compares each incoming mode against it and
     * ignores notifications whose mode has not changed.
     */
    private int mMode;
    /**
     * Raw current source, sent back to the control when the switch turns on; mSourceRenameString
     * is its DMUtil-renamed form given to the adapter.
     */
    private String mSourceString;
    private String mSourceRenameString;
    private String[] mSourceList;

    private VideoSelectControl mControl;
    private RendererInfo mRendererInfo;
    private HomeControl mHomeControl;
    private DlnaManagerCommon mManagerCommon;
    private LinearLayout mVideoSlectlayout;

    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public OptionVideoSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();

        mListView = (ListView) findViewById(R.id.videoselect_source_list);
        mSwitch = (Switch) findViewById(R.id.video_select_switch);
        mVideoSlectlayout = (LinearLayout) findViewById(R.id.video_select_layout);
        mSwitch.setText(R.string.videoselect_title);
        mSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
        LogUtil.IN();

        mManagerCommon = dlnaManager;
        mRendererInfo = mManagerCommon.getRenderer();
        mHomeControl = HomeStatusHolder.getHomeControl();
        // Created once and reused until onPaused clears it, so repeated refreshes keep a single
        // listener registration.
        if (null == mControl) {
            mControl = mManagerCommon.createVideoSelectControl(mVideoSelectListener, true);
        }

        String[] getsourcelist = mHomeControl.getVideoSelectStatus();
        String modeString = "";
        String sourceString = "";
        String[] sourcelist;
        String[] renamedSources;

        int i;
        int mode = 0;
        int index = 0;

        LogUtil.d("getsourcelist.length = " + getsourcelist.length);
        // Counts leading non-null entries into index and stops at the first null. Example:
        // ["1","A","A","B"] gives index 4, mode 1, source "A", and later a two-entry source list.
        for (i = 0; i < getsourcelist.length; i++) {
            LogUtil.d("getsourcelist = " + getsourcelist[i]);

            if (null == getsourcelist[i]) {
                LogUtil.d("i = " + i);
                break;
            }

            index++;

            if (0 == i) {
                modeString = getsourcelist[i];
                LogUtil.d("modeString = " + modeString);
                // Throws NumberFormatException if element 0 is not a number.
                mode = Integer.parseInt(modeString);
                mMode = mode;
                // With mode 99 the loop stops at index 1, so element 1 is never read and
                // sourceString stays empty.
                if (VIDEO_SELECT_NOT_DISPLAYED == mode) {
                    break;
                }
            } else if (1 == i) {
                sourceString = getsourcelist[i];
                LogUtil.d("sourceString = " + sourceString);
            }
        }

        // Runs whenever element 1 was not read (a null entry, an array shorter than two, or mode
        // 99), including the hidden case.
        if (sourceString.isEmpty()) {
            mControl.requestVideoSelect(true);
        }

        if (VIDEO_SELECT_NOT_DISPLAYED != mode) {
            // The floor of 0 covers arrays with only a mode, e.g. ["0"] gives index 1 and an empty
            // source list rather than a negative array size.
            index = Math.max(0, index - 2); //Excluding mode and current position
            sourcelist = new String[index];

            for (i = 0; i < index; i++) {
                sourcelist[i] = getsourcelist[i + 2];
                LogUtil.d("sourcelist = " + sourcelist[i]);
            }

            mSourceString = sourceString;
            mSourceRenameString = DMUtil.toRenamedSource(mSourceString);
            mSourceList = sourcelist;
            // The renamed list replaces the raw one; only renamed names reach the adapter.
            mSourceList = DMUtil.toRenamedSources(mSourceList);

            // Returns false without showing anything when no renderer info is available; refresh
            // ignores that result.
            dispVideoSelectList(mode, mSourceRenameString, mSourceList);

            // Modes other than 0 and 1 leave the switch in its current state.
            if (0 == mode) {
                mSwitch.setChecked(false);
            } else if (1 == mode) {
                mSwitch.setChecked(true);
            }
            /* Disable the List item when the initial state is 'Off' */
            if (0 == mode)
                mListView.setEnabled(false);
        } else {
            mVideoSlectlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the current video select list
     *
     * @param mode
     * @param sourceString
     * @param sourcelist
     */
    private boolean dispVideoSelectList(int mode, String sourceString, String[] sourcelist) {
        // Without renderer info the adapter cannot be built, so the HomeStatusHolder executing
        // flag is cleared and nothing is shown.
        if (null == mRendererInfo) {
            LogUtil.w("RendererInfo is null.");
            HomeStatusHolder.setFunctionExecuting(false);
            return false;
        }
        // Only the first call passes a source list; later calls keep the adapter's existing list
        // and update just the mode and the renamed current source from the field.
        if (null == mAdapter) {
            mAdapter = new VideoSelectAdapter(getContext(), sourcelist, mode,
                    mRendererInfo, mControl, sourceString);
        } else {
            mAdapter.updateMode(mode, mSourceRenameString);
        }
        // The adapter also serves as the item click listener, so list taps go through it.
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mAdapter);
        return true;
    }

    /**
     * Releases the control and drops the adapter. The adapter is rebuilt on the next
     * dispVideoSelectList.
     */
    @Override
    public void onPaused() {
        LogUtil.IN();
        if(null != mControl) {
            // Set to null afterwards so the next refresh creates a fresh control.
            mControl.unInit();
            mControl = null;
        }
        mAdapter = null;
        super.onPaused();
    }

    @Override
    public int getTitleStringId() {
        return R.string.videoselect_title;
    }

    @Override
    public String getTitleString() {
        // Returning null is fine because OptionView.refreshTitle uses getTitleStringId whenever
        // that id is non-zero.
        return null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SoundEffect.start(SoundEffect.CLICK);
        String opt = null;
        String sourceString;
        int mode;

        if (!isChecked) {
            // setChecked with the state the switch already has does not fire this listener again,
            // so this call does not recurse.
            mSwitch.setChecked(false);
            // Off sends an empty source, and On sends the last known raw source with mode 1.
            sourceString = "";
            opt = "Off";
            mode = 0;
        } else {
            mSwitch.setChecked(true);
            sourceString = mSourceString;
            mSourceRenameString = DMUtil.toRenamedSource(sourceString);
            opt = "On";
            mode = 1;
        }

        // The control is null after onPaused, in which case only analytics and the adapter are
        // updated.
        if (null != mControl) {
            mControl.setVideoSelect(mode, sourceString);
        }

        DMFAHandler.trackEventWithType(
                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl,
                "Video Select", opt, 0);

        // The list is enabled only while the mode is 1, matching the initial state set in refresh.
        if (null != mAdapter) {
            if (1 == mode) {
                mListView.setEnabled(true);
            } else {
                mListView.setEnabled(false);
            }
            mAdapter.updateMode(mode, mSourceRenameString);
        }
    }

    /**
     * Callback class for VideoSelect Control Layer
     *
     */
    private VideoSelectListener mVideoSelectListener = new VideoSelectListener() {
        // Acts only when the source is non-null and the mode differs from mMode. The switch
        // listener is detached while the switch is set, so the device's own change is not sent
        // back through onCheckedChanged. mMode is updated only when an adapter exists, so a change
        // that arrives before the adapter is built is applied on a later notification.
        @Override
        public void onNotify(VideoSelectStatus status) {
            int mode = status.getValue();
            String sourceString = status.getSourceValue();
            if (null != sourceString) {
                if (mode != mMode) {
                    mSourceString = sourceString;
                    mSourceRenameString = DMUtil.toRenamedSource(mSourceString);
                    if (null != mAdapter) {
                        mAdapter.updateMode(mode, mSourceRenameString);
                        mMode = mode;
                        mAdapter.notifyDataSetChanged();
                        mSwitch.setOnCheckedChangeListener(null);
                        mSwitch.setChecked(1 == mode);
                        mSwitch.setOnCheckedChangeListener(OptionVideoSelect.this);
                        mListView.setEnabled(1 == mode);
                    }
                }
            }
        }

        @Override
        public void onNotifyStatusObtained(VideoSelectStatus status) {
            int mode = status.getValue();
            String sourceString = status.getSourceValue();

            if (null != sourceString) {
                mSourceString = sourceString;
                mSourceRenameString = DMUtil.toRenamedSource(mSourceString);
                if (null != mAdapter) {
                    mAdapter.updateMode(mode, mSourceRenameString);
                    mMode = mode;
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };
}
