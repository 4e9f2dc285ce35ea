/*
 * Lists Dirac Live filter choices, an Off row plus up to three named slots the device reports as
 * enabled, and sends the command number of the row the user taps. refresh reads the renderer
 * capability, rebuilds the list view and, when the capability allows control, reuses or creates a
 * control and requests the current selection and the three slot names. The reply arrives through
 * onNotifyStatusObtained and updateView, which rebuilds the rows, fills mCmdNo so each row
 * position maps to a command number, and highlights the row matching the current selection. mCmdNo
 * is the state shared between updateView and the click handler.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.DiracLiveFilterListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.OptionDiracLiveFilterControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DiracLiveFilterXML;
import com.zendanor.remoteapp.service.status.DiracLiveFilterStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Arrays;
import java.util.List;

public class OptionDiracLiveFilter extends OptionView.OptionViewBase {

    private DlnaManagerCommon mManagerCommon;
    private OptionDiracLiveFilterControl mControl;
    private DiracLiveFilterXML mDevInfoDiracLiveFilterXML;
    private RendererInfo mRendererInfo;
    SetupFuncListItemSingleChoiceAdapter mAdapter;
    private boolean mGetDiracLiveFilter;
	private boolean mSetDiracLiveFilter;
	/**
	 * Row position to command number: slot 0 is Off, later slots follow the enabled names in
	 * order, and unfilled slots hold -1 after updateView.
	 */
	private int [] mCmdNo = new int[4];

    public OptionDiracLiveFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtil.IN();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * A new adapter on every refresh drops the old rows until the next status arrives.
     */
    private void initListView() {
        ListView listView = (ListView) findViewById(R.id.dirac_live_filter_list);
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        listView.setAdapter(mAdapter);
        listView.setScrollingCacheEnabled(false);
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        LogUtil.IN();
        mManagerCommon = dlnaManagerCommon;
        //Get renderer info.
        mRendererInfo = mManagerCommon.getRenderer();
        DiracLiveFilterXML diracLiveFilterXML = mRendererInfo
                .getDeviceCapabilityDiracLiveFilter();
        //Init list view
        initListView();

        // mDevInfoDiracLiveFilterXML is only assigned here, so a renderer without the capability
        // leaves the previous one in place.
        if (null != diracLiveFilterXML) {
            LogUtil.IN();
            mDevInfoDiracLiveFilterXML = diracLiveFilterXML;
            mGetDiracLiveFilter = mDevInfoDiracLiveFilterXML.isGetDiracLiveFilterAvailable();
            mSetDiracLiveFilter = mDevInfoDiracLiveFilterXML.isSetDiracLiveFilterAvailable();
        }

        if (null != mDevInfoDiracLiveFilterXML && mDevInfoDiracLiveFilterXML.isControl()) {
            // An existing control is kept across refreshes; only onPaused clears it.
            if (null == mControl) {
                mControl = mManagerCommon.createDiracLiveFilterControl(mDiracLiveFilterListener, true);
            }
            // The selection and all three names are requested together, since updateView needs all
            // of them to build the rows and find the selected one.
            List<String> paramNames = Arrays.asList(
                    "diraclive",
                    "name1",
                    "name2",
                    "name3"
            );
            mControl.requestDiracLiveFilter(paramNames, true);
        } else {
            LogUtil.d("DeviceInfo error: " + mDevInfoDiracLiveFilterXML);
        }

    }

    /**
     * Returns the localized string when name is a key in the map, otherwise name unchanged.
     */
    private String getLocalizedString(String name) {
        String ret;
        if (DiracLiveFilterXML.sDiracLiveFilterAvrDispNameLocalizeMap.containsKey(name)) {
            int localizedStringId = DiracLiveFilterXML.sDiracLiveFilterAvrDispNameLocalizeMap.get(name);
            ret = getContext().getResources().getString(localizedStringId);
        } else {
            ret = name;
        }

        return ret;
    }

    @Override
    public String getTitleString() {
        return null;
    }

    @Override
    public int getTitleStringId() {
        return R.string.wd_dirac_live_filter;
    }

    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            LogUtil.IN();
            SoundEffect.start(SoundEffect.CLICK);

            // The row is highlighted before the command is sent, without waiting for the device.
            mAdapter.setPosition(position);

			mDevInfoDiracLiveFilterXML.getListCmdNoList();
			// Maps the row to a command number; if name1 is disabled and name2 enabled, row 1
			// sends cmdNoList.get(2).
			String checkedIndex = String.valueOf(mCmdNo[position]);

            // Selects on the manager the renderer captured by refresh before the command is sent.
            mManagerCommon.setRenderer(mRendererInfo);
            ParamStatus status = new ParamStatus("diraclive",checkedIndex);
            mControl.setDiracLiveFilter(status);
        }
    };

    @Override
    public void onPaused() {
        if (null != mControl) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    private DiracLiveFilterListener mDiracLiveFilterListener = new DiracLiveFilterListener() {
        @Override
        public void onNotifyStatusObtained(DiracLiveFilterStatus diracLiveFilterStatus) {
            updateView(diracLiveFilterStatus);
        }

        // Change notifications are ignored; only an obtained status rebuilds the rows.
        @Override
        public void onNotify(DiracLiveFilterStatus diracLiveFilterStatus) {

        }
    };

    private void updateView(DiracLiveFilterStatus diracLiveFilterStatus) {
        // Rows and mCmdNo are reset each time so entries from an earlier status do not remain.
        mAdapter.clearItems();
        Arrays.fill(mCmdNo, -1);
        // Expected to hold at least four command numbers in the order Off, name1, name2, name3;
        // index i here belongs to slot i.
        List<Integer> cmdNoList = mDevInfoDiracLiveFilterXML.getListCmdNoList();
        //Off DiracLiveFilter
        mAdapter.addItem(getContext().getResources().getString(R.string.wd_off));
        mCmdNo[0] = cmdNoList.get(0);
        //name1
        int cmdNoIndex = 1;
        ParamStatus name1Value = diracLiveFilterStatus.getParamStatus("name1");
        if (null != name1Value && ParamStatus.CONTROL_ENABLE == name1Value.getControl())
        {
            mAdapter.addItem(name1Value.getValue().trim());
            mCmdNo[cmdNoIndex++] = cmdNoList.get(1);
        }
        //name2
        ParamStatus name2Value = diracLiveFilterStatus.getParamStatus("name2");
        if (null != name2Value && ParamStatus.CONTROL_ENABLE == name2Value.getControl())
        {
            mAdapter.addItem(name2Value.getValue().trim());
            mCmdNo[cmdNoIndex++] = cmdNoList.get(2);
        }

        //name3
        ParamStatus name3Value = diracLiveFilterStatus.getParamStatus("name3");
        if (null != name3Value && ParamStatus.CONTROL_ENABLE == name3Value.getControl())
        {
            mAdapter.addItem(name3Value.getValue().trim());
            // The last slot needs no increment because no later row follows.
            mCmdNo[cmdNoIndex] = cmdNoList.get(3);
        }

        ParamStatus getdiraclivefilter;
        // Set true when the selection is missing, empty, of unknown control, or of any control
        // value other than 2.
        boolean isnotavailable = false;
        //diraclive
        getdiraclivefilter = diracLiveFilterStatus.getParamStatus("diraclive");

        if (null != getdiraclivefilter)
        {
            LogUtil.d("DiracLiveFilter ParamStatus = " + getdiraclivefilter.getControl());
            LogUtil.d("DiracLiveFilterStatus ParamStatus = " + getdiraclivefilter.getValue());
            LogUtil.d("DiracLiveFilterStatus ParamStatus = " + getdiraclivefilter.getParamName());

            int getdiraclivefilterControl = getdiraclivefilter.getControl();
            String getdiraclivefilterValue = getdiraclivefilter.getValue();
        	if(getdiraclivefilterValue.equals("") || getdiraclivefilterControl == ParamStatus.CONTROL_UNKNOWN)
        	{
        		isnotavailable = true;
        	}
        	else if (2 == getdiraclivefilterControl)
        	{
        		// Only a value found in the capability's command list is looked up; the first
        		// mCmdNo slot holding it gives the highlighted row, and if no enabled row holds
        		// it, no row is highlighted.
        		if(cmdNoList.contains(Integer.parseInt(getdiraclivefilterValue)))
        		{
	        		int i = 0;
	        		for(int value : mCmdNo)
	        		{
	        			if(value == Integer.parseInt(getdiraclivefilterValue))
	        			{
	        				mAdapter.setPosition(i);
	        				break;
	        			}
	        			i++;
	        		}
        		}
			}
        	else
            {
            	isnotavailable = true;
            }
        }
        else
        {
        	isnotavailable = true;
        }

        enableGrayOutView(isnotavailable);
    }

    public void enableGrayOutView(boolean disable) {
        return;
    }
}
