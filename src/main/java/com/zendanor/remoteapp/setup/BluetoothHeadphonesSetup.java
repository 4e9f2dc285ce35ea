/*
 * A setup screen for the connected renderer's Bluetooth transmitter functions: it lists each
 * function the device reports, shows each one's current value, and lets the user change it.
 * initialize builds the rows from the renderer's capability info through getInfoFromDeviceInfo,
 * creates a BluetoothTransmitterControl and requests the "transmitter" and "output" parameter
 * groups. Status replies reach mBluetoothTransmitterListener, which refreshes the rows through
 * updateListView and passes the status on to any open dialog. Tapping a row opens a dialog on
 * tablets, or moves to a separate setup view otherwise, and the dialogs send changes back through
 * setBTTX. mFuncNameList fixes the row order that the adapter, updateListView and the click
 * handler all rely on, and onPaused releases the shared control, so it has to be created again
 * before any more status can arrive.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.adapter.SetupFuncListItemValueNoneChoiceAdapter;
import com.zendanor.remoteapp.service.BluetoothTransmitterControl;
import com.zendanor.remoteapp.service.BluetoothTransmitterListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.BluetoothTransmitter;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.AbsSetupFuncBaseDialog;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * Bluetooth Headphones
 *
 * </pre>
 *
 * @see com.zendanor.remoteapp.setup.SetupFuncBaseLayoutView
 */
public class BluetoothHeadphonesSetup extends SetupFuncBaseLayoutView
{
    /**
     * Shared by this view and both dialogs. It is created by whichever of them runs first and
     * finds it null, so device callbacks go to the listener passed at that creation. It is
     * released and cleared in onPaused.
     */
    private BluetoothTransmitterControl     mControl;
    /**
     * Value list for the top-level rows. Row i shows the function at mFuncNameList index i.
     */
    private SetupFuncListItemValueNoneChoiceAdapter     mAdapter;
    private RendererInfo mRendererInfo;
    /**
     * Function names in display order. A name's index here is also its adapter row position, which
     * updateListView and the click handler use to find the row.
     */
    private List<String> mFuncNameList = new ArrayList<String>();
    /**
     * Maps a function name to the label shown in its row. The label is localized when
     * sDispNameLocalizeMap has a string for it, and is the raw name otherwise.
     */
    private Map<String, String> mFuncDispNameMap = new HashMap<String, String>();
    /**
     * Set from the capability display name in getInfoFromDeviceInfo, and overwritten by
     * TransmitterDialog.onCreate, so getTitle depends on whichever of the two ran last.
     */
    private String mTitle;
    /**
     * Capability flags for reading and writing the Bluetooth transmitter parameters.
     * OutputModeDialog.onCreate also rewrites both of them.
     */
    private boolean mEnabledGetBBTX = false;
    private boolean mEnabledSetBBTX = false;
    private TransmitterDialog mTransmitterDialog;
    private OutputModeDialog mOutputModeDialog;
    private Resources mResources;

    /**
     * Matched exactly against the function names reported by the device. Only rows whose name
     * equals one of these strings receive value updates or react to clicks.
     */
    private final String TRANSMITTER = "Transmitter";
    private final String OUTPUT_MODE = "OutputMode";

    /**
     * Constructor
     */
    public BluetoothHeadphonesSetup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mResources = context.getResources();
    }

    /**
     * Dismisses any dialog that is still open, then releases the control and clears it, so the
     * null checks in initialize and the dialogs create a fresh control next time.
     */
    @Override
    public void onPaused()
    {
        if (mTransmitterDialog != null)
        {
            mTransmitterDialog.dismiss();
        }
        
        if (mOutputModeDialog != null)
        {
            mOutputModeDialog.dismiss();
        }
        
        if (mControl != null)
        {
            mControl.unInit();
            mControl = null;
        }
        
        super.onPaused();
    }

    @Override
    public void initialize(Object arg)
    {
        // superクラスにラッパーレイアウトセットアップを通知
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        // 説明用テキスト
        mExpTextView.setText(R.string.wd_sets_bluetooth_transmitter_settings);

        // GrayOut用テキスト
        mGrayOutTextView.setText("");

        // GrayOutレイヤを消す
        this.enableGrayOutView(false);

        // Attaches the list layout directly to the content area, so the ListView can then be found
        // inside mContentsViewArea.
        LayoutInflater.from(getContext()).inflate(
                R.layout.setup_func_list_view, mContentsViewArea, true);

        ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
        listView.setOnItemClickListener(mListViewOnItemClickListener);

        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        // Stored for getInfoFromDeviceInfo, which reads it on the next line.
        mRendererInfo = getRendererInfo();

        // 機器情報から取得
        getInfoFromDeviceInfo();

        // Adapterにセット
        mAdapter = new SetupFuncListItemValueNoneChoiceAdapter(getContext());

        // Rows are added in the same order as mFuncNameList, which keeps row positions and list
        // indices equal.
        for (String name : mFuncNameList)
        {
        	mAdapter.addItem(mFuncDispNameMap.get(name));
        }
        listView.setAdapter(mAdapter);

        // Created only when no control exists yet, for example after onPaused has cleared it. With
        // no DLNA manager, no control is made and no status is requested.
        if (mControl == null && dlnaManagerCommon != null)
        {
            mControl = dlnaManagerCommon.createBluetoothTransmitterControl(
                    mBluetoothTransmitterListener);
        }

        // Asks for both parameter groups at once. The reply arrives through onNotifyStatusObtained
        // and fills in the value text and enabled state of each row.
        if (mEnabledGetBBTX && mControl != null)
        {
            List<String> paramGroupList = Arrays.asList("transmitter", "output");
            mControl.requestBTTX(paramGroupList, true);
        }
    }

    /**
     * Rebuilds the function list from the renderer capability: the transmitter row comes first and
     * the output-mode row second, and each is added only if its sub-function exists and isControl
     * is true. With no renderer or no capability, the lists stay empty and both BTTX flags keep
     * their earlier values.
     */
    private void getInfoFromDeviceInfo()
    {
        mFuncNameList.clear();
        mFuncDispNameMap.clear();
        String funcName = null;
        String dispName = null;

        if (mRendererInfo != null)
        {
            BluetoothTransmitter bluetoothTransmitter
                = mRendererInfo.getDeviceCapabilityBluetoothTransmitter();

            if (bluetoothTransmitter != null)
            {
                mTitle = bluetoothTransmitter.getDispName();
                // Replaces any variant that differs only in case or surrounding spaces with one
                // spelling, before getTitle looks it up in sDispNameLocalizeMap.
                if (mTitle.trim().equalsIgnoreCase("BlueTooth Transmitter".trim()))
                {
            		mTitle = "Bluetooth Transmitter";
                }
                
                BluetoothTransmitter.BluetoothSubFunc funcTransmitter = bluetoothTransmitter.getTransmitter();
                if (funcTransmitter != null && funcTransmitter.isControl())
                {
                    funcName = funcTransmitter.getFuncName();
                    dispName = funcTransmitter.getDispName();
                }

                // funcName is still null here unless the transmitter sub-function is present and
                // controllable, so the row is skipped in that case.
                if (funcName != null)
                {
                    String localizedDispName = getLocalizedString(dispName);
                    mFuncNameList.add(funcName);
                    mFuncDispNameMap.put(funcName, localizedDispName);
                }
            	
                BluetoothTransmitter.BluetoothSubFunc funcOutputMode = bluetoothTransmitter.getOutputMode();
                if (funcOutputMode != null && funcOutputMode.isControl())
                {
                	String outputModeFuncName = funcOutputMode.getFuncName();
	                String outputModeLocalizedDispName = getLocalizedString(funcOutputMode.getDispName());
	                
                	mFuncNameList.add(outputModeFuncName);
                	mFuncDispNameMap.put(outputModeFuncName, outputModeLocalizedDispName);
                }

	            // Taken from the capability whether or not any row was added. initialize checks
	            // the read flag before sending the first request.
	            mEnabledGetBBTX = bluetoothTransmitter.isAvailableGetBTTX();
	            mEnabledSetBBTX = bluetoothTransmitter.isAvailableSetBTTX();
            }
        }
    }

    /**
     * Returns the localized string ID for mTitle when sDispNameLocalizeMap has it, and the generic
     * transmitter title resource otherwise.
     */
    @Override
    public int getTitle()
    {
        int title = R.string.wd_bluetooth_transmitter;
        
        if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(mTitle))
        {
            title = BluetoothTransmitter.sDispNameLocalizeMap.get(mTitle);
        }

        return title;
    }

    @Override
    public CharSequence getTitleVariable()
    {
        return null;
    }

    /**
     * Returns the localized text for a device-supplied name when sDispNameLocalizeMap maps it to a
     * string resource, and returns the name unchanged otherwise.
     */
    private String getLocalizedString(String name)
    {
        String stringValue = name;
        
        if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(name))
        {
            int strId = BluetoothTransmitter.sDispNameLocalizeMap.get(name);
            stringValue = getContext().getResources().getString(strId);
        }
        
        return stringValue;
    }
    
    /**
     * Listener used when this view creates the control. Replies to a request are passed to the
     * list and to both dialogs, while unsolicited notifications are ignored here.
     */
    private BluetoothTransmitterListener mBluetoothTransmitterListener
        = new BluetoothTransmitterListener()
    {

        @Override
        public void onNotifyStatusObtained(BluetoothStatus statusObj)
        {
            updateListView(statusObj);
            
            if (mTransmitterDialog != null)
            {
            	mTransmitterDialog.updateView(statusObj);
            }
            
            if (mOutputModeDialog != null)
            {
            	mOutputModeDialog.updateView(statusObj);
            }
        }

        @Override
        public void onNotify(BluetoothStatus statusObj)
        {
        }
    };

    /**
     * Shows each parameter's current value in its row and applies its control state. A null status
     * or a missing parameter leaves the row unchanged. A value outside the mapped cases still
     * updates the row, but with empty text.
     */
    private void updateListView(BluetoothStatus statusObj)
    {
        if (statusObj != null)
        {
            if (mFuncNameList.contains(TRANSMITTER))
            {
                // Transmitter
                ParamStatus paramStatus = statusObj.getParamStatus("transmitter");
                String  transmitter = "";
                int     control = 0;
                int     index = 0;

                if (paramStatus != null)
                {
                    control = paramStatus.getControl();
                    index = paramStatus.getValueInt();

                    // The transmitter value is 0 for Off and 1 for On.
                    if ((index) == 0)
                    {
                        transmitter = this.getResources().getString(R.string.wd_off);
                    }
                    else if ((index) == 1)
                    {
                        transmitter = this.getResources().getString(R.string.wd_on);
                    }
                    // index now changes from the parameter value to the row position. For example,
                    // if only the transmitter function is listed, this gives row 0.
                    index = mFuncNameList.indexOf(TRANSMITTER);
                    mAdapter.updateValueText(index, transmitter);
                    mAdapter.updateControl(index, control);
                }
            }
            
            if (mFuncNameList.contains(OUTPUT_MODE))
            {
                // Output Mode
                ParamStatus paramStatus = statusObj.getParamStatus("output");
                String  outputMode = "";
                int     control = 0;
                int     index = 0;

                if (paramStatus != null)
                {
                    index = paramStatus.getValueInt();
                    control = paramStatus.getControl();
                    // The output value is 1 for Bluetooth only and 2 for Bluetooth plus speakers.
                    // Any other value leaves the text empty.
                    if (index == 1)
                    {
                    	outputMode = this.getResources().getString(R.string.wd_blutooth_only);
                    }
                    else if (index == 2)
                    {
                    	outputMode = this.getResources().getString(R.string.wd_blutooth_plus_speakers);
                    }
                    index = mFuncNameList.indexOf(OUTPUT_MODE);
                    mAdapter.updateValueText(index, outputMode);
                    mAdapter.updateControl(index, control);
                }
            }
        }
    }

    /**
     * List Item Click Action
     */
    private AdapterView.OnItemClickListener mListViewOnItemClickListener
        = new AdapterView.OnItemClickListener()
    {

        // Looks up the tapped function by row position. Tablets open an in-place dialog, other
        // devices move to the matching setup view, and rows that match neither constant only play
        // the click sound.
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
        {
            LogUtil.IN();

            // Click音再生
            SoundEffect.start(SoundEffect.CLICK);

            String name = mFuncNameList.get(position);
            boolean isTablet = SettingControl.isTablet(getContext());
            
            if (name.equals(TRANSMITTER))
            {
                if (isTablet)
                {
                    mTransmitterDialog
                        = new TransmitterDialog(getContext(), R.style.AnimDialogBgDim);
                    mTransmitterDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
                }
                else
                {
                    // 次画面を表示させる
                    Setup.SetupViews nextViewTag = Setup.SetupViews.VIEW_BLUETOOTH_TRANSMITTER;
                    showNextView(nextViewTag);
                }
            }
            else if (name.equals(OUTPUT_MODE))
            {
            	if (isTablet)
            	{
            		mOutputModeDialog
                		= new OutputModeDialog(getContext(), R.style.AnimDialogBgDim);
            		mOutputModeDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
            	}
            	else
            	{
                    // 次画面を表示させる
                    Setup.SetupViews nextViewTag = Setup.SetupViews.VIEW_BLUETOOTH_OUTPUTMODE;
                    showNextView(nextViewTag);
            	}
            }
        }

    };

    /**
     * Dialog with a single on/off switch bound to the "transmitter" parameter. The switch sends a
     * new value when the user toggles it, and updateView redraws it from device status.
     */
    private class TransmitterDialog extends AbsSetupFuncBaseDialog
    {
        private SilentSwitch  mSwitch;
        private boolean mIsEnableGetBTTX = false;
        private boolean mIsEnableSetBTTX = false;

        private CompoundButton.OnCheckedChangeListener
                mSwitchOnCheckedChangeListener
                    = new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Sends "1" when the switch is checked and "0" when it is not, but only if the
                // capability allows the parameter to be set.
                if (mIsEnableSetBTTX == true)
                {
                    int index = 0;
                    if (isChecked == true)
                    {
                        index = 1;
                    }
                    ParamStatus paramStatus = new ParamStatus("transmitter", String.valueOf(index));
                    mControl.setBTTX(paramStatus);
                }
            }
        };

        /**
         * Builds the dialog with the given theme style. The contents are created later, in
         * onCreate.
         */
        TransmitterDialog(Context context, int style)
        {
            super(context, style);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            Resources resources = getContext().getResources();
            setExpText(resources.getString(R.string.wd_transmitter_explanation));

            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.setup_item_text_switch_dialog, mContentsViewArea, false);
            TextView nameText = (TextView) view.findViewById(R.id.name);

            mSwitch = (SilentSwitch) view.findViewById(R.id.adjust);
            mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
            mContentsViewArea.addView(view);
            DlnaManagerCommon manager = mDlnaManagerCommon.get();
            // Reads the capability afresh from the manager's current renderer instead of using
            // mRendererInfo.
            RendererInfo renderer = (manager != null) ? manager.getRenderer() : null;

            if (renderer != null)
            {
                BluetoothTransmitter trsmitter
                        = renderer.getDeviceCapabilityBluetoothTransmitter();
                
                if (trsmitter != null)
                {
                    if (trsmitter.isControl()
                            && trsmitter.getTransmitter() != null)
                    {
                        // Writes the outer view's mTitle, which also changes what getTitle returns
                        // after this dialog has been shown.
                        mTitle = trsmitter.getTransmitter().getDispName();
                    }
                    mIsEnableGetBTTX = trsmitter.isAvailableGetBTTX();
                    mIsEnableSetBTTX = trsmitter.isAvailableSetBTTX();
                }
            }

            // Sets the raw name first, then replaces it with the localized string resource when
            // one is mapped.
            nameText.setText(mTitle);
            
            if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(mTitle))
            {
                nameText.setText(BluetoothTransmitter.sDispNameLocalizeMap.get(mTitle).intValue());
            }
            
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            // This dialog's listener is used only when the control is created here. If the outer
            // view already holds the control, status reaches updateView through the outer
            // listener's onNotifyStatusObtained.
            if (mControl == null && dlnaManagerCommon != null)
            {
                mControl = dlnaManagerCommon.createBluetoothTransmitterControl(
                        bluetoothTransmitterListener);
            }

            if (mIsEnableGetBTTX)
            {
                List<String> paramGroupList = Arrays.asList("transmitter", "output");
                mControl.requestBTTX(paramGroupList, true);
            }
        }

        /**
         * Checks the switch when the transmitter value is 1. It shows the gray-out layer when the
         * control state is anything other than CONTROL_ENABLE, which blocks the switch while the
         * device reports it as not controllable.
         */
        public void updateView(BluetoothStatus statusObj)
        {
            if (statusObj != null)
            {
                ParamStatus paramStatus = statusObj.getParamStatus("transmitter");

                if (paramStatus != null)
                {
                    int index = paramStatus.getValueInt();
                    boolean enableSwitch = (index == 1);
                    mSwitch.setCheckedSilent(enableSwitch);

                    int control = paramStatus.getControl();
                    boolean enable = (control != ParamStatus.CONTROL_ENABLE);
                    enableGrayOutView(enable);
                }
            }
        }

        /**
         * Here only unsolicited notifications update the view, while request replies are just
         * logged.
         */
        BluetoothTransmitterListener bluetoothTransmitterListener
            = new BluetoothTransmitterListener()
        {

            @Override
            public void onNotifyStatusObtained(BluetoothStatus statusObj)
            {
                LogUtil.IN();
            }

            @Override
            public void onNotify(BluetoothStatus statusObj)
            {
                updateView(statusObj);
            }
        };
    }
    
    /**
     * Single-choice dialog for the output mode. Item positions follow the capability's
     * display-name list, and getListCmdNoList gives the command number that the device uses for
     * each position.
     */
    private class OutputModeDialog extends AbsSetupFuncBaseDialog
    {
        /**
         * Shadows the outer view's adapter, so any mention of mAdapter inside this dialog refers
         * to this list.
         */
        private SetupFuncListItemSingleChoiceAdapter  mAdapter;    // Item用Listアダプターインスタンス
        private BluetoothTransmitter.BluetoothSubFunc mDevInfoOutputMode;
        
        OutputModeDialog(Context context, int style)
        {
            super(context, style);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            Resources resources = getContext().getResources();
            setExpText(resources.getString(R.string.wd_sets_bluetooth_transmitter_settings));

            LayoutInflater.from(getContext()).inflate(
                    R.layout.setup_func_list_view_dialog, mContentsViewArea, true);

            ListView listView = (ListView)mContentsViewArea.findViewById(
                    R.id.setup_func_list_view);

            listView.setOnItemClickListener(mItemListViewOnItemClickListener);
            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            
            listView.setAdapter(mAdapter);

            DlnaManagerCommon manager = mDlnaManagerCommon.get();
            RendererInfo deviceInfo = (manager != null) ? manager.getRenderer() : null;
            if (deviceInfo != null)
            {
                BluetoothTransmitter bluetoothTransmitter
                    = deviceInfo.getDeviceCapabilityBluetoothTransmitter();

                if (bluetoothTransmitter != null)
                {
                    mDevInfoOutputMode = bluetoothTransmitter.getOutputMode();

                    // Overwrites the outer view's flags, which the click listener below then
                    // reads.
                    mEnabledGetBBTX = bluetoothTransmitter.isAvailableGetBTTX();
                    mEnabledSetBBTX = bluetoothTransmitter.isAvailableSetBTTX();                	
                }
            }

            // With no controllable output-mode sub-function, the list stays empty and no status is
            // requested.
            if (mDevInfoOutputMode == null || !mDevInfoOutputMode.isControl())
            {
                // 取得データエラー
                LogUtil.d("DeviceInfo error: " + mDevInfoOutputMode);
            }
            else
            {
                // Items are added in capability order, so position n pairs with entry n of
                // getListCmdNoList.
                List<String> listDispNameList = mDevInfoOutputMode.getListDispNameList();
                for (String dispName : listDispNameList)
                {
                	dispName = getLocalizedString(dispName);
                	mAdapter.addItem(dispName);
                }

                DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
                if (mControl == null && dlnaManagerCommon != null)
                {
                    // mBluetoothTransmitterListener here is this dialog's own listener, which
                    // shadows the outer field.
                    mControl = dlnaManagerCommon.createBluetoothTransmitterControl(
                            mBluetoothTransmitterListener);
                }

                if (mEnabledGetBBTX && mControl != null)
                {
                    // Requests the "output" and "connect" option groups, unlike initialize, which
                    // requests parameter groups.
                    List<String> optionGroupList = Arrays.asList("output", "connect");
                    mControl.requestOptionBTTX(optionGroupList, true);
                }
            }
        }

        /**
         * The "output" value is a device command number, which is turned into a list position. For
         * example, with command numbers [1, 2] and a value of "2", indexOf gives position 1. The
         * gray-out is cleared only when the status reports CONTROL_ENABLE, and it stays on
         * otherwise.
         */
        private void updateView(BluetoothStatus statusObj)
        {
            boolean enable = true;
            ParamStatus paramStatus = statusObj.getParamStatus("output");
            if (paramStatus != null)
            {
                int control = paramStatus.getControl();
                int index = Integer.parseInt(paramStatus.getValue());
                if (control == ParamStatus.CONTROL_ENABLE)
                {
                    List<Integer> cmdList = mDevInfoOutputMode.getListCmdNoList();
                    // A command number that has no entry in the list leaves the current selection
                    // unchanged.
                    if (cmdList.contains(index))
                    {
                        index = cmdList.indexOf(index);
                        mAdapter.setPosition(index);
                    }
                    enable = false;
                }
            }
            enableGrayOutView(enable);
        }

        /**
         * Both callbacks redraw the selection, so request replies and unsolicited notifications
         * are handled the same way.
         */
        private BluetoothTransmitterListener mBluetoothTransmitterListener = new BluetoothTransmitterListener()
        {
            @Override
            public void onNotifyStatusObtained(BluetoothStatus statusObj)
            {
                LogUtil.IN();
                updateView(statusObj);
            }

            @Override
            public void onNotify(BluetoothStatus statusObj)
            {
                LogUtil.IN();
                updateView(statusObj);
            }
        };        
        
        /**
         * List Item Click Action
         */
        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
            {
                // Selects the tapped row straight away, then sends the command number at that
                // position. For example, position 0 with command numbers [1, 2] sends "1". Nothing
                // is sent when setting the parameter is not allowed.
                SoundEffect.start(SoundEffect.CLICK);
                mAdapter.setPosition(position);
                int CmdNo = mDevInfoOutputMode.getListCmdNoList().get(position);
                if (mEnabledSetBBTX)
                {
                    ParamStatus paramStatus = new ParamStatus("output", String.valueOf(CmdNo));
                    mControl.setBTTX(paramStatus);
                }
            }

        };
    }
}
