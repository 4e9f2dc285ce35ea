/*
 * Binds one row of the hide-sources settings: a name, an on/off switch and a text shown when the
 * switch is unavailable. init must run after the layout is inflated so it can look up the child
 * views. setItemStatus then fills all of them in one call, and its control code decides whether
 * the switch or the text is visible.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.HomeControl;

public class ItemHideSourcesSetting extends LinearLayout 
{
	
	private HomeControl mHomeControl;
	
	private RelativeLayout mItem = null;
	private TextView mName = null;
	private Switch mSwitch = null;
	private TextView mDisableText = null;
	
	
	public ItemHideSourcesSetting(Context context) 
	{
		super(context);
	}
	
	public ItemHideSourcesSetting(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public void init(HomeControl homeControl) 
	{
		mHomeControl = homeControl;
		
		mItem = (RelativeLayout)findViewById(R.id.item);
		mName = (TextView)findViewById(R.id.item_name);
		mSwitch = (Switch)findViewById(R.id.on_off_switch);
		mDisableText = (TextView)findViewById(R.id.disable_txt);
	}
	
	public void setItemStatus(String itemName, boolean sw, String valueName, int control)
	{
		setName(itemName);
		setSwitchStatus(sw);
		setDisableText(valueName);
		setControlStatus(control);
	}
	
	/**
	 * A null name shows as empty text; any other name is trimmed.
	 */
	private void setName(String name)
	{
		if (mName != null)
		{
			if (name != null)
			{
				mName.setText(name.trim());
			}
			else 
			{
				mName.setText("");
			}
		}
	}
	
	private void setSwitchStatus(boolean sw)
	{
		if (mSwitch != null)
		{
			mSwitch.setChecked(sw);
		}
	}
	
	private void setDisableText(String disableTxt)
	{
		if (mDisableText != null)
		{
			if (disableTxt != null)
			{
				mDisableText.setText(disableTxt.trim());
			}
			else 
			{
				mDisableText.setText("");
			}
		}
	}
	
	private void setControlStatus(int control)
	{
		// Does nothing until init has found all three views, so calling setItemStatus before init
		// only sets what is already bound.
		if (mItem == null
				|| mSwitch == null
				|| mDisableText == null)
		{
			return;
		}
		
		// Code 1 shows the text in place of the switch, code 2 shows the switch, and any other
		// code hides both without changing the row's own visibility.
		switch (control) 
		{
		case 1:// grayout
			mItem.setBackgroundColor(Color.GREEN);
			mItem.setVisibility(VISIBLE);
			mSwitch.setVisibility(GONE);
			mDisableText.setVisibility(VISIBLE);
			break;
			
		case 2:// Enable
			mItem.setBackgroundColor(Color.RED);
			mItem.setVisibility(VISIBLE);
			mSwitch.setVisibility(VISIBLE);
			mDisableText.setVisibility(GONE);
			break;

		default:
			mItem.setBackgroundColor(Color.BLUE);
			mSwitch.setVisibility(GONE);
			mDisableText.setVisibility(GONE);
			break;
		}
	}
	
	/**
	 * Returns the trimmed name as shown, or null before init.
	 */
	public String getName()
	{
		if (mName != null)
		{
			return mName.getText().toString();
		} 
		
		return null;
	}
	
	private void setOnSwithcListtener()
	{
		
	}
}
