/*
 * Base for setup function screens that share an explanation text, a gray-out overlay and a
 * contents area. Subclasses pass the container view to initialize(View), which binds these fields,
 * shows the gray-out and empties the contents area. enableGrayOutView and the protected fields can
 * be used only after that call.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public abstract class SetupFuncBaseLayoutView extends Setup.SetupViewBase {

	protected TextView mExpTextView;
	private RelativeLayoutEx mGrayOutViewArea;
	private RelativeLayoutEx mGrayOutTextViewArea;
	protected TextView mGrayOutTextView;
	protected LinearLayoutEx mContentsViewArea;

	public SetupFuncBaseLayoutView(Context context) {
		this(context, null);
	}

	public SetupFuncBaseLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(View v) {
		mExpTextView = (TextView)(v.findViewById(R.id.explanation_text_view));

		mGrayOutViewArea = (RelativeLayoutEx) v.findViewById(R.id.gray_out_area);
		mGrayOutTextViewArea = (RelativeLayoutEx) v.findViewById(R.id.gray_out_text_view_area);
		mGrayOutTextView = (TextView) v.findViewById(R.id.gray_out_text_view);
		enableGrayOutView(true);

		mContentsViewArea = (LinearLayoutEx) v.findViewById(R.id.contents_area);
		mContentsViewArea.removeAllViews();
	}

	/**　グレーアウト表示の切替を行う */
	public void enableGrayOutView(boolean isVisible) {
		// GONE rather than INVISIBLE, so a hidden overlay takes no space; the gray-out text itself
		// is left unchanged.
		int visibility = isVisible ? View.VISIBLE : View.GONE;
		mGrayOutViewArea.setVisibility(visibility);
		mGrayOutTextViewArea.setVisibility(visibility);
	}
}
