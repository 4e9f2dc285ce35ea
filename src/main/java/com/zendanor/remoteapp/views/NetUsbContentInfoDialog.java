/*
 * Shows the text of one NetUsbItem in the shared content-info dialog and reports the item's list
 * position as its content info. Add-to-favorite is reported as disabled.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;

import com.zendanor.remoteapp.LogUtil;

import java.util.ArrayList;

public class NetUsbContentInfoDialog extends ContentInfoDialogBase {

	private NetUsbItem mNetUsbItem = null;
	/**
	 * -1 until setPosition() is called; getContentInfo() returns it as is.
	 */
	private int mPosition = -1;

	static private ArrayList<String> mEnableAddtoFavoriteFunction = new ArrayList<String>();
	static {
		mEnableAddtoFavoriteFunction.add("SiriusXM");
		mEnableAddtoFavoriteFunction.add("Pandora");
	}
	private static ArrayList<String> mEnableAddtoFavoriteChFlag = new ArrayList<String>();
	static {
		mEnableAddtoFavoriteChFlag.add("cpP");
		mEnableAddtoFavoriteChFlag.add("cpsP");
		mEnableAddtoFavoriteChFlag.add("p{");
		mEnableAddtoFavoriteChFlag.add("ps{");
	}


	public NetUsbContentInfoDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refresh();
	}

	public void setNetUsbItem(NetUsbItem item) {
		mNetUsbItem = item;
		// refresh() runs here and in onCreate(), so the text is right whichever of the two happens
		// first.
		refresh();
	}

	public void setPosition(int position) {
		mPosition = position;
	}
	
	public int getPosition() {
		return mPosition;
	}

	@Override
	protected String getContentText() {
		String text = "";
		if (mNetUsbItem != null) {
			text = text + mNetUsbItem.getText();
		}
		return text;
	}
	
	@Override
	protected boolean isEnableAddFavorite() {
		// Always false, so the base dialog's add-to-favorite option is off for these items.
		boolean ret = false;
		LogUtil.d("isEnableAddFavorite ret:"+ret);
		return ret;
	}

	@Override
	protected Object getContentInfo() {
		// Returns the position boxed as an Integer, not the item itself.
		return mPosition;
	}
}
