/*
 * Dialog that lists support regions for the running app's brand and opens the chosen region's
 * support page in a browser. The constructor first uses the package name to choose one of two sets
 * of parallel arrays: page addresses, analytics country names and localized row labels. It then
 * sets the layout and wires up the close button and the list. The position of a tapped row indexes
 * all three arrays, so they must keep the same order and length. Opening a page sends an analytics
 * event, starts a view intent and dismisses the dialog; the close button resets HomeStatusHolder's
 * function-executing flag before dismissing.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.CommonDialog;

class StaticSupportLinkView extends CommonDialog implements View.OnClickListener
{
    private final String                   DENON_URI_CANADA="https://ca.alphasound.example/en-ca/support/home";

     private final String                       DENON_URI_FRANCE="https://www.alphasound.example/fr-fr/support/home";
     
     private final String                       DENON_URI_GERMANY="https://www.alphasound.example/de-de/support/home";
     
     private final String                       DENON_URI_JAPAN="https://www.alphasound-jp.example/ja-jp/support/home";
     
     private final String                       DENON_URI_NETHER="https://www.alphasound.example/nl-nl/support/home";
     
     private final String                       DENON_URI_UK="https://www.alphasound.example/en-gb/support/home";
     
     private final String                       DENON_URI_US="https://usa.alphasound.example/en-us/support/home";
     
     private final String                       DENON_URI_OTHER="https://www.alphasound.example/";
    
    private final String                       MARANTZ_URI_CANADA =
            "https://www.ca.betasound.example/en-CA/support/ServiceCenter";
    
    private final String                       MARANTZ_URI_CHINA =
            "https://www.betasound-cn.example/zh-cn/support/manuals";
    
    private final String                       MARANTZ_URI_FRANCE =
            "https://betasound-fr.helpdesk.example/app";
    
    private final String                       MARANTZ_URI_GERMANY =
            "https://betasound-de.helpdesk.example/app";
     
    private final String                       MARANTZ_URI_ITALY =
            "https://www.betasound.example/it-it/support/support";
    
    private final String                       MARANTZ_URI_JAPAN =
            "https://www.betasound-jp.example/ja-jp/support/support"; 
    
    private final String                       MARANTZ_URI_NETHER =
            "https://betasound-nl.helpdesk.example/app";
    
    private final String                       MARANTZ_URI_POLAND =
            "https://www.betasound.example/pl-pl/support/support";
    
    private final String                       MARANTZ_URI_RUSSIA =
            "https://www.betasound.example/ru-ru/support/support";
    
    private final String                       MARANTZ_URI_SPAIN =
            "https://www.betasound.example/es-es/support/support";
    
    private final String                       MARANTZ_URI_SWEDEN =
            "https://www.betasound.example/sv-se/support/support";
    
    private final String                       MARANTZ_URI_UK =
            "https://www.betasound.example/en-gb/support/support";
    
    private final String                       MARANTZ_URI_US =
            "https://www.us.betasound.example/en-US/support/ServiceCenter";    
    
    private final String                       MARANTZ_URI_OTHER =
            "https://www.betasound.example/";    
    
    /**
     * Eight entries in the same order as COUNTRY_NAMES_FOR_GA_DENON and the first set of row
     * labels in initTable; the last entry is the fallback address for any other region.
     */
    private final String[]                 DENON_URI_ARRAY =
        {
            DENON_URI_CANADA,
            
            DENON_URI_FRANCE,
            
            DENON_URI_GERMANY,
            
            DENON_URI_JAPAN,
            
            DENON_URI_NETHER,
            
            DENON_URI_UK,
            DENON_URI_US,
            
            DENON_URI_OTHER,
        
        };
    
    /**
     * Fourteen entries in the same order as COUNTRY_NAMES_FOR_GA_MARANTZ and the second set of row
     * labels in initTable; for example, index 1 pairs MARANTZ_URI_CHINA with "China".
     */
    private final String[]                 MARANTZ_URI_ARRAY =
        {
            MARANTZ_URI_CANADA,
            MARANTZ_URI_CHINA,
            MARANTZ_URI_FRANCE,
            MARANTZ_URI_GERMANY,
            MARANTZ_URI_ITALY,
            MARANTZ_URI_JAPAN,
            MARANTZ_URI_NETHER,
            MARANTZ_URI_POLAND,
            MARANTZ_URI_RUSSIA,
            MARANTZ_URI_SPAIN,
            MARANTZ_URI_SWEDEN,
            MARANTZ_URI_UK,
            MARANTZ_URI_US,
            MARANTZ_URI_OTHER,
        };

    // Specified with consideration to the format which is appropriate for
    // Google Analytics
    private final String                   COUNTRY_NAME_FOR_GA_CANADA = "Canada";
    private final String                   COUNTRY_NAME_FOR_GA_CHINA = "China";
    private final String                   COUNTRY_NAME_FOR_GA_FRANCE = "France";
    private final String                   COUNTRY_NAME_FOR_GA_GERMANY = "Germany";
    private final String                   COUNTRY_NAME_FOR_GA_ITALY = "Italy";
    private final String                   COUNTRY_NAME_FOR_GA_JAPAN = "Japan";
    private final String                   COUNTRY_NAME_FOR_GA_NETHER = "Netherlands";
    private final String                   COUNTRY_NAME_FOR_GA_POLAND = "Poland";
    private final String                   COUNTRY_NAME_FOR_GA_RUSSIA = "Russia";
    private final String                   COUNTRY_NAME_FOR_GA_SPAIN = "Spain";
    private final String                   COUNTRY_NAME_FOR_GA_SWEDEN = "Sweden";
    private final String                   COUNTRY_NAME_FOR_GA_UK = "United Kingdom";
    private final String                   COUNTRY_NAME_FOR_GA_US = "United States";
    private final String                   COUNTRY_NAME_FOR_GA_OTHER = "Other";
    
    /**
     * Analytics labels for the eight-entry set, matching DENON_URI_ARRAY index for index.
     */
    private final String[]                 COUNTRY_NAMES_FOR_GA_DENON=
        {
            COUNTRY_NAME_FOR_GA_CANADA,
            COUNTRY_NAME_FOR_GA_FRANCE,
            COUNTRY_NAME_FOR_GA_GERMANY,
            COUNTRY_NAME_FOR_GA_JAPAN,
            COUNTRY_NAME_FOR_GA_NETHER,
            COUNTRY_NAME_FOR_GA_UK,
            COUNTRY_NAME_FOR_GA_US,
            COUNTRY_NAME_FOR_GA_OTHER,    
        };
    private final String[]                 COUNTRY_NAMES_FOR_GA_MARANTZ=
        {
            COUNTRY_NAME_FOR_GA_CANADA,
            COUNTRY_NAME_FOR_GA_CHINA,
            COUNTRY_NAME_FOR_GA_FRANCE,
            COUNTRY_NAME_FOR_GA_GERMANY,
            COUNTRY_NAME_FOR_GA_ITALY,
            COUNTRY_NAME_FOR_GA_JAPAN,
            COUNTRY_NAME_FOR_GA_NETHER,
            COUNTRY_NAME_FOR_GA_POLAND,
            COUNTRY_NAME_FOR_GA_RUSSIA,
            COUNTRY_NAME_FOR_GA_SPAIN,
            COUNTRY_NAME_FOR_GA_SWEDEN,
            COUNTRY_NAME_FOR_GA_UK,
            COUNTRY_NAME_FOR_GA_US,
            COUNTRY_NAME_FOR_GA_OTHER,    
        };

    /**
     * initTable points these three at one matching set: mBrandUriArray holds page addresses,
     * mBrandCountryArray the localized labels shown in the list, and mCoutnryNameArrayGa the
     * analytics names, all sharing indexes.
     */
    private String[]                       mBrandUriArray;
    private String[]                       mBrandCountryArray;
    private String[]                       mCoutnryNameArrayGa;

    /**
     * Position of the last tapped row, written by the item listener just before openBrowser reads
     * it.
     */
    private int                            mCheckButtonPosition;
    private Context                        mContext;
    private int                            mLayoutId;
    private StaticSupportLinkItems         mitems;

    /**
     * initTable must run before initView, because setListView hands mBrandCountryArray to the
     * adapter and would otherwise pass a null array.
     */
    StaticSupportLinkView( Context aContext, int aTheme, int aLayoutId )
    {

        super( aContext, aTheme );

        mContext = aContext;
        mLayoutId = aLayoutId;

        initTable();
        initView();
    }

    /**
     * Only forwards to the base class; the content view is already set by the constructor.
     */
    @Override
    protected void onCreate( Bundle aSavedInstanceState )
    {
        super.onCreate( aSavedInstanceState );
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.zendanor.remoteapp.widget.CommonDialog#refresh(com.zendanor.remoteapp
     * .service .DlnaManagerCommon)
     */
    @Override
    public void refresh( DlnaManagerCommon aDlnaManagerCommon )
    {

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick( View aView )
    {
        // The click sound plays for any view routed here. Only the close button is registered with
        // this listener, since list rows use their own item listener.
        SoundEffect.start( SoundEffect.CLICK );

        switch ( aView.getId() )
        {

            case R.id.list_popup_close:
                onClickCloseButton();
                break;

            default:
                break;

        }

    }

    private void openBrowser()
    {

        // Both lookups use the stored tapped position, so a row opens the page and logs the name
        // at its own index; in the fourteen-entry set, row 5 opens MARANTZ_URI_JAPAN and logs
        // "Japan".
        Uri mUrl= Uri.parse( mBrandUriArray[ mCheckButtonPosition ] );
        Intent intent = new Intent( Intent.ACTION_VIEW, mUrl );

        String countryName = mCoutnryNameArrayGa[ mCheckButtonPosition ];
        // Logged under the More feature, with the analytics country name as label and a value of
        // 0.
        DMFAHandler.trackEventWithType( DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_More,
                "Alphasound/Betasound Support", countryName, 0 );

        // Starts whichever app handles a VIEW intent for the address, using the context the dialog
        // was built with.
        mContext.startActivity( intent );

        dismiss();
    }

    private void onClickCloseButton()
    {

        LogUtil.d( "Close button clicked" );

        // Resets the shared function-executing flag in HomeStatusHolder before the dialog is
        // dismissed.
        HomeStatusHolder.setFunctionExecuting( false );

        dismiss();
    }

    private void setListView()
    {
        ListView listView = ( ListView )findViewById( R.id.list_popup_list );
        // The adapter shows the localized labels in initTable order, so a list position equals an
        // index into the other two arrays.
        mitems = new StaticSupportLinkItems( getContext(), mBrandCountryArray );
        listView.setAdapter( mitems );

        listView.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick( AdapterView< ? > aAdapterView, View aView, int aPosition, long aId )
            {
                SoundEffect.start( SoundEffect.CLICK );

                // Stored before openBrowser runs, because openBrowser reads the position from this
                // field rather than from a parameter.
                mCheckButtonPosition = aPosition;
                // Only triggers a rebind of the rows; openBrowser dismisses the dialog right
                // after.
                mitems.setPosition( aPosition );
                openBrowser();

            }

        } );

    }

    private void setCloseButton()
    {
        // Needs the layout set by setContentView first, since findViewById searches only the
        // current content.
        ImageButton closeButton = ( ImageButton )findViewById( R.id.list_popup_close );
        closeButton.setOnClickListener( this );
    }

    private void initView()
    {
        // The content must be in place before the two setup calls, which look up views in it.
        setContentView( mLayoutId );
        setCloseButton();
        setListView();
    }

    private void initTable()
    {
        Resources resource = mContext.getResources();

        String packageName = mContext.getPackageName();
        
        // The package name decides the set: a match selects the eight-entry arrays, and anything
        // else selects the fourteen-entry arrays.
        if ( DMUtil.isDenonApp( packageName ) )
        {
            mBrandUriArray = DENON_URI_ARRAY;
            
            mCoutnryNameArrayGa = COUNTRY_NAMES_FOR_GA_DENON;
            
            // Labels follow DENON_URI_ARRAY's order; a new region must go at the same index in all
            // three arrays of this set.
            mBrandCountryArray =
                new String[] {
                        resource.getString(R.string.wd_canada),
                        resource.getString(R.string.wd_france),
                        resource.getString(R.string.wd_germany),
                        resource.getString(R.string.wd_japan),
                        resource.getString(R.string.wd_netherlands),
                        resource.getString(R.string.wd_united_kingdom),
                        resource.getString(R.string.wd_united_states),
                        resource.getString(R.string.wd_others),
                    
                };

        }
        else
        {
            mBrandUriArray = MARANTZ_URI_ARRAY;
            
            mCoutnryNameArrayGa = COUNTRY_NAMES_FOR_GA_MARANTZ;
            
            // Same order as MARANTZ_URI_ARRAY and COUNTRY_NAMES_FOR_GA_MARANTZ, with the "others"
            // label last so it pairs with the fallback address.
            mBrandCountryArray =
                new String[] {
                        resource.getString(R.string.wd_canada),
                        resource.getString(R.string.wd_china),
                        resource.getString(R.string.wd_france),
                        resource.getString(R.string.wd_germany),
                        resource.getString(R.string.wd_italy),
                        resource.getString(R.string.wd_japan),
                        resource.getString(R.string.wd_netherlands),
                        resource.getString(R.string.wd_poland),
                        resource.getString(R.string.wd_russia),
                        resource.getString(R.string.wd_spain),
                        resource.getString(R.string.wd_sweden),
                        resource.getString(R.string.wd_united_kingdom),
                        resource.getString(R.string.wd_united_states),
                        resource.getString(R.string.wd_others),
                    
                };

        }
    }
}
