package com.zendanor.remoteapp.option.channellevel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The room picture of the channel level dialog; holds one RoomParts per speaker position.
 */
public class RoomView extends RelativeLayout {

	public RoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<RoomParts> getRoomPartsList() {
		List<RoomParts> list = new ArrayList<RoomParts>();
		addRoomParts(this, list);
		return list;
	}

	private static void addRoomParts(ViewGroup group, List<RoomParts> list) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RoomParts) {
				list.add((RoomParts) child);
			} else if (child instanceof ViewGroup) {
				addRoomParts((ViewGroup) child, list);
			}
		}
	}

	/**
	 * @return the selected part, or null when none is selected
	 */
	public RoomParts checkSelectedParts() {
		for (RoomParts parts : getRoomPartsList()) {
			if (parts.isSelected()) {
				return parts;
			}
		}
		return null;
	}
}
