/*
 * Lists the video sources that can be chosen as checkable rows and sends the chosen one to a
 * VideoSelectControl. The constructor takes the source names, a display mode and the current
 * selection. getView marks the row whose name matches the selection, ignoring case, with a check
 * and bold text, and sets the text color by mode. onItemClick stores the tapped name as the new
 * selection, redraws, then passes the name in its default-source form to the control. updateMode
 * changes mode and selection without redrawing, so the owner must refresh the list afterwards.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.VideoSelectControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.PopupListDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoSelectAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, PopupListDialog.StateListener {

    private static class ViewHolder
    {
        TextView mTextView;
        Checkable mCheckView;
    }

    /**
     * Mode 0 draws the row text gray and mode 1 uses the normal text color; any other value leaves
     * the text color as it was on the reused row.
     */
    private int					mCurrentMode;
    private Context           mContext;

    private VideoSelectControl mVideoSelectControl;

    private RendererInfo		mRenderer;

    /*-----------------
    Current status
    -----------------*/
    private HomeControl	mHomeControl;
    private LayoutInflater		mLayoutInflater;
    /**
     * The constructor replaces this initial list with a view of the given array.
     */
    private List<String>			mVideoSelectSourceList = new ArrayList<String>();
    private List<Integer>          mSelectionsCheckMarkList;
    /**
     * Raw list name of the chosen source. While it is null, getView leaves each reused row's check
     * state and typeface unchanged.
     */
    private String			   mSelectedSource;

    public VideoSelectAdapter(Context context, String sources[], int mode,
                            RendererInfo rendererInfo, VideoSelectControl vwhandle,
                            String selectedSource )
    {
        mCurrentMode = mode;
        LogUtil.d("mode = " + mode);
        mSelectedSource = selectedSource;
        mHomeControl = HomeStatusHolder.getHomeControl();
        mVideoSelectControl = vwhandle;
        mRenderer = rendererInfo;
        mContext  = context;
        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Arrays.asList returns a fixed-size list backed by the given array, so writes to that
        // array show up in the rows.
        mVideoSelectSourceList = Arrays.asList(sources);
    }

    @Override
    public int getCount()
    {
        return mVideoSelectSourceList.size();
    }

    @Override
    public String getItem(int position)
    {
        return mVideoSelectSourceList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        if( convertView != null )
        {
            holder = (ViewHolder) convertView.getTag();
        }
        else
        {
            convertView = mLayoutInflater.inflate( R.layout.option_list_select, parent, false );

            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById( R.id.mode_name );
            convertView.setTag(holder);
        }
        // This is assigned on every bind, not only on inflation, and the cast needs the inflated
        // row's root view to implement Checkable.
        holder.mCheckView = (Checkable)convertView;
        if( mCurrentMode == 0 )
        {
            holder.mTextView.setTextColor( mContext.getResources().getColor(R.color.text_color_gray) );
        }
        else  if( mCurrentMode == 1 )
        {
        	holder.mTextView.setTextColor( mContext.getResources().getColor(R.color.text_color) );
        }

        String channelName = mVideoSelectSourceList.get(position);
        // Names are compared in their default-source form. A row whose form is "Last" shows the
        // localized label, while the raw name is still what the selection check and clicks use.
        if(DMUtil.toDefaultSourceString(channelName).equalsIgnoreCase("Last"))
        {
        	holder.mTextView.setText( mContext.getResources().getString(R.string.wd_last) );
        }else
        {
        	holder.mTextView.setText( channelName );
        }

        if( null != mSelectedSource )
        {
        	if( mCurrentMode == 0 )
        	{
        	    if( mSelectedSource.equalsIgnoreCase( mVideoSelectSourceList.get(position)) )
        	    {
        	        holder.mCheckView.setChecked(true);
        	        holder.mTextView.setTypeface(null, Typeface.BOLD);
        	    }
        	      else
        	      {
        	    	  holder.mCheckView.setChecked(false);
        	    	  holder.mTextView.setTypeface(null, Typeface.NORMAL);
        	      }
        	}
        	else
        	{
        		if( mSelectedSource.equalsIgnoreCase( mVideoSelectSourceList.get(position)) )
        		{
        			holder.mCheckView.setChecked(true);
        			holder.mTextView.setTypeface(null, Typeface.BOLD);
        		}
        		else
        		{
        			holder.mCheckView.setChecked(false);
        			holder.mTextView.setTypeface(null, Typeface.NORMAL);
        		}
        	}
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    	SoundEffect.start( SoundEffect.CLICK );
    	LogUtil.IN();

        String sourceName;
    	Object obj = parent.getItemAtPosition(position);
    	if(obj != null)
    	{
    		// A non-String item becomes an empty name, which is still tracked and, when a control
    		// is present, still sent.
    		sourceName = obj instanceof String ? (String) obj : "";
    		String videoSelect = DMUtil.toDefaultSourceString(sourceName);

    		DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Video Select", sourceName, 0);


    		if( mVideoSelectControl != null )
    		{
    			// Every request from this adapter uses id 1.
    			int Requestid = 1;
    			LogUtil.d("time1");
    			// The selection is stored and the rows redrawn before the request is sent, so the
    			// check mark moves as soon as the row is tapped. If the control is null, the tap
    			// is only tracked and the selection does not change.
    			mSelectedSource = sourceName;
    			notifyDataSetChanged();
    			LogUtil.d("time2");
    			mVideoSelectControl.setVideoSelect( Requestid, videoSelect );
    			LogUtil.d("time3");
    		}
    	}
    }

    /**
     * The dialog state callbacks only log entry or do nothing; they do not touch the list or the
     * selection.
     */
    @Override
    public void refresh( DlnaManagerCommon service ) {
        LogUtil.IN();
    }

    @Override
    public void onPaused() {
        LogUtil.IN();
    }

    @Override
    public void onShow(DialogInterface dialog) {}

    public void setSelectionsCheckMark( List<Integer> array )
    {
        mSelectionsCheckMarkList = array;
    }

    /**
     * This does not call notifyDataSetChanged, so visible rows keep their old color and check
     * until the owner refreshes the list.
     */
    public void updateMode( int mode, String selected )
    {
    	mCurrentMode = mode;
    	mSelectedSource = selected;
    }

}
