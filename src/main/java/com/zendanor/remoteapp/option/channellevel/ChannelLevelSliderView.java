/*
 * Shows and edits one channel's level for the RoomParts given to setSelectedRoomParts, with a seek
 * bar, minus and plus buttons and a title of the form name:value. setSelectedRoomParts must come
 * first, since it loads range, default and current value and only then installs the listeners. A
 * released drag or a button press each pass the raw step to the OptionChannelLevelListenear, store
 * it in the Channel, refresh title and popup, and, with ChannelInfo present, start a tracking
 * event.
 */
package com.zendanor.remoteapp.option.channellevel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.option.ChannelListItem;
import com.zendanor.remoteapp.option.OptionChannelLevelListenear;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.Channel;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;
import com.zendanor.remoteapp.widget.SelectOffsetSeekBar;

public class ChannelLevelSliderView extends RelativeLayoutEx {
	private TextView mTitleText = null;
	private String mTitle = null;
	/**
	 * Formatted level such as +3.0dB, built by updateValueText and shown after mTitle and a colon.
	 */
	private String mValue = null;
	private SelectOffsetSeekBar mSeekBar = null;
	private ImageButton mMinusButton = null;
	private ImageButton mPlusButton = null;
	
	private TextView mSeekScaleLeft = null;
	private TextView mSeekScaleCenterLeft = null;
	private TextView mSeekScaleCenter = null;
	private TextView mSeekScaleCenterRight = null;
	private TextView mSeekScaleRight = null;
	private RoomParts mSelectedRoomParts = null;	// 視聴位置
    private OptionChannelLevelListenear mListener = null;
    private ChangeSeekBarListener mSeekListener = null;

	public ChannelLevelSliderView( Context in_Context, AttributeSet in_attributeSet ) {
		super( in_Context, in_attributeSet );
	}
	
	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
		
		mTitleText = (TextView)this.findViewById( R.id.titleText );
		mSeekBar = (SelectOffsetSeekBar)this.findViewById( R.id.SeekBar );
		mMinusButton = (ImageButton)this.findViewById( R.id.MinusButton );
		mPlusButton = (ImageButton)this.findViewById( R.id.PlusButton );
		mSeekScaleLeft = (TextView)this.findViewById( R.id.SeekScaleLeft );
		mSeekScaleCenterLeft = (TextView)this.findViewById( R.id.SeekScaleCenterLeft );
		mSeekScaleCenter = (TextView)this.findViewById( R.id.SeekScaleCenter );
		mSeekScaleCenterRight = (TextView)this.findViewById( R.id.SeekScaleCenterRight );
		mSeekScaleRight = (TextView)this.findViewById( R.id.SeekScaleRight );
		
		// Seekbarの目盛り設定
        StringBuffer midbuf = new StringBuffer();
        StringBuffer plusmidbuf = new StringBuffer();
        StringBuffer plusmaxbuf = new StringBuffer();
        String minval = Float.toString( -12.0f );
        String midminval = Float.toString( -6.0f );
        String centval = String.valueOf( 0.0f );
        String plusmidval = String.valueOf( 6.0f );
        String plusmaxval = String.valueOf( 12.0f );
        midbuf.append( centval ).append( " dB" );
        plusmidbuf.append( "+" ).append( plusmidval );
        plusmaxbuf.append( "+" ).append( plusmaxval );
        
        mSeekScaleLeft.setText( minval );
    	mSeekScaleCenterLeft.setText( midminval );
        mSeekScaleCenter.setText( midbuf );
        mSeekScaleCenterRight.setText( plusmidbuf );
        mSeekScaleRight.setText( plusmaxbuf );
        
        // Returning true for ACTION_DOWN consumes touches that land on the layout itself rather
        // than on a child, so they do not pass to views behind it; other actions return false.
        this.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return (event.getAction() == MotionEvent.ACTION_DOWN);
			}
		});
	}
	
	/**
	 * Loads the selected item's settings into seek bar and title, then attaches fresh listeners;
	 * with no RoomParts or no item, only the listeners are attached and the bar keeps its earlier
	 * values.
	 */
	private void updateChannelInfo() {
		if( mSelectedRoomParts != null ) {
			ChannelListItem item = mSelectedRoomParts.getChannelItem();
			if( item != null ) { 
				
				DeviceCapability.ChannelInfo info = item.getChannelInfo();	// チャンネル情報
	        	if( info != null ) {
	        		String name = info.getDispName();
	        		Channel channel = item.getChannel();		// チャンネル設定
	        		if( channel != null ) {
	        			String ch_name = channel.getChDisplayName();
	        			// A non-empty channel display name overrides the ChannelInfo display name;
	        			// the result is used only as the key for the localized title.
	        			if( (ch_name != null) && (ch_name.length() != 0) ) {
	        				name = ch_name;
	        			}
	        		}
	        		
	        		// Names absent from DispNameLocalizeMap leave the previous title untouched.
	        		if( ChLevel.DispNameLocalizeMap.containsKey( name ) ) {
	        			setTitleStringId( ChLevel.DispNameLocalizeMap.get( name ) );
	        		}
	        		
	        		// シークバーのレンジ
	        		int range = Integer.valueOf( info.getMaxRange() );
	        		// The range arrives as text and is parsed, so non-numeric text throws
	        		// NumberFormatException. The bar offset is range/2, the same midpoint
	        		// updateValueText treats as 0 dB, e.g. range 48 puts 0 dB at step 24.
	        		mSeekBar.setMax( range );
	        		int defaultValue = Integer.valueOf( info.getDefaultValue() );
	        		mSeekBar.setProgress( defaultValue );
	        		mSeekBar.setBarOffset( range / 2 );
	        	}
	        	// チャンネルレベルの現在値を取得
	        	Channel channel = item.getChannel();
	        	if( channel != null ) {
	        		int val = channel.getChValue();
	        		mSeekBar.setProgress( val );
	        	}
	        	// Reads the value back from the bar, which ProgressBar keeps within 0..max, so the
	        	// text matches what is drawn.
	        	updateValueText( mSeekBar.getProgress() );
			}
		}
		// Listeners are created here on every call, so clicks and drag releases are handled only
		// after setSelectedRoomParts has run once.
		mSeekListener = new ChangeSeekBarListener();
		mSeekBar.setOnSeekBarChangeListener( mSeekListener );
		mMinusButton.setOnClickListener( new minusButtonClickListener() );
		mPlusButton.setOnClickListener( new plusButtonClickListener() );
	}
	
	/**
	 * タイトルを更新する。
	 */
	private void updateTitle() {
		mTitleText.setText( mTitle + ":" + mValue );
	}
    
	public void setTitleStringId( int textId ) {
		mTitle = getContext().getResources().getText( textId ).toString();
	    updateTitle();
	}
	
	public void setTitleString( String text ) {
	    mTitle = text;
	    updateTitle();
	}
	
	public void setSelectedRoomParts( RoomParts in_SelectedRoomParts ) {
	    mSelectedRoomParts = in_SelectedRoomParts;
	    updateChannelInfo();
	}
	
	public RoomParts getSelectedRoomParts(){
		return mSelectedRoomParts;
	}
	
	/**
	 * オプション・チャンネルレベルリスナの設定
	 */
	public void setOptionChannelLevelListenear( OptionChannelLevelListenear in_Listener ){
		mListener = in_Listener;
	}
	
	
    /**
     * Reports a level change as a tracking event, converting the raw step with a fixed -12 dB base
     * and 0.5 dB step rather than the ChannelInfo range and step.
     */
    private void gaTrackChLevel(String event, String action, String label, int ch_level) {
    	// -12dBを基準とし、ステップ0.5を乗じて表示
    	float f_ch_level = -12.0f + ch_level*0.5f;

        String f_ch_level_str = Double.toString(f_ch_level);
        if (f_ch_level>0.0) f_ch_level_str = "+" + f_ch_level_str;

    	// The label text becomes name : level, e.g. name : +3.0, and the event and action are also
    	// joined as event:action.
    	DMFAHandler.trackingGuardTimerMultiThreadStart(
        		DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl,
                        event,
    					label + " : " + f_ch_level_str,
        				0,
        				5000,
        				event + ":" + action,
        				0
        		);
    }
    
	/**
	 * スライダーで変更されたChLevelを送信する。
	 */
	private void sendValue( int in_Progress ) {
		LogUtil.d( "value:" + in_Progress );
		
		// Needs the RoomParts, its item and its Channel; if any is null the change is logged and
		// dropped without notifying anyone.
		if( mSelectedRoomParts == null ) {
			LogUtil.d( "mSelectedRoomParts is null." );
			return;
		}
		
		ChannelListItem channelListItem = mSelectedRoomParts.getChannelItem();
		if( channelListItem == null ) {
			LogUtil.d( "channelListItem is null." );
			return;
		}

		Channel channel = channelListItem.getChannel();
		if( channel == null ) {
			LogUtil.d( "channel is null." );
			return;
		}
		
		String channelName = channel.getChName();
		// mListener must already be set through setOptionChannelLevelListenear; it receives the
		// channel's internal name and the raw step, not dB.
		mListener.channelLevelChanged( channelName, in_Progress );
		
		// Stores the step in the Channel so the minus and plus buttons, which start from
		// getChValue, continue from the dragged value.
		channel.setChValue( in_Progress );
		
		DeviceCapability.ChannelInfo info = channelListItem.getChannelInfo();
		// Without ChannelInfo the value has still been sent and stored; only the tracking event is
		// skipped.
		if( info == null ) {
			LogUtil.d( "channelInfo is null." );
			return;
		}
        String dispName = info.getDispName();
        gaTrackChLevel("Channel Level Slider", channelName, dispName, in_Progress );
	}
	
	
	/**
	 * Popupに表示する文字列(+-x.x dB)を取得する。
	 */
	private void updateValueText( int progress ) {
		
		if( mSelectedRoomParts != null && mSelectedRoomParts.getChannelItem() != null ) {
			DeviceCapability.ChannelInfo chInfo = mSelectedRoomParts.getChannelItem().getChannelInfo();
			if( chInfo != null ) {
				int range = Integer.valueOf( chInfo.getMaxRange() );
				float step = Float.valueOf( chInfo.getStep() );
				// Converts the step to dB around the midpoint: range 48, step 0.5 and progress 30
				// give (30 - 24) * 0.5 = 3.0, progress 20 gives -2.0; odd range 49 also uses 24.
				float value = (progress - (range/2)) * step;
				StringBuffer stb = new StringBuffer();
				String stv = String.valueOf( value );
				if( value > 0 ){
					stb.append( "+" );
				}
				stb.append( stv );
				// The popup gets the bare number such as +3.0, while the title value gets dB
				// appended, +3.0dB.
				mSelectedRoomParts.setPopupText( stb.toString() );
				stb.append( "dB" );
				mValue = stb.toString();
				updateTitle();
			}
		}
	}
	
	/**
	 * Sends a level only when a drag ends; progress changes during the drag are just logged.
	 */
	private class ChangeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        private boolean mIsSeekbarActive = false;
        private int mSeekbarProgress;
        private volatile boolean mIsRequestVolume=false;

        /**
         * シークバーを値に応じて変更する
         */
        public void setSeekValue( int in_progress ) {
	           if( mSeekBar != null ){
	               mSeekBar.setProgress( in_progress );
	               mSeekbarProgress = in_progress;
	           }
	           updateValueText( in_progress );
        }

        private void setIsSeekbarActive( boolean in_status ) {
 		   mIsSeekbarActive = in_status;
        }

        @Override
        public void onStartTrackingTouch( SeekBar seekBar ) {
            LogUtil.IN();
            setIsSeekbarActive( false ); 
        }

        @Override
        public void onProgressChanged( SeekBar  seekBar,
                                        int     progress,
                                        boolean fromUser ) {
             LogUtil.d( "progress : " + progress );
             LogUtil.d( "fromUser : " + fromUser );
        }

        @Override
        public void onStopTrackingTouch( SeekBar seekBar ) {
            LogUtil.IN();
            changeSeekbar( seekBar.getProgress() );
        }
        
        private void changeSeekbar( int progress ) {
            mSeekbarProgress = progress;
    		setChannelLevel( progress );
            updateValueText( progress );
      	}
        
        /**
         * スライダーで変更されたChLevelを送信する。
         */
        private void setChannelLevel( int progress ) {
			LogUtil.IN();			
			sendValue( progress );
        }
	};
	    
	/**
	 * -ボタン押下でChlevelを１下げる。
	 *
	 */
    protected class minusButtonClickListener implements OnClickListener {
        /**
         * Lowers the stored Channel value by one step, not the bar position, then updates bar and
         * text, listener, Channel and tracking in that order; without an item or Channel the click
         * only plays the sound.
         */
        public void onClick( View v ) {
           com.zendanor.remoteapp.SoundEffect.start(SoundEffect.CLICK);
           LogUtil.d( "minus button push" );
           
           // Lower bound is 0 unless ChannelInfo supplies a minimum range.
           int min = 0;
           
           ChannelListItem channelListItem = mSelectedRoomParts.getChannelItem();
           if( channelListItem == null ) return;
           DeviceCapability.ChannelInfo channelInfo = channelListItem.getChannelInfo();
           if( channelInfo != null ){
        	   min = Integer.valueOf( channelInfo.getMinRange() );
           }

           Channel channel = channelListItem.getChannel();
           if( channel == null ) return;
           String channelName = channel.getChName();
           int value = channel.getChValue();

           // Clamps at min: with min 0, value 0 stays 0, and a stored value below min such as -1
           // is raised to min.
           if( value > min ){
	       	   value--;
           } else {
        	   value = min;
           }
           mSeekListener.setSeekValue( value );
           mListener.channelLevelChanged( channelName, value );
           channel.setChValue( value );
        	   
           if( channelInfo == null ) {
       		LogUtil.d( "channelInfo is null." );
       		return;
           }
           String dispName = channelInfo.getDispName();
           gaTrackChLevel("Channel Level Up/Down", channelName, dispName, value );

        }
    }
	
	
	/**
	 * +ボタン押下でChlevelを１上げる。
	 *
	 */
    protected class plusButtonClickListener implements OnClickListener {
        public void onClick( View v ) {
           com.zendanor.remoteapp.SoundEffect.start(SoundEffect.CLICK);
           LogUtil.d( "plus button push"  );
           
           // Upper bound falls back to 48 without ChannelInfo; otherwise it is the parsed maximum
           // range, the same value used as the bar's max.
           int max = 48;
           
           ChannelListItem channelListItem = mSelectedRoomParts.getChannelItem();
           if( channelListItem == null ) return;
           DeviceCapability.ChannelInfo channelInfo = channelListItem.getChannelInfo();
           if( channelInfo != null ){
        	   max = Integer.valueOf( channelInfo.getMaxRange() );
           }

           Channel channel = channelListItem.getChannel();
           if( channel == null ) return;
           String channelName = channel.getChName();
           int value = channel.getChValue();

           // A value at or above max becomes max, e.g. max 48 keeps 48 and 50 becomes 48.
           if( value < max ){
	       	   value++;
           } else {
        	   value = max;
           }
           mSeekListener.setSeekValue( value );
           mListener.channelLevelChanged( channelName, value );
           channel.setChValue( value );
        	   
           if( channelInfo == null ) {
            		LogUtil.d( "channelInfo is null." );
            		return;
           }
           String dispName = channelInfo.getDispName();
           gaTrackChLevel("Channel Level Up/Down", channelName, dispName, value );
        }
    }
}
