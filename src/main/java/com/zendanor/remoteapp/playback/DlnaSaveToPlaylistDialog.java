/*
 * A dialog without a title that asks where to save a song, offering a new playlist, a stored
 * playlist or cancel. Every button shares one click handler that plays the click sound, maps the
 * pressed view to a ButtonType and passes it to the listener set with setListener. The dialog does
 * not dismiss itself, so the listener decides what follows.
 */
package com.zendanor.remoteapp.playback;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;

public class DlnaSaveToPlaylistDialog extends Dialog {
	public interface OnListener{
		void onClick(ButtonType button);
	}
	public enum ButtonType{
		NewPlaylist,
		StoredPlaylist,
		Cancel,
	}
	private Button mButtonNewPlaylist = null;
	private Button mButtonStoredPlaylist = null;
	private Button mButtonCancel = null;

	private OnListener mListener;

	private class LocalClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {

			SoundEffect.start(SoundEffect.CLICK);

			// Defaults to Cancel, so the cancel button and any other view report Cancel.
			ButtonType type = ButtonType.Cancel;
			if( view == mButtonNewPlaylist ){
				type = ButtonType.NewPlaylist;
			}else if(view == mButtonStoredPlaylist){
				type = ButtonType.StoredPlaylist;
			}

			// With no listener set, a press only plays the sound.
			if( null != mListener ){
				mListener.onClick(type);
			}
		}
	}

	public DlnaSaveToPlaylistDialog(Context context) {
		super(context);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlna_queue_save_dialog);

		Resources resources = context.getResources();

		// message
		((TextView)findViewById(R.id.text)).setText(resources.getString(R.string.wd_you_save_this_song_to));
		mButtonNewPlaylist = (Button)findViewById(R.id.button_newplaylist);
		if(null != mButtonNewPlaylist) {
			mButtonNewPlaylist.setOnClickListener(new LocalClickListener());
		}
		// The stored-playlist choice reuses the layout's replace button and gives it a new label.
		mButtonStoredPlaylist = (Button)findViewById(R.id.button_replace);
		mButtonStoredPlaylist.setText(resources.getString(R.string.wd_stored_playlist));
		if(null != mButtonStoredPlaylist) {
			mButtonStoredPlaylist.setOnClickListener(new LocalClickListener());
		}
		mButtonCancel = (Button)findViewById(R.id.button_cancel);
		if(null != mButtonCancel) {
			mButtonCancel.setOnClickListener(new LocalClickListener());
		}
	}

	public void setListener(OnListener listener){
		mListener = listener;
	}
}
