/*
 * Holds two HomeStaticButtonsView variants, one for AV receivers and one for other devices, and
 * refresh() shows exactly one of them according to the renderer type. Zone changes are forwarded
 * to both, so the hidden variant keeps the same zone. refresh() uses the child references loaded
 * by onFinishInflateEx() and leaves visibility unchanged when there is no renderer.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class HomeStaticButtonsArea extends RelativeLayoutEx {

	public HomeStaticButtonsArea(final Context context) {
		super(context);
	}

	public HomeStaticButtonsArea(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeStaticButtonsArea(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();

		mHomeStaticButtonsAVRView = (HomeStaticButtonsView)findViewById(R.id.home_static_buttons);

		mHomeStaticButtonsSYSHIFIView = (HomeStaticButtonsView)findViewById(R.id.home_static_syshifi_buttons);
	}

	@Override
	public void refresh(final DlnaManagerCommon dlnaManagerCommon) {
		super.refresh(dlnaManagerCommon);

		mDlnaManagerCommon = dlnaManagerCommon;
		
		final RendererInfo setupRenderer = mDlnaManagerCommon.getRenderer();
		
		if ( setupRenderer != null ) {
			
			// An AV receiver shows the AVR button set; any other renderer type shows the alternate
			// set.
			if ( setupRenderer.isTypeAvReceiver() ) {
					
				mHomeStaticButtonsAVRView.setVisibility(View.VISIBLE);
				
				mHomeStaticButtonsSYSHIFIView.setVisibility(View.GONE);
			}
			else {
				
				mHomeStaticButtonsAVRView.setVisibility(View.GONE);
				
				mHomeStaticButtonsSYSHIFIView.setVisibility(View.VISIBLE);			
			}
		}	
		
	}	
	
	/**
	 * Each child is updated only if it was found at inflation.
	 */
	public void setZone(final int zone) {
		if (mHomeStaticButtonsAVRView != null) {
			mHomeStaticButtonsAVRView.setZone(zone);
		}
		
		if (mHomeStaticButtonsSYSHIFIView != null) {
			mHomeStaticButtonsSYSHIFIView.setZone(zone);
		}
	}

	private HomeStaticButtonsView mHomeStaticButtonsAVRView;
	private HomeStaticButtonsView mHomeStaticButtonsSYSHIFIView;
	private DlnaManagerCommon mDlnaManagerCommon;	
}
