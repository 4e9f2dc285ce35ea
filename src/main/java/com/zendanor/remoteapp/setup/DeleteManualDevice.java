/*
 * Runs a setup screen whose button removes a manually added renderer from the stored settings and
 * confirms with a toast. The title variable shows the renderer's IP address when the XML marks the
 * view as manually added, and its friendly name otherwise. initialize must run before the title is
 * read, because it is what fills mSetupRenderer. The view also has a text auto-sizing routine that
 * runs on size changes.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SettingControl;

public class DeleteManualDevice extends Setup.SetupViewBase implements View.OnClickListener {

	/**
	 * Set only by the XML constructor from the manualAdded attribute. The code-only constructor
	 * leaves it false.
	 */
	private boolean mIsManualAdded = false;

	private int mModelType;

	public DeleteManualDevice(Context context) {
		super(context);
	}

	public DeleteManualDevice(Context context, AttributeSet attrs) {
		super(context, attrs);
		refrectAttr(context, attrs);
	}

	/**
	 * Set parameter from xml
	 * @param context
	 * @param attrs
	 */
	private void refrectAttr(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DeviceSetup);
		mIsManualAdded = typedArray.getBoolean(R.styleable.DeviceSetup_manualAdded, false);
		// The TypedArray is recycled right after the single read so that the framework can reuse
		// it.
		typedArray.recycle();
	}

	@Override
	public void initialize(Object obj) {
		// The renderer is captured once here, and the delete handler below removes this captured
		// instance.
		mSetupRenderer = getRendererInfo();
		Button black = (Button) findViewById(R.id.setup_delete_manual_device);
		black.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletion goes ahead only when the device list's selection check passes and a
				// renderer exists. Otherwise the click does nothing, not even the sound.
				if (DeviceList.getManualDeviceSelectCheck()) {
					SoundEffect.start(SoundEffect.CLICK);
					if (mSetupRenderer != null) {
						SettingControl ctrl = SettingControl.getInstance(getContext());
						ctrl.deleteMenualRenderer(mSetupRenderer);
						ShowDeleteDeviceToast();
					}
				}
			}

		});
	}

	/**
	 * Only plays the click sound. The delete button gets its own listener in initialize.
	 */
	@Override
	public void onClick(View v) {
		SoundEffect.start(SoundEffect.CLICK);
	}

	private RendererInfo mSetupRenderer;

	@Override
	public int getTitle() {
		return R.string.wd_delete_this_device;
	}

	@Override
	public CharSequence getTitleVariable() {
		CharSequence result = "";
		if (mSetupRenderer != null) {
			if (mIsManualAdded == true) {
				result = mSetupRenderer.getIpAddress();
			} else {
				result = mSetupRenderer.getFriendlyName();
			}

		}
		return result;
	}

	/**
	 * The toast uses a custom TextView at size 26 in the static-area text color and stays up for
	 * the long duration.
	 */
	private void ShowDeleteDeviceToast() {
		TextView textView = new TextView(getContext());
		textView.setText(R.string.wd_completed);
		textView.setTextSize(26);
		int color = getContext().getResources().getColor(R.color.static_area_text);
		textView.setTextColor(color);

		// Show Toast
		Toast toast = new Toast(getContext());
		toast.setView(textView);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		LogUtil.IN();

		super.onSizeChanged(w, h, oldw, oldh);

		// Auto-sizing is skipped whenever this view reference is null.
		if (mBdRemoteCode != null) {
			int newSize = setAutoSizedText(mBdRemoteCode, (int) mDefaultFontSize);
			TextView textview = (TextView) mBdRemoteCode;
			textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
		}
	}

	/**
	 * Tries text sizes from 100 px down to 9 px and takes the first (largest) one whose text
	 * height fits the view height and whose width fits 90% of the view width, capped at def_px.
	 * For example, with def_px 30, a first fit at 35 returns 30 and a first fit at 20 returns 20.
	 * If nothing fits, def_px is returned. The view must be a TextView for the cast.
	 */
	private int setAutoSizedText(View view, final int def_px) {
		final float VIEW_IMG_SCALE = 0.9f;
		final int TEXT_LIMIT_SIZE = 8;

		if (view != null) {
			float wd_img = view.getMeasuredWidth() * VIEW_IMG_SCALE;
			int ht_img = view.getMeasuredHeight();

			Paint paint = new Paint();
			for (int ii = 100; ii > TEXT_LIMIT_SIZE; ii--) {
				paint.setTextSize(ii);
				Paint.FontMetrics fontMetrics = paint.getFontMetrics();
				// Text height is the size of the ascent plus the descent, which is the full line
				// box of the font.
				int ht_text = (int) (Math.abs(fontMetrics.ascent) + fontMetrics.descent);
				int wd_text = (int) paint.measureText(((TextView) view).getText().toString());
				if ((ht_img > ht_text) && (wd_img > wd_text)) {
					if (ii > def_px) {
						return def_px;
					} else {
						return ii;
					}
				}
			}
		}
		return def_px;
	}

	private View mBdRemoteCode;
	private View mDeleteThisDevice;
	private float mDefaultFontSize = 0;
}
