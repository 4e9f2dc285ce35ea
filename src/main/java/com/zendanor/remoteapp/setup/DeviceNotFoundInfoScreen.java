/*
 * Runs the screen shown when no receiver was found, offering a troubleshooting link, a demo-mode
 * button and, on tablets, a close button. initialize puts the phone's manufacturer and model into
 * the help text, builds a clickable span over the link text and wires the buttons. Navigation
 * depends on the form factor: on a tablet it resets to the settings view and pushes the target
 * view, while on a phone it pushes the target directly. In China or Hong Kong locales the link
 * opens a support page in the browser instead.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.Locale;

public class DeviceNotFoundInfoScreen extends Setup.SetupViewBase {

	/**
	 * Wraps the context seen during construction. It is used only to start the browser intent.
	 */
	final Context wrapperContext = new ContextWrapper(getContext());
	/**
	 * Filled in initialize and read later by the click handlers.
	 */
	Boolean isTablet = false;

	public DeviceNotFoundInfoScreen(Context context) {
		super(context);
	}

	public DeviceNotFoundInfoScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private static final int TITLEBAR_TITLE = R.string.wd_brand_management_setup_title_avr_not_found_dev;

	@Override
	public void initialize(Object obj) {

		TextView textView1 = (TextView) findViewById(R.id.textView_main);
		TextView textView2 = (TextView) findViewById(R.id.textView1);
		Button demoButton = (Button) findViewById(R.id.demo_button);
		ImageButton closeButton = (ImageButton) findViewById(R.id.close_button);

		// Manufacturer and model are joined with one space and formatted into the second help
		// text.
		String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
		Object[] args = { deviceName };

		textView2.setText(getResources().getString(R.string.wd_troubleshoot_txt2, args));

		isTablet = SettingControl.isTablet(getContext());

		// the close Button is only made visible on a tablet
		if (isTablet) {
			// On phones the close button keeps whatever visibility the layout gives it.
			closeButton.setVisibility(View.VISIBLE);
		}

		// Support Link
		String temptxt1 = getResources().getString(R.string.wd_troubleshoot_txt1);
		String temptxt2 = getResources().getString(R.string.wd_troubleshoot_link);

		// The link text is appended after a space so that it can be found and spanned. For
		// example, "Need help?" plus "Support" gives "Need help? Support", indexOf returns 11 and
		// the span covers 11 to 18.
		String fullText = temptxt1 + " " + temptxt2;
		String linkText = getResources().getString(R.string.wd_troubleshoot_link);

		SpannableString mySpannableString = new SpannableString(fullText);
		ClickableSpan myClickableSpan = new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				// The country comes from the default locale, so a device set to zh-CN or zh-HK
				// takes the browser path.
				Locale locale = Locale.getDefault();
				String countryISO = locale.getCountry();
				if (countryISO.equals("CN") || countryISO.equals("HK")) {
					supportLinkForChina();
				} else {
					if (isTablet) {
						// show TroubleShooting Viewer a a tablet
						Setup.ViewChanger viewChanger = mViewChanger.get();
						if (viewChanger != null) {
							viewChanger.showFirstView(Setup.SetupViews.VIEW_S02_SETTINGS, null);
							viewChanger.showNextView(0, Setup.SetupViews.VIEW_S19_CAN_NOT_FIND_AVR);
						}
					} else {
						showNextView(Setup.SetupViews.VIEW_S19_CAN_NOT_FIND_AVR);
					}
				}
			}
		};

		// indexOf finds the first occurrence, so the span lands on the link only while the first
		// sentence does not contain the link text itself.
		int indexNum = fullText.indexOf(linkText);

		mySpannableString.setSpan(myClickableSpan, indexNum, indexNum + linkText.length(), Spannable.SPAN_POINT_MARK);

		textView1.setText(mySpannableString);
		// LinkMovementMethod is what lets the ClickableSpan receive taps. Without it the link text
		// is inert.
		textView1.setMovementMethod(LinkMovementMethod.getInstance());

		// demo mode start Button
		demoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isTablet) {
					// show Demo Viewer a a tablet
					Setup.ViewChanger viewChanger = mViewChanger.get();
					if (viewChanger != null) {
						viewChanger.getCurrent();
						viewChanger.showFirstView(Setup.SetupViews.VIEW_S02_SETTINGS, null);
						viewChanger.showNextView(0, Setup.SetupViews.VIEW_S12_DEMO_MODE);
					}
				} else {
					showNextView(Setup.SetupViews.VIEW_S12_DEMO_MODE);
				}
			}
		});

		// close Button
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Setup.ViewChanger viewChanger = mViewChanger.get();
				if (viewChanger != null) {
					viewChanger.showFirstView(Setup.SetupViews.VIEW_S02_SETTINGS, null);
					viewChanger.showNextView(0, Setup.SetupViews.VIEW_S07_DEVICE_LIST);
				}
			}
		});
	}

	@Override
	public int getTitle() {
		return TITLEBAR_TITLE;
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	/*****************************************************
	 * function : supportLinkForChina set String supportUrlForChina according
	 * to brand, and intent for browser in China region or Hongkong
	 *****************************************************/
	public void supportLinkForChina() {
		// The package-name prefix chooses between the two support pages.
		String supportUrlForChina = null;
		String pkgName = getContext().getPackageName();

		if (pkgName.startsWith("com.zendanor.DenonAVRRemote")) {
			supportUrlForChina = "https://www.brand-one.example/zh-cn/support/product-support.html";
		} else {
			supportUrlForChina = "https://www.brand-two.example/zh-cn/support/product-support.html";
		}

		// The action string is the standard VIEW action, so the system hands the page URL to a
		// browser.
		Intent ii = new Intent("android.intent.action.VIEW", Uri.parse(supportUrlForChina));
		wrapperContext.startActivity(ii);
	}
}
