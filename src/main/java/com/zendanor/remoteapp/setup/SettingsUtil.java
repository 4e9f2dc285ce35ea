/*
 * Static helpers that prepare setup-menu rows. The set* methods look up a row already in
 * parentView by id, make it visible, set its text and wire a click listener, while the create*
 * methods inflate a row, wire it and append it to parent. Where a row leads to another screen, the
 * Setup.SetupViews target is stored as a view tag, so one shared listener can tell taps apart by
 * reading the tag of the clicked view.
 */
package com.zendanor.remoteapp.setup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TwoLineListItem;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.widget.LeftCheckedTextView;

public final class SettingsUtil {
	private SettingsUtil() {
		// prevents from instantiation
	}
	/** static view manipulation */

	static TwoLineListItem setTwoTextArrowView(View parentView, View.OnClickListener l,
			int resId, int stringResId, Setup.SetupViews mSetupView) {
		// Only the arrow button is made clickable and tagged here; the second text line is
		// cleared.
		TwoLineListItem twoLineListItem = (TwoLineListItem) parentView
				.findViewById(resId);

		twoLineListItem.setVisibility(View.VISIBLE);

		// arrow button.
		View nextButton = twoLineListItem.findViewById(R.id.btn_next);
		nextButton.setClickable(true);
		nextButton.setOnClickListener(l);
		nextButton.setTag(mSetupView);

		// text1
		twoLineListItem.getText1().setText(stringResId);
		// text2
		twoLineListItem.getText2().setText("");
		return twoLineListItem;
	}

	/**
	 * Unlike the two-line variant, the whole row is clickable and carries the tag, and the inner
	 * text view is returned rather than the row.
	 */
	static View setTextArrowView(View parentView, View.OnClickListener l, int resId,
			int stringResId, Setup.SetupViews mSetupView) {
		LinearLayout twoLineListItem =
				(LinearLayout) parentView.findViewById(resId);

		twoLineListItem.setVisibility(View.VISIBLE);
		twoLineListItem.setClickable(true);
		twoLineListItem.setOnClickListener(l);
		twoLineListItem.setTag(mSetupView);

		View itemText = twoLineListItem.findViewById(R.id.item_text);
		((TextView)itemText).setText(stringResId);
		return itemText;
	}
	// text : arrow  (2)
	static View setTextArrowView2(View parentView, View.OnClickListener l, int resId, int stringResId, Setup.SetupViews mSetupView, int show) {

		// Does everything setTextArrowView does, then sets the arrow's visibility to show, which
		// should be View.VISIBLE, INVISIBLE or GONE; btn_next must be an ImageView for the cast.
		View itemText = setTextArrowView(parentView, l, resId, stringResId, mSetupView);

		// arrow button.
		LinearLayout twoLineListItem =
			(LinearLayout) parentView.findViewById(resId);

		ImageView nextButton = (ImageView) twoLineListItem.findViewById(R.id.btn_next);
		nextButton.setVisibility(show);

		return itemText;
	}

	static CheckedTextView setCheckedTextView(View parentView, View.OnClickListener l, int resId, int stringResId) {
		CheckedTextView checkedTextView = (CheckedTextView) parentView.findViewById(resId);

		checkedTextView.setVisibility(View.VISIBLE);
		// Only the text, check mark drawable and listener are set; the caller sets the checked
		// state.
		checkedTextView.setCheckMarkDrawable(R.drawable.button_checkbox);
		checkedTextView.setOnClickListener(l);
		checkedTextView.setText(stringResId);
		return checkedTextView;
	}

	static View setTextView(View parentView, View.OnClickListener l, int resId, int stringResId) {
		LinearLayout linearLayout =
			(LinearLayout) parentView.findViewById(resId);

		linearLayout.setVisibility(View.VISIBLE);
		linearLayout.setOnClickListener(l);

		View itemText = linearLayout.findViewById(R.id.item_text);
		((TextView)itemText).setText(stringResId);
		// Returns the row itself, whereas setTextArrowView returns its text view; no tag is set.
		return linearLayout;
	}

	static LeftCheckedTextView setLeftCheckedTextView(View parentView, View.OnClickListener l, int resId, int stringResId) {
		LeftCheckedTextView leftCheckedTextView = (LeftCheckedTextView) parentView.findViewById(resId);

		leftCheckedTextView.setVisibility(View.VISIBLE);
		leftCheckedTextView.setCheckMarkDrawable(R.drawable.button_checkbox);
		leftCheckedTextView.setText(stringResId);
		leftCheckedTextView.setOnClickListener(l);

		return leftCheckedTextView;
	}

	static LeftCheckedTextView createCheckboxTextArrowView(LayoutInflater inflater, ViewGroup parent, View.OnClickListener l, String string, Setup.SetupViews mSetupView){
		// Inflated with attachToRoot false and then added to the end of parent, so rows appear in
		// call order.
		View checkboxTextArrowView = inflater.inflate(R.layout.setup_item_checkbox_text_arrow, parent, false);
		LeftCheckedTextView leftCheckedTextView = (LeftCheckedTextView) checkboxTextArrowView.findViewById(R.id.list_item);
		leftCheckedTextView.setCheckMarkDrawable(R.drawable.button_checkbox);
		leftCheckedTextView.setText(string);
		leftCheckedTextView.setOnClickListener(l);

		CheckboxTextArrowViewHolder holder = new CheckboxTextArrowViewHolder();
		holder.mSetupView = mSetupView;
		holder.mLeftCheckedTextView = leftCheckedTextView;

		// The same listener serves the checkbox and the arrow. The checkbox carries no tag, while
		// the arrow's tag is the holder, so the listener can open holder.mSetupView and still
		// reach the checkbox.
		View nextButton = checkboxTextArrowView.findViewById(R.id.btn_next);
		if(mSetupView != null){
			nextButton.setClickable(true);
			nextButton.setOnClickListener(l);
			nextButton.setTag(holder);
		}else{
			// Without a target the arrow is removed from the layout and gets no tag or listener.
			nextButton.setVisibility(View.GONE);
		}

		parent.addView(checkboxTextArrowView);

		return leftCheckedTextView;
	}

	public static CheckedTextView createCheckboxTextView(LayoutInflater inflater, ViewGroup parent, View.OnClickListener l, String string) {
		View checkboxTextView = inflater.inflate(R.layout.setup_item_text_checkbox, parent, false);
		// The inflated root is itself the CheckedTextView, so this cast depends on that layout's
		// root type.
		CheckedTextView checkedTextView = (CheckedTextView) checkboxTextView;
		checkedTextView.setCheckMarkDrawable(R.drawable.button_checkbox);
		checkedTextView.setText(string);
		checkedTextView.setOnClickListener(l);

		parent.addView(checkboxTextView);

		return checkedTextView;
	}

	/**
	 * Tag for an arrow button: the screen to open plus the checkbox of the same row.
	 */
	static class CheckboxTextArrowViewHolder {
		Setup.SetupViews mSetupView;
		LeftCheckedTextView mLeftCheckedTextView;
	}

}
