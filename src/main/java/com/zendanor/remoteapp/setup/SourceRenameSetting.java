/*
 * Setup page that lists the renderer's input sources so each can be renamed, with a button that
 * restores the default names. refresh obtains the renderer and a HomeControl and registers the
 * rename listener. initLayout then rebuilds one inflated row for each enabled or grayed-out
 * parameter in the current rename status. On models whose type is positive, an edit goes through
 * OnEditListener, which shows progress and sends the new name; onSourceRenameChanged hides that
 * progress, and onSetDefaultsDone rebuilds the list. On other models, tapping a name opens the
 * demo alert, and whether that alert is showing is saved and restored across view rearrangement.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SourceRenameListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SourceRenameStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.DialogManager;

public class SourceRenameSetting extends Setup.SetupViewBase implements View.OnClickListener
{
	/**
	 * Key under which onPreViewRearrange stores whether the alert is showing, read back by
	 * onPostViewRearrange.
	 */
	private static final String KEY_SAVE_ALERT_DEMO = "Key_Save_ZoneSettings_Alert_Demo";

	RendererInfo mRendererInfo;
	private ViewGroup mContents;
	private LayoutInflater mInflater;
	private DialogManager mDialog;
	Button mSetDefaults;
	/**
	 * True when the renderer's model type is above 0; decides whether rows accept edits or open
	 * the alert instead.
	 */
	private boolean mEditable;
	TextView textViewErrorMessage;
	/**
	 * Read from the rename capability in initLayout and passed to every row created after that.
	 */
	Boolean isAutoRenameAvailable=false;
	private HomeControl mHomeControl;

	public SourceRenameSetting(Context context)
	{
		super(context);
	}

	public SourceRenameSetting(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onPaused()
	{
		super.onPaused();

		// Closes progress and any open alert, then releases the home control; refresh must run
		// again to recreate the control and re-register the listener.
		dismissProgress();
		if (mDialog != null) {
			mDialog.dismissDialog();
			mDialog = null;
		}
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
	}
	@Override
	public void initialize(Object param)
	{
		mInflater = LayoutInflater.from(getContext());
		mContents = (ViewGroup) findViewById(R.id.contents_veiw);

		mSetDefaults = (Button) findViewById(R.id.set_defaults);
		mSetDefaults.setOnClickListener(this);

		textViewErrorMessage = (TextView) findViewById(R.id.gray_out_text_view);
	}

	@Override
	public void refresh(DlnaManagerCommon manager)
	{
		RendererInfo renderer = manager.getRenderer();
		// With no renderer, mRendererInfo becomes null but the existing rows stay as they are.
		mRendererInfo = renderer;
		if (renderer != null) {
			int modelType = renderer.getModelType();
			mEditable = modelType > 0;
			// Reuses a home control from getHomeControl when one exists, otherwise creates one
			// with this page as its owner.
			mHomeControl = getHomeControl(this);
			if (mHomeControl == null) {
				mHomeControl = manager.createHomeControl(this);
			}
			mHomeControl.setSourceRenameListener(mSourceRenameListener);
			initLayout();
		}
	}

	private void initLayout()
	{
		// All rows are cleared first, so repeated calls from refresh and onSetDefaultsDone do not
		// duplicate entries.
		if (mContents != null) {
			mContents.removeAllViews();
		}
		if (mRendererInfo != null) {
			  mRendererInfo.getDeviceInformation();
			  isAutoRenameAvailable=mRendererInfo.getDeviceCapabilitySetupRename().isAvailableAutoSourceRename();
		}
		boolean isItemPresent=false;
		// Without a home control, nothing is listed and neither the message nor the button changes
		// visibility.
		if(mHomeControl!=null){
			SourceRenameStatus sourceRenameStatus = mHomeControl.getSourceRename();
			if (sourceRenameStatus != null) {
				ParamStatus paramStatusList[] = sourceRenameStatus.getParamStatusList();
				if (paramStatusList != null && paramStatusList.length>0) {
					// Add each element of ParamStatus array to Setup list
					for(ParamStatus paramStatus : paramStatusList) {
						if(paramStatus != null) {
							int ctrl = paramStatus.getControl();
							// only controls of type 2 or 1 are listed
							if(ctrl == ParamStatus.CONTROL_ENABLE||ctrl == ParamStatus.CONTROL_GRAYOUT){
								// Name and value are trimmed before being handed to the row.
								String name = paramStatus.getParamName();
								String value = paramStatus.getValue();
								createItemSourceRenameSetting(name.trim(), value.trim());
								isItemPresent=true;
							}
						}
					}
				}
			}
			// If at least one row was added, the message is hidden and the defaults button shown;
			// a status containing only other control types shows the message and hides the button.
			if(isItemPresent){
				textViewErrorMessage.setVisibility(View.GONE);
				mSetDefaults.setVisibility(View.VISIBLE);
			}else{
				TextView textViewErrorMessage = (TextView) findViewById(R.id.gray_out_text_view);
				textViewErrorMessage.setVisibility(View.VISIBLE);
				mSetDefaults.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Inflates a source rename item and adds it to the contents view.
	 */
	private ItemSourceReNameSetting createItemSourceRenameSetting(String funcName, String value) {
		LogUtil.IN();
		// Inflated against this view for layout parameters but not attached to it; the row is
		// added to mContents below.
		ItemSourceReNameSetting layout = (ItemSourceReNameSetting) mInflater.inflate(R.layout.setup_item_source_rename_setting, this, false);
		String defaultName = getDefaultNameInputSource(funcName);
		// 12 is the length limit used only when no renderer info is present; otherwise the rename
		// capability supplies it.
		int maxLength=12;
		if(mRendererInfo != null) {
			maxLength = mRendererInfo.getDeviceCapabilitySetupRename().getMaxLength();
		}
		layout.init(mHomeControl, funcName, defaultName, value, maxLength,isAutoRenameAvailable);
		// Editable rows report edits through OnEditListener; on other models, a click on the name
		// field opens the alert instead.
		if(mEditable) {
			LogUtil.d("mEditable");
			layout.setActionListener(new OnEditListener());
		} else {
			LogUtil.d("!mEditable");
			((EditText) layout.findViewById(R.id.setup_item_name_edit)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundEffect.start(SoundEffect.CLICK);
					showAlertDemo();
				}
			});
		}
		layout.setEditable(mEditable);
		mContents.addView(layout);
		LogUtil.d("layout.getRenamedName() = " + layout.getRenamedName());
		return layout;
	}

	/**
	 * Returns the default input source name for the given function name,
	 * or the function name itself if none is found.
	 */
	private String getDefaultNameInputSource(String funcName) {
		if (mRendererInfo != null) {
			// Search the source list of zone 0
			for (DeviceInputSource.Source element : mRendererInfo.getDeviceInformation().getDeviceZoneCapability(0).getInputSource().getSourceList()) {
				if(element.getFuncName().equals(funcName)) {
					return element.getDefaultName();
				}
			}
		}
		return funcName;
	}

	@Override
	public void onClick(View v) {
		SoundEffect.start(SoundEffect.CLICK);
		switch(v.getId()) {
		case R.id.set_defaults:
			// The outcome arrives through onSetDefaultsDone, which rebuilds the list.
			if (mHomeControl != null) {
				//command for set defaults of source rename
				mHomeControl.setSourceReameDefault();
			}
			break;
		default:
			break;
		}
	}

	// Listener for source rename results
	private SourceRenameListener mSourceRenameListener  = new SourceRenameListener() {

		@Override
		public void onSetDefaultsDone(String sceneName)
		{
			LogUtil.IN();
			LogUtil.d("message = " + sceneName);
			// Rebuilds the rows so they show the restored default names.
			initLayout();
		}

		@Override
		public void onRenamedSourceArrayObtained(String sceneName)
		{
			LogUtil.IN();
			LogUtil.d("message = " + sceneName);
		}
	};

	private class OnEditListener implements ItemSourceReNameSetting.OnActionListener
	{
		@Override
		public void onAction(TextView view, String id)
		{
			// id identifies the source within the row; the analytics event is sent before the
			// rename command.
			String name = view.getText().toString();
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
					"Inputs - Source Rename", "",0);
			LogUtil.d("name = " + name);
			// The progress shown here stays until onSourceRenameChanged calls dismissProgress.
			showProgress();
			mHomeControl.editSourceReame(id, name);
		}
	}

	@Override
	public int getTitle()
	{
		return R.string.wd_source_rename;
	}

	@Override
	public CharSequence getTitleVariable()
	{
		return null;
	}

	@Override
	public void onSourceRenameChanged(String funcName, String name)
	{
		dismissProgress();
	}

	@Override
	public void onPreViewRearrange(SaveStates save)
	{
		super.onPreViewRearrange(save);
		// Records whether the alert is up so onPostViewRearrange can reopen it after the views are
		// rebuilt; the soft keyboard is hidden as well.
		boolean showing = mDialog != null && mDialog.isShowing();
		save.save(this, KEY_SAVE_ALERT_DEMO, Boolean.valueOf(showing));
		hideIME();
	}

	@Override
	public void onPostViewRearrange(SaveStates save)
	{
		super.onPostViewRearrange(save);
		boolean showing = save.getBoolValue(this, KEY_SAVE_ALERT_DEMO, false);
		if (showing) {
			showAlertDemo();
		}

	}

	private void showAlertDemo()
	{
		// Any earlier dialog is dismissed first, so mDialog only ever holds one alert.
		if (mDialog != null) {
			mDialog.dismissDialog();
			mDialog = null;
		}
		mDialog = new DialogManager(getContext());
		mDialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Closing the alert clears mDialog and resets the executing flag in
				// HomeStatusHolder.
				mDialog = null;
				SoundEffect.start(SoundEffect.CLICK);
				LogUtil.d(getContext().getString(R.string.wd_sentence_28));
				HomeStatusHolder.setFunctionExecuting(false);
			}
		});
		mDialog.show();
	}
}
