/*
 * Shows a dialog that lists the current renderer's video sources, with a switch that turns
 * selection on or off. refresh() must supply the DlnaManagerCommon before show(), because show()
 * uses it to create a VideoSelectControl, read the first status and build the list. Taps on the
 * switch or on a row send setVideoSelect requests without changing the UI directly. The resulting
 * status comes back through the listener, and updateDisp stores it and redraws. dismiss() releases
 * the control and drops the cached status, so the next show() starts fresh.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.VideoSelectControl;
import com.zendanor.remoteapp.service.VideoSelectListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.VideoSelectStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

import java.util.ArrayList;
import java.util.List;

public class VideoSelectDialog extends CommonDialog {

	public VideoSelectDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Set only by refresh(); show() and initialize() dereference it, so refresh() has to run
	 * first.
	 */
	private DlnaManagerCommon mDlnaManagerCommon = null;

	private VideoSelectStatus mVideoSelect = null;
	private VideoSelectControl mVideoSelectControl = null;
	/**
	 * True from the moment show() creates the control until dismiss() releases it. It stops a
	 * repeated show() from creating a second control, and it makes notifications that arrive after
	 * dismiss() be ignored.
	 */
	private boolean mVideoSelectCtrlAvailabled	= false;

	private Button mCancelBtn = null;
	private VariableSizeTextView mTitle = null;

	private ListView mVideoList = null;

	private ListAdapter mListAdapter = null;

	private RelativeLayoutEx mCheckSwichLayout = null;
	private CheckBox mCheckSwich = null;

	/**
	 * Overlay shown while the switch is off; its touch listener consumes every touch, so list rows
	 * cannot be tapped through it.
	 */
	private RelativeLayoutEx mGrayout = null;

	/**
	 * Mirrors whether the latest status value is 1. A row tap sends it unchanged with the picked
	 * source, and a switch tap sends its inverse.
	 */
	private boolean mAdjust = false;

	private DeviceCapability.DeviceSetupInfo.SetupVideoSelect mSetupVideoSelect = null;

	/**
	 * Shows each source name with an icon taken from the renderer's shortcut lookup, and checks
	 * the row whose name equals the current source value. Data enters only through update();
	 * getItem and getItemId return fixed placeholders, so callers read names through getItemTitle.
	 */
	public static class ListAdapter extends BaseAdapter {

		private ViewHolder mViewHolder = null;
		private LayoutInflater mInflater = null;
		private String mSource = null;
		private List<String> mArrayList = new ArrayList<String>();
		private RendererInfo mRender = null;

		static class ViewHolder {
			private CheckedTextView mBox = null;
			private ImageView mIcon = null;
		}

		public ListAdapter(Context mContext, RendererInfo renderer) {
			mInflater = LayoutInflater.from(mContext);
			mRender = renderer;
		}

		/**
		 * Replaces both the list and the selected source; a list already on screen redraws only
		 * after notifyDataSetChanged.
		 */
		public void update(VideoSelectStatus videoSelect) {
			mArrayList = videoSelect.getSourceList();
			mSource = videoSelect.getSourceValue();
		}

		public String getItemTitle(int position) {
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
			// A recycled row brings its ViewHolder in the tag; only new rows are inflated and
			// given the checkbox drawable.
			View view = convertView;

			if (view == null) {
				mViewHolder = new ViewHolder();
				view = mInflater.inflate(
						R.layout.setup_item_popup_functionlist, null);
				mViewHolder.mBox = (CheckedTextView) view
						.findViewById(R.id.source_name);
				mViewHolder.mBox.setCheckMarkDrawable(R.drawable.button_checkbox);
				mViewHolder.mIcon = (ImageView) view.findViewById(R.id.source_icon);
				view.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) view.getTag();
			}

			ShortcutInfo shortcutInfo = mRender.getShortcutByFunctionName(
					1, 4,
					mArrayList.get(position));
			mViewHolder.mBox.setText(mArrayList.get(position));
			mViewHolder.mIcon.setImageResource(shortcutInfo.getNormalImageId());

			// The checked state is set on every path because a recycled row keeps the state of the
			// item it showed before; a null source leaves all rows unchecked.
			if (mSource != null) {
				if (mSource.equals(mArrayList.get(position))) {
					mViewHolder.mBox.setChecked(true);
				} else {
					mViewHolder.mBox.setChecked(false);
				}
			} else {
				mViewHolder.mBox.setChecked(false);
			}

			return view;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.IN();

		setContentView(R.layout.video_select);
	}

	@Override
	public void show() {
		super.show();
		LogUtil.IN();

		// The control and the first status are created once per show/dismiss cycle; a second
		// show() without dismiss reuses them.
		if (mVideoSelectCtrlAvailabled == false) {
			mVideoSelectControl = mDlnaManagerCommon.createVideoSelectControl(mOnVideoSelectListener, true);
			mVideoSelect = mVideoSelectControl.getVideoSelect(false);
			mVideoSelectCtrlAvailabled = true;
		}

		// Runs after super.show(), which triggers onCreate and setContentView, so the views looked
		// up here exist.
		initialize();
	}

	@Override
	public void dismiss() {
		LogUtil.IN();

		// The flag is cleared here so that late onNotify calls become no-ops once the control is
		// released.
		if (true == mVideoSelectCtrlAvailabled) {
			mVideoSelectControl.unInit();
			mVideoSelectControl = null;
			mVideoSelect = null;
			mSetupVideoSelect = null;
			mVideoSelectCtrlAvailabled = false;
		}

		super.dismiss();
	}

	protected void initialize() {
	    RendererInfo renderer = mDlnaManagerCommon.getRenderer();

	    mSetupVideoSelect = renderer.getDeviceCapabilitySetupVideoSelect();

		mTitle = (VariableSizeTextView) findViewById(R.id.video_select_title);

		mTitle.setText(getContext().getString(R.string.videoselect_title));

		mCancelBtn = (Button) findViewById(R.id.video_select_done);

		mVideoList = (ListView) findViewById(R.id.videolist);

		mCheckSwichLayout = (RelativeLayoutEx) findViewById(R.id.videoselect_swi);

		mCheckSwich = (CheckBox) findViewById(R.id.video_list_check);

		mGrayout = (RelativeLayoutEx) findViewById(R.id.videolist_grayout);

		mListAdapter = new ListAdapter(getContext(), renderer);

		// With no initial status the list gets no adapter; updateDisp attaches it when the first
		// usable status arrives.
		if (mVideoSelect != null) {
			mListAdapter.update(mVideoSelect);
			mVideoList.setAdapter(mListAdapter);
			mVideoList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		}

		// Swallow touches on the gray-out overlay
		mGrayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		setLayout();

		mCheckSwichLayout.setOnClickListener(mClickListener);
		mCancelBtn.setOnClickListener(mClickListener);
	}

	/**
	 * Value 1 enables row clicks and hides the overlay; any other value removes the click listener
	 * and shows the overlay. Without a status nothing changes.
	 */
	private void setLayout() {
		if (mVideoSelect != null) {
			if (mVideoSelect.getValue() == 1) {
				mAdjust = true;
				mCheckSwich.setChecked(true);
				mVideoList.setOnItemClickListener(mOnItemClickListener);
				mGrayout.setVisibility(View.INVISIBLE);
			}
			else {
				mAdjust = false;
				mCheckSwich.setChecked(false);
				mVideoList.setOnItemClickListener(null);
				mGrayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Status 1 is handled as usable: it stores the status, recomputes mAdjust, refreshes the
	 * adapter (attaching it if initialize had none) and reapplies the layout. Any other status
	 * closes the dialog, and null is ignored.
	 */
	private void updateDisp(VideoSelectStatus videoSelectStatus) {
		LogUtil.d("updateDisp : " + videoSelectStatus);
		if (videoSelectStatus != null) {
			int status = videoSelectStatus.getStatus();
			if (status == 1) {
				this.mVideoSelect = videoSelectStatus;
				if (mVideoSelect.getValue() == 1) {
					mAdjust = true;
				} else {
					mAdjust = false;
				}
				mListAdapter.update(this.mVideoSelect);
				if (mVideoList.getAdapter() != mListAdapter) {
					mVideoList.setAdapter(mListAdapter);
					mVideoList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				}
				mListAdapter.notifyDataSetChanged();
				setLayout();
			}
			else {
				dismiss();
			}
		}
	}

	/**
	 * After dismiss() the control is null, so requests become no-ops.
	 */
	private void setVideoSelect(int adjust, String source) {
		if (mVideoSelectControl != null) {
			mVideoSelectControl.setVideoSelect(adjust, source);
		}
	}

	/**
	 * Only stores the manager; the control is created later in show().
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		this.mDlnaManagerCommon = dlnaManagerCommon;
	}

	private VideoSelectListener mOnVideoSelectListener = new VideoSelectListener() {

		@Override
		public void onNotify(VideoSelectStatus videoSelectStatus) {
			if (videoSelectStatus != null) {
				if (true == mVideoSelectCtrlAvailabled) {
					LogUtil.d("mOnVideoSelectListener, videoSelectStatus Status : " + videoSelectStatus.getStatus());
					updateDisp(videoSelectStatus);
				}
			}
		}

		@Override
		public void onNotifyStatusObtained(VideoSelectStatus status) {
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			SoundEffect.start(SoundEffect.CLICK);
			if (mListAdapter != null) {
				String str = mListAdapter.getItemTitle(position);
				// Keeps the current switch state and sends the tapped name; the check mark moves
				// only when the resulting notification reaches updateDisp.
				setVideoSelect(mAdjust == true ? 1 : 0, str);
			}
		}

	};

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);
			switch (v.getId()) {
			case R.id.videoselect_swi:
				LogUtil.d("On/Off swich change push");
				// Sends the inverse of mAdjust with an empty source; for example, with the switch
				// on it sends 0. The checkbox follows later through setLayout.
				setVideoSelect(mAdjust == true ? 0 : 1, "");
				break;

			case R.id.video_select_done:
				LogUtil.d("close push");
				dismiss();
				break;
			}
		}
	};
}
