/*
 * Adapter that turns a fixed array of display strings into list rows, one text row per string. The
 * owning view passes the strings once at construction. getView inflates the row layout only when
 * the list has no view to recycle. It caches the row's text view in a holder stored as the view's
 * tag, so later binds skip the lookup.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendanor.remoteapp.R;

import java.util.Arrays;
import java.util.List;

public class StaticSupportLinkItems extends BaseAdapter
{

    // /////////////////////////////////////////////////////////////////////////////////////////////
    // #1. Private constants

    private final int    LAYOUT_ID = R.layout.static_supportlink_item;

    // /////////////////////////////////////////////////////////////////////////////////////////////
    // #2. Private members

    private LayoutInflater   mLayoutInflater;

    /**
     * Fixed-size list view over the caller's array, in the caller's order; the positions a click
     * reports are indexes into this list.
     */
    private final List< String > mCountryList;

    // /////////////////////////////////////////////////////////////////////////////////////////////
    // #3. Constructors

    public StaticSupportLinkItems( final Context aContext, final String[] aStringArray )
    {
        mLayoutInflater = ( LayoutInflater )aContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        mCountryList = Arrays.asList( aStringArray );
    }
    // /////////////////////////////////////////////////////////////////////////////////////////////
    // #4. Public methods

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        return mCountryList.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId( int aPosition )
    {
        // The position doubles as the id; rows are never added or removed because the list is
        // fixed-size.
        return aPosition;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem( int aPosition )
    {
        return mCountryList.get( aPosition );
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView( int aPosition, View aView, ViewGroup aParent )
    {
        ViewHolder holder;
        if ( null == aView )
        {

            // Passing false keeps the row unattached; the list view attaches the returned row
            // itself.
            aView = mLayoutInflater.inflate( LAYOUT_ID, aParent, false );
            holder = new ViewHolder();
            holder.mTextView = ( TextView )aView.findViewById( R.id.country_name );
            aView.setTag( holder );

        }
        else
        {
            // A recycled row already carries the holder that was attached when it was first
            // inflated.
            holder = ( ViewHolder )aView.getTag();
        }
        holder.mTextView.setText( mCountryList.get( aPosition ) );

        return aView;

    }

    public void setPosition( int position )
    {
        // Asks the attached list to rebind its visible rows through getView.
        notifyDataSetChanged();

    }

    // /////////////////////////////////////////////////////////////////////////////////////////////
    // #5. private Class

    private static class ViewHolder
    {
        TextView mTextView;
    }
}
