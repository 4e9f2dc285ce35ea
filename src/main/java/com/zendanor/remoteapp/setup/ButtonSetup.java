/*
 * A settings view that lets the user assign one of the renderer's shortcut functions to each of
 * eight remote buttons. initialize loads the stored ButtonInfo array, wires the reset button and
 * the grid, and draws the grid by looking up each slot's function among the renderer's shortcuts.
 * Tapping a cell records its position and opens a popup list of shortcuts. Picking one overwrites
 * that slot, saves the whole array through SettingControl and redraws the grid. The reset button,
 * after confirmation, refills every slot from the renderer's default list, and the selection and
 * popup survive view rearrangement through SaveStates.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.ShortcutGridAdapter;
import com.zendanor.remoteapp.adapter.ShortcutSetupAdapter;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.settings.ButtonInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.ButtonGrid;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.PopupListDialog;

import java.util.List;

public class ButtonSetup extends Setup.SetupViewBase implements View.OnClickListener
{
	/**
	 * onPreViewRearrange stores state under these keys and onPostViewRearrange reads it back, so
	 * the two methods must use the same keys.
	 */
	private static final String KEY_SAVE_SELECTED = "Key_Save_ButtonSetup_Selected";
	private static final String KEY_SAVE_SELECT_POS = "Key_Save_ButtonSetup_SelectPos";
	private static final String KEY_SAVE_SHORTCUTLIST_DIALOG = "Key_Save_ButtonSetup_ShortcutList";

	private static final int TITLEBAR_TITLE = R.string.wd_buttons;
	/**
	 * showGridIconList and setToDefault index slots 0 to 7, so mButtonInfos and the renderer's
	 * default list must each hold at least this many entries.
	 */
	private static final int NUMBER_OF_SHORTCUT = 8;

	private ButtonGrid mButtonGrid;
	private Button mButtonSet;
	/**
	 * In-memory copy of the slot assignments. After every change the whole array is written back
	 * with setButtonSettings.
	 */
	private ButtonInfo[] mButtonInfos;

	private LinearLayout mFocusImageLayout;
	private ImageView mFocusImage;

	/**
	 * Created on the first grid tap and reused afterwards; onPostViewRearrange may replace it with
	 * a saved instance.
	 */
	private PopupListDialog mShortcutList;
	/**
	 * Index of the slot tapped last. ShortcutListItemClickListener overwrites this entry.
	 */
	private int mSelectedButton;
	/**
	 * True while the popup is open and the tapped slot is highlighted.
	 */
	private boolean mSelected = false;

	public ButtonSetup(Context context)
	{
		super(context);
	}

	public ButtonSetup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onPaused()
	{
		super.onPaused();

		dismissProgress();

		// Closes the popup so it is not left showing over a paused view.
		if(mShortcutList != null && mShortcutList.isShowing()){
			mShortcutList.dismiss();
		}
	}

	@Override
	public void onClick(View v)
	{
		SoundEffect.start(SoundEffect.CLICK);
		// While paused, clicks are ignored, though the click sound has already played.
		if(isPaused() == false){
			if(v.equals(mButtonSet)){
				DialogManager dlgManager = new DialogManager(getContext());
				dlgManager.createConfirmDialog(DialogManager.Confirm.CONFIRM_SET_TO_DEFAULT, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Defaults are only applied on the positive button; any other button just
						// closes the dialog.
						if(which == DialogInterface.BUTTON_POSITIVE){
							SoundEffect.start(SoundEffect.CLICK);
							setToDefault();
						}
					}
				});
				dlgManager.show();
			}
		}
	}

	@Override
	public void initialize(Object arg)
	{
		// The argument 1 is the same value passed on every read and write of button settings in
		// this class.
		mButtonInfos = SettingControl.getInstance().getButtonSettings(this.getRendererInfo(), 1);

		mButtonSet = (Button)findViewById(R.id.settings_buttonsetup_button);
		mButtonSet.setOnClickListener(this);

		mFocusImageLayout = (LinearLayout)findViewById(R.id.settings_buttonsetup_focused_layout);
		mFocusImage = (ImageView)mFocusImageLayout.findViewById(R.id.settings_buttonsetup_focused);

		mButtonGrid = (ButtonGrid)findViewById(R.id.settings_buttonsetup_buttons_grid);
		mButtonGrid.setGridItemClickListener(new GridItemClickListener());

		// Must run last, because it reads both mButtonInfos and mButtonGrid.
		showGridIconList(getRendererInfo());

	}

	@Override
	public int getTitle()
	{
		return TITLEBAR_TITLE;
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	private void showGridIconList(RendererInfo info)
	{
		// Turns each slot's stored function name and category into the renderer's ShortcutInfo. A
		// new adapter is built on each call, so the grid always shows the current mButtonInfos.
		ShortcutInfo[] shortcutInfos = new ShortcutInfo[NUMBER_OF_SHORTCUT];
		for(int i=0; i<NUMBER_OF_SHORTCUT; i++){
			String func = mButtonInfos[i].getFunctionName();
			shortcutInfos[i] = info.getShortcutByFunctionName(1, mButtonInfos[i].getCategory(), func);
		}

		ShortcutGridAdapter adapter = new ShortcutGridAdapter(getContext(), getRendererInfo(), shortcutInfos, true, null, null, R.layout.button_item_setup);
		mButtonGrid.setShortcutGridAdapter(adapter);
	}

	private void showShortcutSourceList(ShortcutInfo info)
	{
		if(mShortcutList == null ){
			mShortcutList = new PopupListDialog(this.getContext(), R.style.AnimDialog, R.layout.list_popup_nodivider);
			mShortcutList.setTitle(R.string.wd_sentence_17);
		}
		// A tap while the list is already showing does nothing here, although
		// GridItemClickListener has already updated mSelectedButton.
		if(mShortcutList.isShowing() == false){

			ShortcutSetupAdapter adapter = new ShortcutSetupAdapter(getContext(), getRendererInfo(), info);
			mShortcutList.setArrayAdapter(adapter);

			// The listeners are reattached before every show, which keeps a reused dialog pointed
			// at this view.
			setShortcutListListeners();
			mShortcutList.show(CommonDialog.ShowSide.LEFT_END);

			setShortcutButtonSelected(true);
		}
	}

	private void setToDefault()
	{
		RendererInfo rendererInfo = getRendererInfo();

		List<ShortcutInfo> defLst = rendererInfo.getShortcutListDefault();

		for(int i=0; i<NUMBER_OF_SHORTCUT; i++){
			// A null default still fills the slot, using the not-selected shortcut, so all eight
			// slots are rewritten.
			ShortcutInfo def = defLst.get(i);
			if (def == null) {
				def = ShortcutInfo.getNotSelectShortcut();
			}
			mButtonInfos[i] = new ButtonInfo(def.getFunctionName(),
											 def.getShortcutDispName(),
											 def.getCategory());
		}

		// Saves first, then redraws, so the grid reflects what was stored.
		SettingControl.getInstance().setButtonSettings(rendererInfo, 1, mButtonInfos);

		showGridIconList(rendererInfo);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// The layout editor preview skips the font sizing.
		if(isInEditMode()){
			return;
		}

		final float DEFAULT_FONT_SIZE = 15;
		Resources res = getContext().getResources();
		// The cap scales the 15-unit base by the display's scaledDensity; for example, a
		// scaledDensity of 2.0 gives a 30 px limit.
		float size = res.getDisplayMetrics().scaledDensity * DEFAULT_FONT_SIZE;

		size = setAutoSizedText(mButtonSet, (int)size);
		mButtonSet.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)size);
	}

	// Returns the largest font size that fits the view, unless that exceeds defaultFontSize.
	private int setAutoSizedText(View v, int defaultFontSize)
	{
		// Tries sizes from 100 px down to 9 px, keeping the first whose text is strictly shorter
		// than the view's height and narrower than 90% of its width. If the largest fitting size
		// is 40 and the cap is 30, the loop breaks at 40 and the cap, 30, is returned. If 20 is
		// the largest that fits, 20 is returned. When nothing fits, the cap is returned.
		final int DEF_FONT_SIZE = 100;
		final int MIN_FONT_SIZE = 8;
		final float SCALE = 0.9f;

		float maxWidth = v.getMeasuredWidth() * SCALE;
		int maxHeight = v.getMeasuredHeight();

		for(int size= DEF_FONT_SIZE; size>MIN_FONT_SIZE; size--){
			Paint paint = new Paint();
			paint.setTextSize(size);

			Paint.FontMetrics fm = paint.getFontMetrics();
			int textHeight = (int)( Math.abs(fm.ascent) + fm.descent );

			// v must be a TextView; the Button passed from onSizeChanged is one.
			CharSequence cs = ((TextView)v).getText();
			int textWidth = (int)paint.measureText(cs.toString());

			if(maxHeight > textHeight
				&& maxWidth > textWidth){
				if(size > defaultFontSize){
					break;
				}
				return size;
			}
		}
		return defaultFontSize;
	}

	private class GridItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			LogUtil.d("onGridItemClick(" + position + ")");
			SoundEffect.start(SoundEffect.CLICK);
			mSelectedButton = position;

			// The grid item is the ShortcutInfo already resolved for that slot. It is passed on so
			// the list can be built around the current choice.
			ShortcutInfo shortcutInfo = (ShortcutInfo)parent.getAdapter().getItem(position);

			showShortcutSourceList(shortcutInfo);
		}
	}

	private class ShortcutListItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			SoundEffect.start(SoundEffect.CLICK);
			LogUtil.d("onShortcutListItemClick(" + position + ")");

			ShortcutInfo info = (ShortcutInfo) parent.getItemAtPosition(position);
			// A null item is ignored, and the popup stays open.
			if (info == null) {
				return;
			}

			RendererInfo rendererInfo = getRendererInfo();
			// Replaces only the tapped slot, then saves the whole array and redraws the grid.
			mButtonInfos[mSelectedButton] = new ButtonInfo(info.getFunctionName(),
														   info.getShortcutDispName(),
														   info.getCategory());
			SettingControl.getInstance().setButtonSettings(rendererInfo, 1, mButtonInfos);

			showGridIconList(rendererInfo);

			mShortcutList.dismiss();
		}
	}

	private void setShortcutButtonSelected(boolean selected)
	{
		LogUtil.d("setShortcutButtonSelected :"+selected);
		mSelected = selected;

		updateShortcutGridSelected();
	}

	private void updateShortcutGridSelected()
	{
		LogUtil.d("updateShortcutGridSelected pos:"+mSelectedButton+",selected:"+mSelected);
		// Can be reached before initialize has assigned the grid, so there is nothing to update
		// yet.
		if(mButtonGrid == null){
			return;
		}
		if(mSelected){
			mButtonGrid.setSelectPosition(mSelectedButton);
		}
		else {
			mButtonGrid.clearSelectPosition();
		}
	}

	private void setShortcutListListeners()
	{
		// The click listener writes to this view's mButtonInfos, so it is set again whenever the
		// dialog is shown or restored.
		mShortcutList.setListItemClickListener(new ShortcutListItemClickListener());
		mShortcutList.setOnDismissListener(new DialogInterface.OnDismissListener(){

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				setShortcutButtonSelected(false);
			}});
	}

	@Override
	public void onPreViewRearrange(SaveStates saveStates) {
		super.onPreViewRearrange(saveStates);

		saveStates.save(this, KEY_SAVE_SELECT_POS, mSelectedButton);
		saveStates.save(this, KEY_SAVE_SELECTED, mSelected);
		// Saves the dialog object itself, so the same instance can be shown again after
		// rearrangement.
		saveStates.save(this, KEY_SAVE_SHORTCUTLIST_DIALOG, mShortcutList);
	}

	@Override
	public void onPostViewRearrange(SaveStates saveStates) {
		super.onPostViewRearrange(saveStates);

		mSelectedButton = saveStates.getIntValue(this, KEY_SAVE_SELECT_POS, mSelectedButton);
		mSelected = saveStates.getBoolValue(this, KEY_SAVE_SELECTED, mSelected);
		mShortcutList = (PopupListDialog)saveStates.getClassValue(this, KEY_SAVE_SHORTCUTLIST_DIALOG, PopupListDialog.class);
		// If no popup was ever created, there is no dialog to restore.
		if(mShortcutList == null){
			return;
		}
		setShortcutListListeners();
		// The popup is reopened and the slot highlighted only if it was open when the state was
		// saved.
		if(mSelected){
			mShortcutList.show(CommonDialog.ShowSide.LEFT_END);
			updateShortcutGridSelected();
		}
	}
}
