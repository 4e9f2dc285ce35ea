/*
 * Shows the device's channel expander options as a single-choice list and sends the chosen
 * option's command number as the "chexpander" surround parameter. initialize reads the capability
 * from the renderer info and fills the list with display names, localized where a map entry
 * exists. It then creates a surround parameter control and requests the current value. Replies
 * reach updateView through the listener, which selects the matching row and decides the grey-out.
 * While the device reports the control as disabled, updateView re-requests after a delay up to
 * MAX_RETRY times, and onPaused stops those retries and releases the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

/******************************************************************************/
/**
 * Setup menu of channel expander selection.
 */
/******************************************************************************/
public class ChannelExpanderSetup extends SetupFuncBaseLayoutView {

    /**
     * Retry limit: updateView retries only while mRetryCount is below this value, so one run of
     * disabled replies gets at most five delayed re-requests.
     */
    private static final int MAX_RETRY = 5;
    /**
     * Delay in milliseconds passed to postDelayed before each retry request.
     */
    private static final int RETRY_DELAY = 1500;

    /**************************************************************************/
    // Members
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;
    /**
     * Counts consecutive retries. updateView resets it to 0 on any reply it does not retry.
     */
    private int  mRetryCount = 0;
    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * builds this view, and delayed retries run on that thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Set true only after initialize has sent the first request, and false in onPaused. A retry
     * posted earlier checks this flag, so one that fires after a pause sends nothing.
     */
    private boolean mIsTaskRunning = false;

    private SurroundParameter.ChannelExpander mDevInfoChannelExpander;
    private SurroundParameterControl mControl;
    SetupFuncListItemSingleChoiceAdapter mAdapter;

    /**
     * Row positions match indexes in getListCmdNoList because rows are added in the order of
     * getListDispNameList. Both lists must therefore have the same order and length.
     */
    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            LogUtil.d("List position: " + position);
            SoundEffect.start(SoundEffect.CLICK);
            // The row is checked at once, before any device reply. If set is not available, only
            // this check mark changes.
            mAdapter.setPosition(position);

            int cmdNo = mDevInfoChannelExpander.getListCmdNoList().get(position);
            if (mEnabledSetSurroundParameter) {
                ParamStatus channelExpander
                    = new ParamStatus("chexpander", String.valueOf(cmdNo));
                // Example: with command numbers [3, 5, 7], clicking row 1 sends
                // ParamStatus("chexpander", "5").
                mControl.setSurroundParameter(channelExpander);
            }
        }

    };

    /**************************************************************************/
    // Callback
    private SurroundParameterListener mOnSurroundParameterListener
        = new SurroundParameterListener() {

            // Both callbacks hand the status to updateView, so a pushed change and an obtained
            // status are handled the same way.
            @Override
            public void onNotify(final SurroundParameterStatus surroundParameterStatus) {
                LogUtil.IN();

                updateView(surroundParameterStatus);
            }

            @Override
            public void onNotifyStatusObtained(SurroundParameterStatus surroundParameterStatus) {
                LogUtil.IN();

                updateView(surroundParameterStatus);
            }
    };

    /**************************************************************************/
    /**
     * Constructor for ChannelExpanderSetup.
     *
     * @param context
     *         Context
     * @param attrs
     *         AttributeSet
     */
    /**************************************************************************/
    public ChannelExpanderSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**************************************************************************/
    /**
     * Get title of this layout view.
     * @return
     *         resource id.
     */
    /**************************************************************************/
    @Override
    public int getTitle() {
        // Before initialize has loaded device info, or when the display name has no map entry, the
        // default resource id is returned.
        int result = R.string.wd_ch_expander;
        if (mDevInfoChannelExpander != null) {
            String dispName = mDevInfoChannelExpander.getDispName();

            // LocalizeMap is taken into consideration as necessary.
            if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
                return SurroundParameter.sDispNameLocalizeMap.get(dispName);
            }
        }
        return result;
    }

    /**************************************************************************/
    /**
     * getTitleVariable.
     * @return CharSequence
     */
    /**************************************************************************/
    @Override
    public CharSequence getTitleVariable() {
        // Uses the same fallbacks as getTitle but returns text. A display name with no map entry
        // is returned unchanged.
        if (mDevInfoChannelExpander == null) {
            return getContext().getResources().getString(R.string.wd_ch_expander);
        }
        String dispName = mDevInfoChannelExpander.getDispName();

        // LocalizeMap is taken into consideration as necessary.
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            int resId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            return getContext().getResources().getString(resId);

        } else {
            return dispName;
        }
    }

    /**************************************************************************/
    /**
     * Called when pause view.
     */
    /**************************************************************************/
    @Override
    public void onPaused() {
        // Cleared before releasing the control so that any retry already posted by updateView does
        // nothing when it fires.
        mIsTaskRunning = false;
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    /**************************************************************************/
    /**
     * Called to initialize when created/activated.
     *
     * @param extra
     *         Additional information for the initialization.
     */
    /**************************************************************************/
    @Override
    public void initialize(Object extra) {
        // mExpTextView, mGrayOutTextView and mContentsViewArea are used only after this base
        // initialization with the included layout.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        // The help text is formatted with one of two brand names, chosen by
        // RemoteApp.isDenonApp().
        mExpTextView.setText(
            getContext()
                .getResources()
                .getString(R.string.wd_sentence_channel_expander_help_text,
                        (RemoteApp.isDenonApp()) ? "Denon" : "Marantz"));
        mGrayOutTextView.setText("");

        // add list item to content view area
        LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view,
                                                  mContentsViewArea, true);
        // The layout was inflated with attachToRoot true, so the list is looked up inside
        // mContentsViewArea.
        ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);

        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        listView.setAdapter(mAdapter);

        // If there is no surround capability or the expander is not controllable, the list stays
        // empty, no control is created and mIsTaskRunning stays false.
        getDataFromDeviceInfo();
        if (mDevInfoChannelExpander != null && mDevInfoChannelExpander.isControl()) {
            for (String listDispName : mDevInfoChannelExpander.getListDispNameList()) {
                // LocalizeMap is taken into consideration as necessary.
                if (SurroundParameter.sDispNameChExpanderLocalizeMap.containsKey(listDispName)) {
                    int resId = SurroundParameter.sDispNameChExpanderLocalizeMap.get(listDispName);
                    listDispName = getContext().getResources().getString(resId);
                }
                mAdapter.addItem(listDispName);
            }
            sendSurroundParameterCommand();
            mIsTaskRunning = true;

        } else {
            LogUtil.d("DeviceInfo error: " + mDevInfoChannelExpander);
        }
    }

    /**
     * The control is created once and reused by every retry until onPaused clears it. A request is
     * sent only when the device allows getting surround parameters.
     */
    private void sendSurroundParameterCommand() {
        DlnaManagerCommon m = mDlnaManagerCommon.get();

        if (mControl == null) {
            mControl = m.createSurroundParameterControl(mOnSurroundParameterListener, false);
        }

        if (mEnabledGetSurroundParameter) {
            List<String> cmdList = Collections.singletonList("chexpander");
            // The single-element list limits the request to the "chexpander" key.
            mControl.requestSurroundParameter(true, cmdList);
        }
    }

    /**************************************************************************/
    /**
     * Get information from DeviceInfo.
     */
    /**************************************************************************/
    private void getDataFromDeviceInfo() {
        SurroundParameter surroundParameter = getRendererInfo().getDeviceCapabilitySurroundParameter();
        // When the capability is null, the fields keep their previous values, which are null and
        // false on the first call.
        if (surroundParameter != null) {
            mDevInfoChannelExpander = surroundParameter.getChannelExpander();
            mEnabledGetSurroundParameter = surroundParameter.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = surroundParameter.isAvailableSetSurroundParameter();
        }
    }

    /**************************************************************************/
    /**
     * Update this view by received status, etc.
     *
     * @param surroundParameterStatus
     *         SurroundParameterStatus instance.
     */
    /**************************************************************************/
    private void updateView(final SurroundParameterStatus surroundParameterStatus) {

        // Stays true unless the reported control equals 2, so a reply without the "chexpander" key
        // leaves enabled true.
        boolean enabled = true;
        final ParamStatus paramStatus
            = surroundParameterStatus.getParamStatus("chexpander");

        if (paramStatus != null) {
            int control = paramStatus.getControl();
            int cmdno = paramStatus.getValueInt();
            LogUtil.d("chexpander status : " + control + ", value : "
                    + cmdno + ", mRetryCount : " + mRetryCount);

            // Example: disabled replies while the count is 0 through 4 each post a retry and
            // return without dismissing the progress. A sixth one, with the count at 5, falls
            // through to the checks below.
            if (MAX_RETRY > mRetryCount && control == ParamStatus.CONTROL_DISABLE) {
                showProgress();
                ++mRetryCount;
                mHandler.postDelayed(() -> {
                    if (mIsTaskRunning) {
                        sendSurroundParameterCommand();
                    }
                }, RETRY_DELAY);
                return;
            }

            // For control 2, the row for the reported command number is selected, with row i
            // matching index i. A number not in the list leaves the selection unchanged, but
            // enabled still becomes false.
            if (2 == control) {
                List<Integer> cmdNoList = mDevInfoChannelExpander.getListCmdNoList();

                if (cmdNoList.contains(cmdno)) {
                    // Example: with command numbers [3, 5, 7] and a reported value of 7, row 2 is
                    // selected.
                    int value = cmdNoList.indexOf(cmdno);
                    mAdapter.setPosition(value);
                }
                enabled = false;
            }
        }
        // Reached for every reply that is not retried, including one that lacks the key, so the
        // next disabled run starts counting from 0.
        mRetryCount = 0;
        dismissProgress();
        enableGrayOutView(enabled);
    }
}
