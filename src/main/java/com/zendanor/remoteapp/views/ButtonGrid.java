/*
 * Grid of shortcut buttons that marks one adapter position as selected. Since only visible rows
 * exist as child views, the mark is reapplied after every layout pass.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zendanor.remoteapp.adapter.ShortcutGridAdapter;
import com.zendanor.remoteapp.settings.SettingControl;

/**
 * Grid of shortcut (input source) buttons; one button can be shown as selected.
 */
public class ButtonGrid extends GridView {
	/**
	 * Adapter position of the selected button, not a child index.
	 */
	private int mSelectPosition = ShortcutGridAdapter.INVALID_POSITION;

	public ButtonGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShortcutGridAdapter(ShortcutGridAdapter adapter) {
		// Column count is read from the settings each time an adapter is attached.
		setNumColumns(SettingControl.getShortcutGridColums(getContext()));
		setAdapter(adapter);
	}

	public void setGridItemClickListener(AdapterView.OnItemClickListener listener) {
		setOnItemClickListener(listener);
	}

	public void setGridItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		setOnItemLongClickListener(listener);
	}

	public void setSelectPosition(int position) {
		mSelectPosition = position;
		updateSelected();
	}

	public void clearSelectPosition() {
		setSelectPosition(ShortcutGridAdapter.INVALID_POSITION);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// Reapplied after each layout because scrolling recycles child views onto other positions.
		updateSelected();
	}

	private void updateSelected() {
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			// Child i shows position first + i; with first visible 6 and selection 8, only child 2
			// is selected.
			getChildAt(i).setSelected(first + i == mSelectPosition);
		}
	}
}
