/*
 * Overlay that inflates a help layout matching the renderer type and hides itself through the home
 * screen when tapped. The constructors call init before any DlnaManagerCommon is set, so nothing
 * is inflated until refresh supplies one.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;

public class HomeHelpView extends CommonRelativeLayout {
	private DlnaManagerCommon mDlnaManagerCommon = null;
	
	public HomeHelpView(Context context) {
        super(context);
        init();
    }
	
    public HomeHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);   
        init();
    }
    
    public HomeHelpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
    	super.refresh(dlnaManagerCommon);
    	mDlnaManagerCommon = dlnaManagerCommon;
    	init();
    }
    
    /**
     * Does nothing without a renderer. The HiFi help is the fallback, and AV receivers get one of
     * two AVR layouts depending on isLEGOAVR.
     */
    private void init(){
    	if(mDlnaManagerCommon != null) {
    		RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
    		if(rendererInfo != null) {
    			int layoutId = R.layout.help_overlay_hifi;
    			if(rendererInfo.isTypeAvReceiver() == true) {
    				layoutId = (rendererInfo.isLEGOAVR() == true ? R.layout.help_overlay_avr_for_heos : R.layout.help_overlay_avr);
    			}
    			LayoutInflater layoutInflater = LayoutInflater.from(getContext());
    			// Clearing children first keeps repeated refresh calls from stacking inflated
    			// layouts.
    			removeAllViewsInLayout();
    			layoutInflater.inflate(layoutId, this);
    			setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					SoundEffect.start(SoundEffect.CLICK);
    					EventRelayListener.getHomeScreen().setHelpVisibility(View.GONE);
    				} 
    			});
    		}
    	}
    }
    
    @Override
    public void onPaused() {
    	uninit();
    	return;
    }
    
    /**
     * Drops the manager so a later init inflates nothing until the next refresh, and hides the
     * help overlay.
     */
    private void uninit(){
    	mDlnaManagerCommon = null;
		EventRelayListener.getHomeScreen().setHelpVisibility(View.GONE);
    	return;
    }
}
