/*
 * Home-screen button that opens the system favorites dialog. Its click action is installed only in
 * refresh, which also stores the manager and fetches the HomeScreen from EventRelayListener. Each
 * click sends a Source Select analytics event, plays the click sound and asks the home screen to
 * show the dialog.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.FavoriteListDialogRightAddTo;

public class StaticSystemFavoritesView extends StaticButtonBase
{
	private DlnaManagerCommon             mDlnaManagerCommon;
	public boolean                        mIsEdit;
	private FavoriteListDialogRightAddTo  mFavoriteListDialog;
	
	private HomeScreen                    mHomeScreen = null;
    
    public StaticSystemFavoritesView( Context aContext, AttributeSet aAttrs, int aDefStyle )
    {
        super( aContext, aAttrs, aDefStyle );
    }
    
    public StaticSystemFavoritesView( Context aContext, AttributeSet aAttrs )
    {
        super( aContext, aAttrs );
    }

    public StaticSystemFavoritesView( Context aContext )
    {
        super( aContext );
    }
	
	@Override
    public void refresh(DlnaManagerCommon aDlnaManagerCommon)
    {
        super.refresh( aDlnaManagerCommon );
        
        mDlnaManagerCommon = aDlnaManagerCommon;
        // mHomeScreen stays null until the first refresh. The click handler reads the field at
        // click time, so it uses the value from the latest refresh.
        mHomeScreen = EventRelayListener.getHomeScreen();
		
		setButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View aView )
            {
            	
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl,
                        "Source Select", "Favorites", 0);
                SoundEffect.start( SoundEffect.CLICK );
                LogUtil.IN();
                mHomeScreen.systemFavoriteDialog();
            }
        });
    }

}
