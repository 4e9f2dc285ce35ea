/*
 * Recolors the picker's texts by walking its view tree. It sets the given color resource on each
 * text view and, from Android 10, on each number picker.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * TimePicker whose hour, minute and AM/PM texts take a color of the app.
 */
public class CustomTextColorTimePicker extends TimePicker {

	public CustomTextColorTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTimePickerTextColor(int colorResId) {
		setTextColor(this, getResources().getColor(colorResId, getContext().getTheme()));
	}

	private static void setTextColor(ViewGroup group, int color) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// NumberPicker.setTextColor exists only from Android 10. A NumberPicker is still a
			// ViewGroup, so it is also descended into below.
			if (child instanceof NumberPicker && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				((NumberPicker) child).setTextColor(color);
			}
			if (child instanceof TextView) {
				((TextView) child).setTextColor(color);
			} else if (child instanceof ViewGroup) {
				setTextColor((ViewGroup) child, color);
			}
		}
	}
}
