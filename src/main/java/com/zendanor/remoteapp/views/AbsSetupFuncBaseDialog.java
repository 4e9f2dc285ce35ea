/*
 * A dialog base that sets up a shared frame: an explanation area hidden until setExpText is
 * called, and a contents area that is emptied so subclasses can add their own views.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class AbsSetupFuncBaseDialog extends CommonDialog {

	private RelativeLayoutEx mExpViewArea;
	protected TextView mExpTextView;
	protected LinearLayoutEx mContentsViewArea;

	public AbsSetupFuncBaseDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.setup_func_dialog_common);

		mExpViewArea = (RelativeLayoutEx) findViewById(R.id.explanation_area);
		mExpTextView = (TextView) findViewById(R.id.explanation_text_view);
		mExpViewArea.setVisibility(View.GONE);

		mContentsViewArea = (LinearLayoutEx) findViewById(R.id.contents_area);
		// Any children the layout defines in the contents area are removed, so subclasses start
		// with an empty area.
		mContentsViewArea.removeAllViews();

	}

	/**
	 * Each call shows the explanation area again and replaces its text.
	 */
	public void setExpText(String text){
		mExpViewArea.setVisibility(View.VISIBLE);
		mExpTextView.setText(text);
	}
}
