/*
 * Shows the renderer's picture modes in a list, with the current mode checked and bold, plus two
 * text panes: the setup capability and the last read mode. refresh must supply the
 * DlnaManagerCommon before show, because show and initialize dereference it. show creates one
 * PictureModeControl per showing, reads the current mode and builds the list. A tap sends a mode
 * to the device. Device notifications update mCurrentCmdNo and redraw the check marks. dismiss
 * releases the control.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.PictureModeControl;
import com.zendanor.remoteapp.service.PictureModeListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.DeviceSetupInfo.SetupPictureMode;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.Values;
import com.zendanor.remoteapp.service.status.PictureMode;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

import java.util.ArrayList;
import java.util.List;

public class PictureModeDialog extends CommonDialog {
	private DlnaManagerCommon mDlnaManagerCommon = null;
	private PictureMode mPictureMode = null;
	private PictureModeControl mPictureModeControl = null;
	/**
	 * Pairs control creation in show with unInit in dismiss. Repeated show calls therefore reuse
	 * one control. Once cleared, it also makes late notifications be ignored.
	 */
	private boolean mPictureModeCtrlAvailabled = false;
	private SetupPictureMode mSetupPictureMode = null;
	private ImageView mBackBtn = null;
	private TextView mSetupData = null;
	private TextView mGetData = null;
	private VariableSizeTextView mTitle = null;
	private AbsListView mPictureView = null;
	private CustomAdapter mCustomAdapter = null;
	/**
	 * Stays -1 until a mode value is read from the control or a notification.
	 */
	private int mCurrentCmdNo = -1;

	public PictureModeDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.IN();

		setContentView(R.layout.picture_mode);
	}

	@Override
	public void show() {
		super.show();

		LogUtil.IN();

		if (false == mPictureModeCtrlAvailabled) {
			mPictureModeControl = mDlnaManagerCommon.createPictureModeControl(mOnPictureModeListener, true);
			mPictureMode = mPictureModeControl.getPictureMode(false);
			if (null != mPictureMode) {
				mCurrentCmdNo = mPictureMode.getValue();
			}
			mPictureModeCtrlAvailabled = true;
		}

		// Runs on every show, re-finding the views and building a fresh adapter seeded with
		// mCurrentCmdNo.
		initialize();
	}

	@Override
	public void dismiss() {
		LogUtil.IN();

		// Teardown happens before super.dismiss. Clearing the flag makes any onNotify arriving
		// afterwards skip updateDisp.
		if (true == mPictureModeCtrlAvailabled) {
			mPictureModeControl.unInit();
			mPictureModeControl = null;
			mPictureMode = null;
			mSetupPictureMode = null;
			mPictureModeCtrlAvailabled = false;
		}

		super.dismiss();
	}

	protected void initialize() {
		ListAdapter adapt = null;
		final Context context = getContext();
		mSetupPictureMode = mDlnaManagerCommon.getRenderer().getDeviceCapabilitySetupPictureMode();
		mTitle = (VariableSizeTextView)findViewById(R.id.picture_mode_title);
		mTitle.setText(getContext().getString(R.string.picture_mode_title));
		mBackBtn = (ImageView)findViewById(R.id.picture_mode_return);
		mSetupData = (TextView)findViewById(R.id.setup_data);
		mGetData = (TextView)findViewById(R.id.get_data);
		mPictureView = (AbsListView)findViewById(R.id.picture_mode_gridlist);
		// With no capability, the list gets no adapter and the setup pane shows empty values.
		if (null != mSetupPictureMode){
			mCustomAdapter = new CustomAdapter(context, mCurrentCmdNo, mSetupPictureMode.getPictureList(), mSetupPictureMode);
			adapt = mCustomAdapter;
			mPictureView.setAdapter((BaseAdapter)adapt);
			mPictureView.setOnItemClickListener(mOnItemClickListener);
		}
		setSetupData();
		setGetData();
		mBackBtn.setOnClickListener(mClickListener);
	}

	private void setSetupData(){
		String dispName = null;
		String funcName = null;
		List<Values> pictureModeList = new ArrayList<Values>();
		StringBuffer sb = new StringBuffer();
		int control = -1;
		int getPictureMode = -1;
		int setPictureMode = -1;

		if (null != mSetupPictureMode){
			dispName = (null != mSetupPictureMode.getDispName())?mSetupPictureMode.getDispName():null;
			funcName = (null != mSetupPictureMode.getCmdNo())?mSetupPictureMode.getCmdNo():null;
			// A null or empty list keeps the empty ArrayList, so the loop below adds no item
			// lines.
			pictureModeList = (null != mSetupPictureMode.getPictureList()) && (0 < mSetupPictureMode.getPictureList().size())?mSetupPictureMode.getPictureList():pictureModeList;
			// Capability flags print as 1 or 0. The -1 start value survives only when the
			// capability is null and then prints as an empty string, e.g. "Control : ".
			control = (true == mSetupPictureMode.isControl())?1:0;
			getPictureMode = (true == mSetupPictureMode.isEnableGetPictureMode())?1:0;
			setPictureMode = (true == mSetupPictureMode.isEnableSetPictureMode())?1:0;
		}

		sb.append("Setup\n");
		sb.append("Control : " + ((-1 == control)?"":control)+"\n");
		sb.append("DispName : " + ((null == dispName)?"":dispName)+"\n");
		sb.append("FuncName : " + ((null == funcName)?"":funcName)+"\n");
		for(Values item: pictureModeList){
			sb.append("DispName : " + item.getDispName() + "\n");
			sb.append("CmdNo : " + item.getCmdNo() + "\n");
		}
		sb.append("GetPictureMode : " + ((-1 == getPictureMode)?"":getPictureMode)+"\n");
		sb.append("SetPictureMode : " + ((-1 == setPictureMode)?"":setPictureMode)+"\n");

		mSetupData.setText(sb);
	}

	private void setGetData(){
		StringBuffer sb = null;

		// Text and check marks refresh only when status is 1. For any other status the pane keeps
		// its previous text and the list keeps its old highlight.
		if ((null != mPictureMode) && (1 == mPictureMode.getStatus() )){
			sb = new StringBuffer();
			sb.append("GetEcoMode\n");
			sb.append("Status : " + mPictureMode.getStatus() + "\n");
			sb.append("Value : " + mPictureMode.getValue() + "\n");
			mGetData.setText(sb);
			if (null != mCustomAdapter){
				mCustomAdapter.update(mCurrentCmdNo);
				mCustomAdapter.notifyDataSetChanged();
			}
		}
	}

	private void updateDisp(PictureMode pictureMode){
		LogUtil.d("updateDisp : " + pictureMode);
		if (null != pictureMode){
			mPictureMode = pictureMode;
			// The device-reported value becomes the highlighted mode. For example, a notification
			// with value 2 makes setGetData check the item whose cmdNo is 2.
			mCurrentCmdNo = mPictureMode.getValue();
			setGetData();
		}
	}

	/**
	 * Sends the command only. The highlight changes when the device answers through onNotify, not
	 * here.
	 */
	private void setPictureMode(int mode){
		if (null != mPictureModeControl){
			mPictureModeControl.setPictureMode(mode);
		}
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		mDlnaManagerCommon = dlnaManagerCommon;
	}

	private PictureModeListener mOnPictureModeListener = new PictureModeListener() {
		@Override
		public void onNotify(PictureMode pictureMode) {
			if (null != pictureMode && true == mPictureModeCtrlAvailabled){
				LogUtil.d("mOnPictureModeListener, PictureMode Status : " + pictureMode.getStatus());
				updateDisp(pictureMode);
			}
		}

		@Override
		public void onNotifyStatusObtained(PictureMode pictureMode) {
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SoundEffect.start(SoundEffect.CLICK);
			if (null != mCustomAdapter){
				// Position indexes the adapter's list directly. getCmdNoInt receives -1 as its
				// argument.
				int mode = mCustomAdapter.getItemTitle(position).getCmdNoInt(-1);
				setPictureMode(mode);
			}

        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SoundEffect.start(SoundEffect.CLICK);
            switch (view.getId()) {
            	case R.id.picture_mode_return:
            		LogUtil.d("close push");
            		PictureModeDialog.this.dismiss();
            		break;

            	default:
            		break;
            }
        }
    };

	/**
	 * Uses the passed list reference as is, or an empty list when null. A row is checked when its
	 * item's cmdNo equals mCurrentValue.
	 */
	public static class CustomAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private List<Values> mArrayList = new ArrayList<Values>();
        private int mCurrentValue = 0;
		private Context mContext;
		private SetupPictureMode mSetupPictureMode;

        public CustomAdapter(Context context, int currentValue, List<Values> list, SetupPictureMode setupPictureMode) {
            mInflater = LayoutInflater.from(context);
            if (null != list) {
                mArrayList = list;
            }
            mCurrentValue = currentValue;
            mContext = context;
            mSetupPictureMode = setupPictureMode;
        }

        public void update(int currentValue){
        	mCurrentValue = currentValue;
        }

        public Values getItemTitle(int position){
        	return mArrayList.get(position);
        }

        @Override
        public int getCount() {
            return mArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Use tag
            if (convertView == null) {
            	mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.option_list_select, parent, false);
                convertView.setTag(mViewHolder);
            } else {
            	mViewHolder = (ViewHolder)convertView.getTag();
            }
            mViewHolder.mCheckView = (Checkable)convertView;
            mViewHolder.mText = (TextView)convertView.findViewById(R.id.mode_name);

            if (mViewHolder.mText != null) {
                // Get Values.
                String dispName = mArrayList.get(position).getDispName();
                if(null != mSetupPictureMode){
                    // The raw display name is mapped through the capability to a string resource,
                    // so the row shows that resource text instead.
                    int strId = mSetupPictureMode.getPictureListDispNameStringId(dispName);
                    dispName = mContext.getResources().getString(strId);
                }
				mViewHolder.mText.setText(dispName);
            }

            int cmdNo = mCurrentValue;
        	int position_cmdNo = mArrayList.get(position).getCmdNoInt(-1);
            /// Set value.
            if (cmdNo == position_cmdNo) {
        	    mViewHolder.mCheckView.setChecked(true);
        	    if (mViewHolder.mText != null) {
			        mViewHolder.mText.setTypeface(null, Typeface.BOLD);
				}
        	} else {
        		mViewHolder.mCheckView.setChecked(false);
        		if (mViewHolder.mText != null) {
        			mViewHolder.mText.setTypeface(null, Typeface.NORMAL);
				}
        	}
            return convertView;
        }

        /**
         * Like update, this only stores the value. The caller must call notifyDataSetChanged, as
         * setGetData does, for rows to redraw.
         */
        public void setvalue(int value) {
            mCurrentValue = value;
        }

        private ViewHolder mViewHolder = null;
        static class ViewHolder {
            private TextView mText = null;
        	Checkable mCheckView = null;
        }
    }
}
