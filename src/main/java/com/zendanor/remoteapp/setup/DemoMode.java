/*
 * Runs the demo-mode setup screen, which switches the app to a built-in demo renderer. When the
 * package name contains "HiFi", it hides the start button and adds two clickable rows, each
 * picking a different entry of the demo renderer list. In every other package the rows area is
 * hidden and the single start button picks an entry chosen by package-name prefix. Both paths set
 * the renderer as current, reset HomeStatusHolder, set control zone 1, flag the renderer change
 * and leave setup through showNextView with VIEW_NONE.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.DemoRenderer;
import com.zendanor.remoteapp.views.HomeStatusHolder;

public class DemoMode extends Setup.SetupViewBase implements View.OnClickListener {

	private Button mStartDemo = null;

	private static final int TITLEBAR_TITLE = R.string.wd_demo_mode;
	/**
	 * Kept for package-name checks, string lookup and the demo renderer list in the click
	 * handlers.
	 */
	private Context mContext;
	private ViewGroup mContentView;
	private View mSystemDemoView;
	private View mNetworkDemoView;
	private LayoutInflater mInflater;

	public DemoMode(Context context) {
		super(context);
		mContext = context;
	}

	public DemoMode(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void initialize(Object obj) {
		mStartDemo = (Button) findViewById(R.id.button_start_demo);
		mContentView = (ViewGroup) findViewById(R.id.contents_veiw);
		// Cleared first so that running initialize again does not stack duplicate rows.
		mContentView.removeAllViews();
		mInflater = LayoutInflater.from(getContext());

		String pkgName = mContext.getPackageName();
		if (pkgName.contains("HiFi")) {
			Resources resources = mContext.getResources();

			TextView explanation = (TextView) findViewById(R.id.demo_explanation);
			String text = resources.getString(R.string.wd_demo_mode_explanation_hifi);
			explanation.setText(text);

			mStartDemo.setVisibility(View.GONE);
			mSystemDemoView = initLayout(R.string.wd_demo_mini_system);
			mNetworkDemoView = initLayout(R.string.wd_demo_network_audio_player);
		} else {
			mContentView.setVisibility(View.GONE);
		}

		if (mStartDemo != null) {
			mStartDemo.setOnClickListener(this);
		}
	}

	private View initLayout(int textLabelResId) {
		// Inflated against this view with attachToRoot false so that the layout parameters
		// resolve, then added to mContentView explicitly.
		View view = mInflater.inflate(R.layout.setup_item_text_value_arrow_right_pain, this, false);
		TextView tv = (TextView) view.findViewById(R.id.item_text);
		tv.setText(mContext.getString(textLabelResId));
		mContentView.addView(view);
		view.setClickable(true);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffect.start(SoundEffect.CLICK);
				LogUtil.IN();

				RendererInfo rendererInfoArray[] = DemoRenderer.getDemoRendererList(mContext);

				RendererInfo rendererInfo;
				// The clicked view is compared with the stored fields: the mini-system row maps to
				// index 0 and any other row to index 1. The fields are set after initLayout
				// returns, which is before any click can happen.
				if (v == mSystemDemoView) {
					rendererInfo = rendererInfoArray[0];
				} else {
					rendererInfo = rendererInfoArray[1];
				}

				// set default device
				setRendererInfo(rendererInfo);

				// clear context
				HomeStatusHolder.init();
				rendererInfo.setControlZone(1);
				HomeStatusHolder.setIsChangeRenderer(true);

				showNextView(Setup.SetupViews.VIEW_NONE, null);

			}
		});

		return view;
	}

	@Override
	public void onClick(View v) {
		int targetIndex;

		SoundEffect.start(SoundEffect.CLICK);

		// Paused clicks still play the sound but switch nothing.
		if (isPaused()) {
			return;
		}

		// Each of the two listed package prefixes selects index 0, and any other package selects
		// index 1.
		String pkgName = mContext.getPackageName();
		if (pkgName.startsWith("com.zendanor.DenonAVRRemote")) {
			targetIndex = 0;
		} else if (pkgName.startsWith("com.zendanor.MarantzAVRRemote")) {
			targetIndex = 0;
		} else {
			targetIndex = 1;
		}

		RendererInfo rendererInfoArray[] = DemoRenderer.getDemoRendererList(getContext());
		// A null or empty demo list only logs an error and leaves the screen as it is.
		if (rendererInfoArray != null && rendererInfoArray.length > 0) {
			RendererInfo rendererInfo = rendererInfoArray[targetIndex];

			// set default device
			setRendererInfo(rendererInfo);
			// clear context
			HomeStatusHolder.init();
			rendererInfo.setControlZone(1);
			HomeStatusHolder.setIsChangeRenderer(true);

			showNextView(Setup.SetupViews.VIEW_NONE, null);
		} else {
			LogUtil.e("Not exist demo rendererInfo");
		}

	}

	@Override
	public int getTitle() {
		return TITLEBAR_TITLE;
	}

	@Override
	public CharSequence getTitleVariable() {
		// This title has no variable part.
		return null;
	}
}
