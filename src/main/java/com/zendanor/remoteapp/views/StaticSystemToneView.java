/*
 * Home-screen button for tone settings that shows or hides itself according to the current
 * renderer's tone control capability and opens a tone dialog when clicked. refresh stores the
 * manager, sets the visibility and label, and installs the click listener. A click runs
 * systemToneDialog, which refreshes again and then builds one of two dialog types chosen by model
 * name. Any open dialog is dismissed when the view is paused or when zone 1 reports a power state
 * other than HomeControl.POWER_ON.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneSetupInfo;
import com.zendanor.remoteapp.widget.CommonDialog;

public class StaticSystemToneView extends StaticButtonBase
{

	/**
	 * These two fields hold the newer and the older tone dialog. Each keeps the last dialog of its
	 * kind so that onPaused and the power handler can dismiss it.
	 */
	private ToneControlTypeSysHiFiDialog          mToneControlTypeSysHiFiDialog;
    private ToneControlDialog                     mToneControlTypeSysHiFiDialogOld;
	private DlnaManagerCommon                     mDlnaManagerCommon;
	private Resources                             mResources;
	
	public StaticSystemToneView( Context aContext, AttributeSet aAttrs, int aDefStyle )
    {
        super( aContext, aAttrs, aDefStyle );
    }
	
	public StaticSystemToneView( Context aContext, AttributeSet aAttrs )
    {
        super( aContext, aAttrs );
        mResources = aContext.getResources();
    }

    public StaticSystemToneView( Context aContext )
    {
        super( aContext );
    }
    
    @Override
    public void refresh(DlnaManagerCommon aDlnaManagerCommon)
    {
        super.refresh( aDlnaManagerCommon );
        mDlnaManagerCommon = aDlnaManagerCommon;
        RendererInfo ri = aDlnaManagerCommon.getRenderer();
        // With no renderer, the visibility and label stay as they were; the click listener below
        // is still installed.
        if (ri != null )
        {
        	DeviceZoneSetupInfo.ToneControl mToneControl = ri.getDeviceZoneCapabilitySetupInfo().getToneControl();
        	if( null != mToneControl  && mToneControl.isControl() )
        	{
        		// Renames the button only when the SysHiFi02 setting is present; otherwise the
        		// current label stays.
        		if( ri.getDeviceZoneCapabilitySetupInfo().getToneControl().getToneControlSetSysHiFi02() != null )
                {
        			setName( mResources.getString( R.string.wd_tone_caps ) );
                }
        		setVisibility( VISIBLE );
        	}
        	else
        		setVisibility( GONE );
        }
	
		setButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View aView )
            {
                SoundEffect.start( SoundEffect.CLICK );
                LogUtil.IN();
                systemToneDialog();
            }
        });
    }

    public void systemToneDialog()
    {
        // Re-reads the renderer through refresh, so the dialog matches the current device rather
        // than the one seen at the last refresh.
        refresh(mDlnaManagerCommon);
        RendererInfo ri = mDlnaManagerCommon.getRenderer();
        if( ri == null )
        {
            return;
        }
        String modelName = ri.getModelName();
        LogUtil.d("modelName ="+modelName);
        // A case-insensitive match on these two model names selects the older ToneControlDialog;
        // every other model name gets ToneControlTypeSysHiFiDialog.
        if(modelName.equalsIgnoreCase("M-CR610") || modelName.equalsIgnoreCase("M-CR510") ){
            mToneControlTypeSysHiFiDialogOld = new ToneControlDialog( getContext(), R.style.AnimDialogBgDim );
            mToneControlTypeSysHiFiDialogOld.refresh(mDlnaManagerCommon);
            mToneControlTypeSysHiFiDialogOld.show( CommonDialog.ShowSide.HORIZONTAL_CENTER );
        }else{
            mToneControlTypeSysHiFiDialog = new ToneControlTypeSysHiFiDialog( getContext(), R.style.AnimDialogBgDim );
            mToneControlTypeSysHiFiDialog.refresh(mDlnaManagerCommon);
            mToneControlTypeSysHiFiDialog.show( CommonDialog.ShowSide.HORIZONTAL_CENTER );
        }
       
	}
    
    @Override
    public void onPaused()
    {
        // Closes an open tone dialog before the pause is passed on.
        if( mToneControlTypeSysHiFiDialog != null && mToneControlTypeSysHiFiDialog.isShowing() ) {
        	mToneControlTypeSysHiFiDialog.dismiss();
  		}
        if( mToneControlTypeSysHiFiDialogOld != null && mToneControlTypeSysHiFiDialogOld.isShowing() ) {
        	mToneControlTypeSysHiFiDialogOld.dismiss();
  		}
        super.onPaused();
    }
    
    @Override
    public void onPowerChanged( int aZone, int aPower )
    {
        // Only zone 1 power changes close dialogs; other zones go straight to the base class.
        if( aZone == 1 )
        {
            refresh( aPower );
        }

        super.onPowerChanged( aZone, aPower );
    }
    
    // Closes the tone dialog for any power state other than 0
    private void refresh( int aPower )
    {
        if( aPower != HomeControl.POWER_ON )
        {
            if( mToneControlTypeSysHiFiDialog != null && mToneControlTypeSysHiFiDialog.isShowing() ) 
                mToneControlTypeSysHiFiDialog.dismiss();
            if( mToneControlTypeSysHiFiDialogOld != null && mToneControlTypeSysHiFiDialogOld.isShowing() ) 
                mToneControlTypeSysHiFiDialogOld.dismiss();
        }
    }
}
