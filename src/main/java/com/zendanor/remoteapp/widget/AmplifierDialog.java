/*
 * Builds an amplifier control dialog from the renderer's reported capabilities and forwards the
 * user's choices to the shared home control object. The constructor stores the layout ID, the
 * renderer info and the home control. onCreate inflates the layout, then initialize shows the
 * power section as a command list, as fixed buttons or not at all, and shows or hides the input
 * source list, going by flags from the renderer info. Button taps reach onClick and list taps
 * reach onItemClick; list rows map to command numbers through lists that initialize fills, so
 * initialize must run before any tap is handled.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.OperationAmplifier;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.List;

/**
 * Amplifier control dialog.
 */
public class AmplifierDialog extends CommonDialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Power On button, or the combined On/Standby button; it is assigned only in the fixed-button
     * branch of initialize.
     */
    private TextView mPowerOn;
    /**
     * These IDs serve both for findViewById and as case labels in onClick, and onItemClick also
     * compares list IDs against them.
     */
    private static final int POWER_ON_ID = R.id.amplifier_power_on;
    private static final int POWER_STANDBY_ID = R.id.amplifier_power_standby;
    private static final int POWER_DIVIDER_ID = R.id.amplifier_power_divider;
    private static final int POWER_LIST_ID = R.id.amplifier_power_list;
    private static final int INPUT_LIST_ID = R.id.amplifier_input_list;
    private static final int LIST_CELL_HEIGHT = R.dimen.common_dialog_cell_height;
    private static final int LIST_CELL_DIVIDER_HEIGHT = R.dimen.common_dialog_cell_divider_height;
    private static final int ITEM_TEXT_LAYOUT = R.layout.item_text;
    /**
     * Button labels, also sent as the event label when a power action is tracked.
     */
    private static final String ON = "On";
    private static final String STANDBY = "Standby";
    private static final String ON_STANDBY = "On/Standby";

    private HomeControl mHomeControl = null;

    /**
     * Set to true when the renderer reports a power type other than 1, meaning one combined
     * On/Standby button is shown instead of two.
     */
    private boolean mIsPowerToggle = false;

    // Amp control
    private static final String PARAM_STRING_POWER = "power";
    /**
     * Parameter names passed to setAmpControl together with a command number.
     */
    private static final String PARAM_STRING_INPUTSOURCE = "inputsource";
    private ListView mListView;
    private ListView mPowerListView;
    /**
     * Input source command numbers, read by the tapped row's id; filled only when AMP control is
     * available and input source info exists, otherwise left null.
     */
    private List<Integer> mAmpInputSourceCmdNoList;
    /**
     * Power command numbers, read by the tapped row's id in the power list; filled under the same
     * conditions as the input list.
     */
    private List<Integer> mAmpPowerCmdNoList;
    /**
     * True when the renderer's amplifier command set reports SetAMPControl; this decides between
     * the command-number lists and the fixed power buttons or legacy input call.
     */
    private boolean mIsAvailableSetAMPControl = false;
    private RendererInfo mRendererInfo;
    private int mLayoutId;

    /**
     * @param context
     * @param theme
     *            dialog theme
     * @param layoutId
     *            dialog layout
     */
    public AmplifierDialog(Context context, int theme, int layoutId, DlnaManagerCommon dlna) {
        super(context, theme);

        mLayoutId = layoutId;
        // The renderer info is captured here; both initialize and onItemClick later read its
        // amplifier data.
        mRendererInfo = dlna.getRenderer();
        mHomeControl = HomeStatusHolder.getHomeControl();
    }

    /**
     * Closes the dialog.
     */
    private void close() {
        dismiss();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Dialog#dispatchKeyEvent(android.view.KeyEvent)
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acting only on the Back release and returning true consumes that release, so the dialog
        // closes once with a click sound; the Back press itself and all other keys go to the
        // default handling.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()
                && KeyEvent.ACTION_UP == event.getAction()) {
            SoundEffect.start(SoundEffect.CLICK);
            close();
            return true;
        } else {
            return super.dispatchKeyEvent(event);

        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before initialize, because initialize looks up every
        // control by ID in this layout.
        setContentView(mLayoutId);
        initialize();
    }

    /**
     * Initializes the screen.
     */
    private void initialize() {
        VariableSizeTextView title = (VariableSizeTextView) this
                .findViewById(R.id.amplifier_title);
        title.setText(this.getContext().getResources()
                .getString(R.string.wd_app_preferences_amp_control));

        ImageButton done = (ImageButton) this
                .findViewById(R.id.amplifier_done);
        done.setOnClickListener(this);

        // ---------------------------
        // Power control
        // ---------------------------
        mIsAvailableSetAMPControl = mRendererInfo.getAmplifierCommands()
                .getSetAMPControl();
        OperationAmplifier.Power amplifierPower = mRendererInfo
                .getAmplifierPower();
        // Both conditions must hold for the list to be filled; otherwise mAmpPowerCmdNoList stays
        // null.
        if (mIsAvailableSetAMPControl && amplifierPower != null) {
            mAmpPowerCmdNoList = amplifierPower.getCmdNoIntegerList();
        }

        boolean isAvailableSetPower = amplifierPower.getControl();

        LinearLayoutEx layoutAmpPower = (LinearLayoutEx) findViewById(R.id.amplifier_power_layout);
        mPowerListView = (ListView) this.findViewById(POWER_LIST_ID);
        View ampPowerOnView = this.findViewById(POWER_ON_ID);
        View ampPowerStandbyView = this
                .findViewById(POWER_STANDBY_ID);
        View ampPowerDividerView = this.findViewById(POWER_DIVIDER_ID);

        // Three outcomes. If power is controllable and AMP control is available, the list replaces
        // the buttons. If power is controllable without AMP control, the On/Standby buttons are
        // shown. If power is not controllable, the whole power section is hidden.
        if (isAvailableSetPower) {
            if (mIsAvailableSetAMPControl) {
                if (layoutAmpPower != null) {
                    layoutAmpPower.setVisibility(View.VISIBLE);
                }
                if (ampPowerOnView != null) {
                    ampPowerOnView.setVisibility(View.GONE);
                }
                if (ampPowerStandbyView != null) {
                    ampPowerStandbyView.setVisibility(View.GONE);
                }
                if (ampPowerDividerView != null) {
                    ampPowerDividerView.setVisibility(View.GONE);
                }
                if (mPowerListView != null) {
                    mPowerListView.setVisibility(View.VISIBLE);
                }

                // List adapter
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        getContext(), ITEM_TEXT_LAYOUT,
                        amplifierPower.getDispNameStringList());
                mPowerListView.setAdapter(adapter);

                // Tap listener
                mPowerListView.setOnItemClickListener(this);

                // Each row takes one cell height plus one divider, so the list is sized to show
                // every entry without scrolling inside the outer ScrollView. For example, 48 px
                // cells, a 1 px divider and 3 entries give (48 + 1) × 3 = 147 px.
                int listHeight = (getContext().getResources()
                        .getDimensionPixelSize(LIST_CELL_HEIGHT) + getContext()
                        .getResources().getDimensionPixelSize(
                                LIST_CELL_DIVIDER_HEIGHT))
                        * amplifierPower.getDispNameStringList().size();
                mPowerListView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, listHeight));
            } else {

                if (layoutAmpPower != null) {
                    layoutAmpPower.setVisibility(View.VISIBLE);
                }
                if (ampPowerOnView != null) {
                    ampPowerOnView.setVisibility(View.VISIBLE);
                }
                if (ampPowerStandbyView != null) {
                    ampPowerStandbyView.setVisibility(View.VISIBLE);
                }
                if (ampPowerDividerView != null) {
                    ampPowerDividerView.setVisibility(View.VISIBLE);
                }
                if (mPowerListView != null) {
                    mPowerListView.setVisibility(View.GONE);
                }

                int type = amplifierPower.getType();
                mPowerOn = (TextView) this
                        .findViewById(POWER_ON_ID);
                TextView power_standby = (TextView) this
                        .findViewById(POWER_STANDBY_ID);

                // Type 1 gives separate On and Standby buttons; any other type gives one combined
                // button.
                if (type == 1) { // separate On and Standby buttons
                    mPowerOn.setText(ON);
                    power_standby.setText(STANDBY);

                    mPowerOn.setOnClickListener(this);
                    power_standby.setOnClickListener(this);
                } else {
                    // single On/Standby toggle button

                    mIsPowerToggle = true;
                    // The combined button reuses the On view with the On/Standby label, and the
                    // Standby view is hidden.
                    mPowerOn.setText(ON_STANDBY);
                    mPowerOn.setOnClickListener(this);
                    if (power_standby != null) {
                        power_standby.setVisibility(View.GONE);
                    }
                }
            }

        } else {
            if (layoutAmpPower != null) {
                layoutAmpPower.setVisibility(View.GONE);
            }
        }

        // ---------------------------
        // Input source control
        // ---------------------------
        OperationAmplifier.InputSource amplifierInputSource = mRendererInfo
                .getAmplifierInputSource();
        // As with power, the command numbers are kept only when AMP control is available and input
        // source info exists.
        if (mIsAvailableSetAMPControl && amplifierInputSource != null) {
            mAmpInputSourceCmdNoList = amplifierInputSource.getCmdNoIntegerList();
        }

        LinearLayoutEx layoutAmpInputSource = (LinearLayoutEx) findViewById(R.id.amplifier_input_layout);

        boolean isAvailableSetInputSource = amplifierInputSource.getControl();

        // When the input source is controllable, the list is filled with source names and sized
        // like the power list; otherwise the whole input section is hidden.
        if (isAvailableSetInputSource) {
            // set ListView
            mListView = (ListView) findViewById(INPUT_LIST_ID);

            // List adapter
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    getContext(), ITEM_TEXT_LAYOUT,
                    amplifierInputSource.getSourceStringList());
            mListView.setAdapter(adapter);

            // Tap listener
            mListView.setOnItemClickListener(this);

            // Same sizing rule as the power list: for example, 5 sources with 48 px cells and 1 px
            // dividers give 245 px.
            int listHeight = (getContext().getResources()
                    .getDimensionPixelSize(LIST_CELL_HEIGHT) + getContext()
                    .getResources().getDimensionPixelSize(
                            LIST_CELL_DIVIDER_HEIGHT))
                    * amplifierInputSource.getSourceStringList().size();
            mListView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, listHeight));

        } else {
            if (layoutAmpInputSource != null) {
                layoutAmpInputSource.setVisibility(View.GONE);
            }
        }

        // Reset the scroll position.
        ScrollView scrollView = (ScrollView) this
                .findViewById(R.id.amplifier_scrollview);
        // Returns the outer ScrollView to the top after the sections above have been shown, hidden
        // or resized.
        scrollView.smoothScrollTo(0, 0);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Button actions are chosen by view ID. Only the done button plays the click sound here.
        switch (v.getId()) {
            case POWER_ON_ID:
                // The single On/Standby toggle sends the same power command as On, as the
                // amplifier mute toggle sends mute with true.
                mHomeControl.setAmplifierPower(true);
                break;
            case POWER_STANDBY_ID:
                // The Standby button sends power with false, and On sends true.
                mHomeControl.setAmplifierPower(false);
                break;
            case R.id.amplifier_done:
                SoundEffect.start(SoundEffect.CLICK);
                close();
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView
     * , android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The click sound plays for every row tap, before the null check below.
        SoundEffect.start(SoundEffect.CLICK);

        // Rows whose adapter item is null are ignored apart from the sound.
        if (parent.getItemAtPosition(position) != null) {
            // The action depends on which view the tapped row belongs to.
            int parentViewId = parent.getId();
            if (parentViewId == POWER_ON_ID) {
                mHomeControl.setAmplifierPower(true);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "AMP Control", ON, 0);
            } else if (parentViewId == POWER_STANDBY_ID) {
                mHomeControl.setAmplifierPower(false);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "AMP Control", STANDBY, 0);
            } else if (parentViewId == POWER_LIST_ID) {
                // ArrayAdapter reports a row's position as its id, so tapping row 2 sends the
                // power command number stored at index 2.
                mHomeControl.setAmpControl(PARAM_STRING_POWER,
                        mAmpPowerCmdNoList.get((int) id));
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "AMP Control", ON_STANDBY, 0);
            } else if (parentViewId == INPUT_LIST_ID) {
                // With AMP control, the input's command number is sent and the tapped source name
                // is tracked. Without it, the displayed source name is sent directly.
                if (mIsAvailableSetAMPControl) {
                    HomeControl homeControl = mHomeControl;
                    homeControl.setAmpControl(PARAM_STRING_INPUTSOURCE,
                            mAmpInputSourceCmdNoList.get((int) id));
                    OperationAmplifier.InputSource amplifierInputSource = mRendererInfo
                            .getAmplifierInputSource();
                    boolean isAvailableSetInputSource = amplifierInputSource.getControl();
                    // The tracked name stays empty if the renderer no longer reports input source
                    // control.
                    String sourceName = new String();
                    if (isAvailableSetInputSource) {
                        // The tracked name is the tapped row's entry in the source name list.
                        sourceName = amplifierInputSource.getSourceStringList().get(position);
                    }
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "AMP Control", sourceName, 0);
                } else {
                    // Legacy path for devices without AMP control commands.
                    HomeControl homecontrol = mHomeControl;
                    // The legacy call takes the source name text shown in the tapped row.
                    homecontrol.setAmplifierInput((String) mListView.getAdapter().getItem(position));
                }
            }
        }
    }
}
