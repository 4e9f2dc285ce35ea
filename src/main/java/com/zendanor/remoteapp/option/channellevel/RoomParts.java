/*
 * Represents one speaker position in the room view: a SpeakerButton, a popup button with an arrow,
 * and a popup text showing the channel's level in dB. Touches on any of the three buttons go to
 * the RoomPartsListner, and setChannelItem decides visibility and speaker size from the Channel's
 * status and type.
 */
package com.zendanor.remoteapp.option.channellevel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.option.ChannelListItem;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.Channel;
import com.zendanor.remoteapp.widget.ImageLayout;

public class RoomParts extends ImageLayout implements View.OnTouchListener {
	private SpeakerButton mSpeaker = null;
	private Button mPopup = null;
	private Button mPopup_arrow = null;
	private TextView mPopup_text = null;	
	private RoomPartsListner mListner = null;
	private ChannelListItem mChannelItem = null;

	public SpeakerButton getSpeaker() {
		return mSpeaker;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// A missing child gives null, and the first call on it throws NullPointerException; the
		// remaining listener hookups are then skipped and only the stack trace is printed.
		try {
			mSpeaker = (SpeakerButton)findViewById( R.id.speaker );
			mPopup = (Button)findViewById( R.id.popup );
			mPopup_arrow = (Button)findViewById( R.id.popup_arrow );
			mPopup_text = (TextView)findViewById( R.id.popup_text );

			mSpeaker.setOnTouchListener( this );
			mPopup.setOnTouchListener( this );
			mPopup_arrow.setOnTouchListener( this );

		} catch(NullPointerException e) {
			e.printStackTrace();
		}
	}

	public RoomParts( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event ) {
		// SpeakerButton extends Button, so all three hooked views pass here and the touch is
		// forwarded and consumed; mListner must be set before any touch arrives.
		if( view instanceof Button ) {
			mListner.onTouch( event );
			return true;
		} else {
			return false;
		}
		
	}
	
	public void setOnRoomPartsListner( RoomPartsListner listner ) {
		mListner = listner;
	}

	public interface RoomPartsListner {
		public void onTouch( MotionEvent event );
	}
	
	public void setChannelItem( ChannelListItem item ) {
		// A null item hides the view but keeps the previous item, so getChannelItem still returns
		// it.
		if( item == null ) {
			this.setVisibility( View.GONE );
			return;
        }
		mChannelItem = item;
		updatePopupText();
		
        Channel channel = mChannelItem.getChannel();
		// Shown only for an enabled channel with speaker type none, small or large; none uses the
		// small background, and any other type or status hides the view.
		if( channel != null && channel.getChStatus() == Channel.STATUS_ENABLE ) {
            switch( channel.getChSPType() ) {
            case Channel.SPEAKER_TYPE_NONE:
            case Channel.SPEAKER_TYPE_SMALL:
            	this.setVisibility( View.VISIBLE );
            	mSpeaker.setSmall();
            	break;
            case Channel.SPEAKER_TYPE_LARGE:
            	this.setVisibility( View.VISIBLE );
            	mSpeaker.setLarge();
            	break;
            default:
            	this.setVisibility( View.GONE );
            	break;
            }
        } else {
            this.setVisibility( View.GONE );
        }
	}
	
	public ChannelListItem getChannelItem(){
		return mChannelItem;
	}

	public void setPopupText( String in_Text ) {
		mPopup_text.setText( in_Text );
	}
	
	private void updatePopupText() {
		DeviceCapability.ChannelInfo chInfo = getChannelItem().getChannelInfo();
		if( chInfo != null ) {
			int range = Integer.valueOf( chInfo.getMaxRange() );
			float step = Float.valueOf( chInfo.getStep() );
			// Same dB conversion as the slider, without the dB suffix: range 48, step 0.5 and
			// value 26 give (26 - 24) * 0.5 = +1.0.
			float value = (getChannelValue() - (range/2)) * step;
			StringBuffer stb = new StringBuffer();
			String stv = String.valueOf( value );
			if( value > 0 ){
				stb.append( "+" );
			}
			stb.append( stv );
			setPopupText( stb.toString() );
		} else {
			setPopupText( "" );
		}
	}
	
	/**
	 * Picks the Channel value if it is 0 or more, else the ChannelInfo default raised to at least
	 * 0, else 0.
	 */
	private int getChannelValue() {
		if( getChannelItem() == null ) {
			return 0;
		}
		
		int value = 0;		// 0以降にする。
    	DeviceCapability.ChannelInfo chInfo = getChannelItem().getChannelInfo();

    	if( chInfo != null ) {
    		value = Integer.valueOf( chInfo.getDefaultValue() );
    		value = value >= 0 ? value : 0;
    	}
    	
    	Channel channel = getChannelItem().getChannel();
    	if( channel != null ) {
    		int chValue = channel.getChValue();
    		if( chValue >= 0 ) {
    			value = chValue;
    		}
    	}

    	return value;
	}
}
