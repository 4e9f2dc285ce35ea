/*
 * Shows and controls all-zone stereo from zone 1's status: a start/stop area and a list of zones 2
 * through the zone count with check marks. refresh reads the on/off value, builds the adapter from
 * zone names and zone 1's three-digit zones and selections strings, then wires the list. While
 * stereo is off, tapping a zone toggles its check mark and sends the new selections; start sends
 * the checked zones as a three-digit string, and stop sends "000". After either, an alert appears
 * and a single Handler runnable dismisses it after DELAY_PERIOD, which onPaused cancels. Device
 * callbacks update mValue and the zone switches between refreshes.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.AllZoneStereoAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class OptionAllZoneStereo extends OptionView.OptionViewBase implements View.OnClickListener
{
    private AllZoneStereoAdapter mAdapter;
    /**
     * True when zone 1's value is exactly "1"; decides the start/stop label, whether zone taps
     * send selections, and which branch the start/stop area takes.
     */
    private boolean mValue;
    private TextView mStartStopText;
    private DialogManager mStartAlertDialog;
    private DialogManager mStopAlertDialog;
    private HomeControl mControl;
    private int mZoneCount;   // Zone Count
    /**
     * Check marks for zones 2, 3 and 4 in that order, each a parsed digit; list positions index it
     * directly, so position 0 is zone 2.
     */
    private List<Integer> mSelectionsCheckMarkList = new ArrayList<Integer>();
    /**
     * Digits of the zones string for zones 2 to 4; mZonesSwitchList holds the same entries as
     * booleans, true only for a digit of 1.
     */
    private List<Integer> mZonesSwitchIntList = new ArrayList<Integer>();
    private List<Boolean> mZonesSwitchList = new ArrayList<Boolean>();
    private static final int ALLZONESTEREO_SUPPORT_ZONE_NUM = 4;   // support zone number

    public OptionAllZoneStereo(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LogUtil.IN();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        findViewById(R.id.start_stop_area).setOnClickListener(this);
        mStartStopText = (TextView) findViewById(R.id.start_stop_text);
        // dismissDialogLater and onPaused both rely on this Handler.
        mHandler = new Handler();
        
    }
    
    /**
     * The dialog that the pending mRunnable will dismiss; at most one dismissal is pending at a
     * time.
     */
    private DialogManager mDialogManager;
    private Handler mHandler;
    private static final long DELAY_PERIOD = 4000; // [millis]
    private Runnable mRunnable;


    @Override
    public void onPaused()
    {
        super.onPaused();
        // Closes the dialog awaiting timed dismissal and cancels that dismissal, so no runnable
        // fires after the pause.
        if(mDialogManager != null)
        {
            mDialogManager.dismissDialog();
        }
        
        if(mRunnable != null)
        {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    private void initAdapter()
    {
        // Rows are zones 2 through mZoneCount, so with 4 zones the adapter has three rows, named
        // from zones 2, 3 and 4.
        mAdapter = new AllZoneStereoAdapter(getContext(), mZoneCount);
        mAdapter.setHomeControl(mControl);

        int i;
        for (i = 2; i <= mZoneCount; i++)
        {
            mAdapter.addItem(HomeStatusHolder.getZoneStatus(i).getName());
        }
        // Both init calls below append three entries each to their lists and call mAdapter, so
        // they must follow its creation; zone 1's status supplies both strings.
        mAdapter.setValue(mValue);

        // Set ZonesSwitch
        initZonesSwitch(HomeStatusHolder.getZoneStatus(1).getAllZoneStereoZones());

        // Set SelectionsCheckMark
        initSelectionsCheckMark(HomeStatusHolder.getZoneStatus(1).getAllZoneStereoSelections());
    }
    
    private void initListView()
    {
        ListView listView = (ListView) findViewById(R.id.list_popup_list);
        listView.setAdapter(mAdapter);
        listView.setScrollingCacheEnabled(false);

        // Taps change check marks only while stereo is off; while it is on, the tap is logged and
        // the list redrawn.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                LogUtil.IN();

                SoundEffect.start(SoundEffect.CLICK);

                ListView listView = (ListView) parent;
                String s = (String) (listView.getItemAtPosition(position));
                LogUtil.d("selected item = " + s);
                LogUtil.d("selected position = " + position);

                LogUtil.d("mValue = " + mValue);
                if (mValue == true)   //Disabled of CheckBox
                {
                    LogUtil.d("mZonesSwitchIntList = " + mZonesSwitchIntList);
                }else  // Enabled of CheckBox
                {
                    LogUtil.d("position = " + position);

                    // Toggle: 0 becomes 1, and any other value becomes 0.
                    if (mSelectionsCheckMarkList.get(position) == 0)
                    {
                        mSelectionsCheckMarkList.set(position, 1);
                    }else
                    {
                        mSelectionsCheckMarkList.set(position, 0);
                    }
                    mAdapter.setSelectionsCheckMark(mSelectionsCheckMarkList);

                    String zones = "";
                    for (Integer state : mZonesSwitchIntList)
                    {
                        if (state == 1)
                        {
                            zones = zones + "1";
                        }else
                        {
                            zones = zones + "0";
                        }
                    }
                    LogUtil.d("zones = " + zones);

                    LogUtil.d("mSelectionsCheckMarkList = " + mSelectionsCheckMarkList);
                    // Example: check marks [1, 0, 1] give "101"; any entry other than 1 writes 0.
                    String switches = "";
                    for (Integer state : mSelectionsCheckMarkList)
                    {
                        if (state == 1)
                        {
                            switches = switches + "1";
                        }else
                        {
                            switches = switches + "0";
                        }
                    }
                    LogUtil.d("selections = " + switches);

                    // Sends the new selections as the third argument, with -1 and "skip" as the
                    // first two.
                    mControl.setAllZoneStereo(-1, "skip", switches);
                }
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    @Override
    public void refresh(DlnaManagerCommon common)
    {
        LogUtil.IN();
        // The zone count comes from the renderer, and the HomeControl used for every command is
        // fetched again here.
        mZoneCount = common.getRenderer().getZoneCount();
        mControl = HomeStatusHolder.getHomeControl();

        LogUtil.d("mZoneCount = " + mZoneCount);

        String status = HomeStatusHolder.getZoneStatus(1).getAllZoneStereoValue();
        LogUtil.d("value = " + status);
        // Runs before initAdapter so the adapter is built with the current mValue.
        statusValueUpdate(status);

        initAdapter();
        initListView();
    }
    
    @Override
    public int getTitleStringId()
    {
        return R.string.wd_all_zone_stereo;
    }
    
    @Override
    public String getTitleString()
    {
        return null;
    }
    
    /**
     * Status reports are only logged, and onAllZoneStereoSelectionsChanged does the same, so check
     * marks change only through taps and refresh.
     */
    @Override
    public void onAllZoneStereoStatusChanged(String status)
    {
        LogUtil.IN();

    }

    /**
     * Updates mValue and the start/stop label; the adapter's value is set only in initAdapter and
     * onClick.
     */
    @Override
    public void onAllZoneStereoValueChanged(String status)
    {
        LogUtil.IN();
        statusValueUpdate(status);
    }

    private void statusValueUpdate(String status)
    {
        LogUtil.d("status : " + status);

        // Any string other than exactly "1" counts as off; a null status throws
        // NullPointerException.
        mValue = status.equals("1"); //1: on/0: off
        if (mValue)
        {
            mStartStopText.setText(R.string.wd_stop_caps);
        } else
        {
            mStartStopText.setText(R.string.wd_start_caps);
        }
    }

    @Override
    public void onAllZoneStereoZonesChanged(String zones)
    {
        // The first report builds both lists, and later ones overwrite their three entries in
        // place. Either path calls mAdapter, so refresh must have run first.
        LogUtil.IN();
        // Set ZonesSwitch
        // First time
        if (mZonesSwitchList.size() == 0)
        {
            initZonesSwitch(zones);
        }else
        {
            setZonesSwitch(zones);
        }
    }

    private void initZonesSwitch(String zones)
    {
        // The string is read as a number and split by digit: "011" parses to 11, giving zone2 0,
        // zone3 1, zone4 1. Non-digit text throws NumberFormatException, and a value over 999
        // leaves its extra digits in zone2.
        int zonesInt = Integer.parseInt(zones);
        int zone2 = zonesInt / 100;
        int restInt = zonesInt % 100;
        int zone3 = restInt / 10;
        int zone4 = restInt % 10;

        LogUtil.d("zone2 = " + zone2);
        LogUtil.d("zone3 = " + zone3);
        LogUtil.d("zone4 = " + zone4);

        mZonesSwitchIntList.add(zone2);
        mZonesSwitchIntList.add(zone3);
        mZonesSwitchIntList.add(zone4);

        // Only a digit of exactly 1 counts as switched on in the boolean list.
        mZonesSwitchList.add(zone2 == 1);
        mZonesSwitchList.add(zone3 == 1);
        mZonesSwitchList.add(zone4 == 1);

        LogUtil.d("mZonesSwitchList = " + mZonesSwitchList);
        mAdapter.setZonesSwitch(mZonesSwitchList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Needs at least three entries already present in both lists. Like initZonesSwitch, it
     * notifies the adapter.
     */
    private void setZonesSwitch(String zones)
    {
        int zonesInt = Integer.parseInt(zones);
        int zone2 = zonesInt / 100;
        int restInt = zonesInt % 100;
        int zone3 = restInt / 10;
        int zone4 = restInt % 10;

        mZonesSwitchIntList.set(0, zone2);
        mZonesSwitchIntList.set(1, zone3);
        mZonesSwitchIntList.set(2, zone4);

        mZonesSwitchList.set(0, zone2 == 1);
        mZonesSwitchList.set(1, zone3 == 1);
        mZonesSwitchList.set(2, zone4 == 1);
        mAdapter.notifyDataSetChanged();
        
    }


    @Override
    public void onAllZoneStereoSelectionsChanged(String selections)
    {
        LogUtil.IN();
    }

    private void initSelectionsCheckMark(String selections)
    {
        // Set SelectionsCheckMark
        int selectionInt = Integer.parseInt(selections);
        // Same digit split as the zones string: "110" gives check marks 1, 1, 0 for zones 2, 3 and
        // 4.
        int selection2 = selectionInt / 100;
        int restInt = selectionInt % 100;
        int selection3 = restInt / 10;
        int selection4 = restInt % 10;

        LogUtil.d("selection2 = " + selection2);
        LogUtil.d("selection3 = " + selection3);
        LogUtil.d("selection4 = " + selection4);

        mSelectionsCheckMarkList.add(selection2);
        mSelectionsCheckMarkList.add(selection3);
        mSelectionsCheckMarkList.add(selection4);

        LogUtil.d("mSelectionsCheckMarkList" + mSelectionsCheckMarkList);
        mAdapter.setSelectionsCheckMark(mSelectionsCheckMarkList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v)
    {
            SoundEffect.start(SoundEffect.CLICK);
            switch (v.getId())
            {
                case R.id.start_stop_area:
                    LogUtil.d("allZoneStereoStartStopButton pressed");
                    String zones;
                    if (mValue)   // If Status is "ON"
                    {
                        // Before switching off, the zone switches are overwritten from zone 1's
                        // last reported zones string.
                        setZonesSwitch(HomeStatusHolder.getZoneStatus(1).getAllZoneStereoZones());

                        // change status to OFF (setAllZoneStereo)
                        mControl.setAllZoneStereo(Integer.parseInt("0"), "000", "skip");

                        // Save the value of 'mValue'
                        statusValueUpdate("0");

                        // statusValueUpdate("0") has just set mValue to false, so the adapter gets
                        // the off state right away.
                        mAdapter.setValue(mValue);

                        // Display Stop Message
                        dispStopDialog();
                        // The stop alert closes itself after DELAY_PERIOD, 4000 ms.
                        dismissDialogLater(DELAY_PERIOD, mStopAlertDialog);

                    } else
                    {
                        // change status to ON (setAllZoneStereo)
                        int i;
                        int os = 0;
                        int zoneOnNum = 0;
                        // Each checked zone adds its digit place: zone 2 adds 100, zone 3 adds 10,
                        // zone 4 adds 1. Check marks [1, 0, 1] with 4 zones give 101; with 3 zones
                        // only zones 2 and 3 count, so [0, 1, 1] gives 10.
                        for (i = 2; i <= mZoneCount; i++)
                        {
                            os = i - 2;
                            zoneOnNum = zoneOnNum + (int) (mSelectionsCheckMarkList.get(os) * Math.pow(10, 4 - i));
                        }
                        
                        LogUtil.d("iZones = " + zoneOnNum);
                        
                        // With no zone checked, zoneOnNum is 0: nothing is sent, no alert appears
                        // and mValue stays false.
                        if(zoneOnNum > 0)
                        {
                            // Pads to three digits, so 10 becomes "010", the same shape
                            // setZonesSwitch parses below.
                            zones = String.format("%03d", zoneOnNum); //int格式转String格式的3位数字 高位不足补入'0'
                            LogUtil.d("zones = " + zones);
                            
                            mControl.setAllZoneStereo(Integer.parseInt("1"), zones, "skip");

                            // The analytics label joins checked zones with '+', so check marks [1,
                            // 0, 1] give "Zone2+Zone4".
                            String zoneSend = "";

                            //Create zone value for sending analytics header
                            for (i = 2; i <= mZoneCount; i++)
                            {
                                if (mSelectionsCheckMarkList.get(i-2) == 1)
                                {
                                    if(!zoneSend.equalsIgnoreCase(""))
                                    {
                                        zoneSend = zoneSend + "+";
                                    }
                                    zoneSend = zoneSend + "Zone" + i;
                                }
                            }

                            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl,
                                    "All Zone Stereo", zoneSend, 0);

                            // Save the value of 'mValue'
                            statusValueUpdate("1");

                            mAdapter.setValue(mValue);
                            // The switches are set from the string just sent, not from a later
                            // zones report.
                            setZonesSwitch(zones);

                            // Display Start Message
                            dispStartDialog();
                            dismissDialogLater(DELAY_PERIOD, mStartAlertDialog);
                        }
                    };
                    // Redraws the list after both branches, including a start press that sent
                    // nothing.
                    mAdapter.notifyDataSetChanged();

                default:
                    break;
            }
    }

    /**
     * Raises the adapter's starting flag, which the timed runnable from dismissDialogLater lowers
     * again; any earlier start alert is closed first, so only one is open.
     */
    private void dispStartDialog()
    {
        LogUtil.IN();

        mAdapter.setStartingFlag(true);

        if (mStartAlertDialog != null)
        {
                mStartAlertDialog.dismissDialog();
                mStartAlertDialog = null;
        }
        mStartAlertDialog = new DialogManager(getContext());
        mStartAlertDialog.createAlertDialog(DialogManager.Alert.ALERT_ALLZONESTEREO_START, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Only the field is cleared on a button press; the timed runnable keeps its own
                // reference and still dismisses that dialog later.
                mStartAlertDialog = null;
                SoundEffect.start(SoundEffect.CLICK);
            }
        });
        mStartAlertDialog.show();
    }

    /**
     * Works like dispStartDialog for the stop alert but leaves the starting flag alone.
     */
    private void dispStopDialog()
    {
            LogUtil.IN();
            if (mStopAlertDialog != null)
            {
                    mStopAlertDialog.dismissDialog();
                    mStopAlertDialog = null;
            }

            mStopAlertDialog = new DialogManager(getContext());
            mStopAlertDialog.createAlertDialog(DialogManager.Alert.ALERT_ALLZONESTEREO_STOP, new DialogInterface.OnClickListener()
            {
                    public void onClick(DialogInterface dialog, int which)
                    {
                            mStopAlertDialog = null;
                            SoundEffect.start(SoundEffect.CLICK);
                    }
            });
            mStopAlertDialog.show();
    }

    /**
     * Keeps a single pending dismissal: an earlier runnable is cancelled and its dialog closed at
     * once before the new one is scheduled. The runnable lowers the adapter's starting flag and
     * dismisses the dialog passed in here.
     */
    private void dismissDialogLater(long delayMillis, final DialogManager dialog)
    {
            if (mRunnable != null)
            {
                    mHandler.removeCallbacks(mRunnable);
                    if (mDialogManager != null)
                    {
                            mDialogManager.dismissDialog();
                    }
            }
            mDialogManager = dialog;
            mRunnable = new Runnable()
            {
                    @Override
                    public void run()
                    {
                        mAdapter.setStartingFlag(false);

                        dialog.dismissDialog();
                        LogUtil.d("calling dismiss");
                    }
            };
            mHandler.postDelayed(mRunnable, delayMillis);
    }
}
