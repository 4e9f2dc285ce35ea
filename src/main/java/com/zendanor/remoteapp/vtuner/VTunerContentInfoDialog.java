/*
 * Shows a content-info dialog for one vTuner list item. It takes the item's display text from the
 * field that fits its subtype, returns the item itself as the content info, and turns off adding
 * to favorites. Both onCreate and setItemBase call refresh, so the item can be set before or after
 * the dialog is created.
 */
package com.zendanor.remoteapp.vtuner;

import android.content.Context;
import android.os.Bundle;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.views.ContentInfoDialogBase;
import com.zendanor.remoteapp.vtuner.data.DirectoryItem;
import com.zendanor.remoteapp.vtuner.data.DisplayItem;
import com.zendanor.remoteapp.vtuner.data.ItemBase;
import com.zendanor.remoteapp.vtuner.data.RadioStationItem;
import com.zendanor.remoteapp.vtuner.data.ShowItem;
import com.zendanor.remoteapp.vtuner.data.ShowOnDemandItem;

public class VTunerContentInfoDialog extends ContentInfoDialogBase
{
	/**
	 * Stays null until setItemBase is called; getContentText then returns null.
	 */
	private ItemBase mItemBase = null;
	
	public VTunerContentInfoDialog(Context context, int theme)
	{
		super(context, theme);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		refresh();
	}
	
	public void setItemBase(ItemBase itemBase)
	{
		mItemBase = itemBase;
		
		refresh();
	}

	@Override
	protected String getContentText()
	{
		String ret = null;
		// Each subtype gives its label from a different getter. Any type not listed here, or null,
		// yields null.
		if (mItemBase instanceof DirectoryItem) {
			DirectoryItem item = (DirectoryItem) mItemBase;
			ret = item.getTitle();
		} else if (mItemBase instanceof RadioStationItem) {
			RadioStationItem item = (RadioStationItem) mItemBase;
			ret = item.getName();
		} else if (mItemBase instanceof ShowOnDemandItem) {
			ShowOnDemandItem item = (ShowOnDemandItem) mItemBase;
			ret = item.getName();
		} else if (mItemBase instanceof DisplayItem) {
			DisplayItem item = (DisplayItem) mItemBase;
			ret = item.getText();
		} else if (mItemBase instanceof ShowItem) {
			ShowItem item = (ShowItem) mItemBase;
			ret = item.getShowName();
		}
		return ret;
	}

	/**
	 * Adding to favorites is always off for vTuner items.
	 */
	@Override
	protected boolean isEnableAddFavorite()
	{
		LogUtil.d("isEnableAddFavorite ret:" + false);
		return false;
	}

	@Override
	protected Object getContentInfo()
	{
		return mItemBase;
	}

}
