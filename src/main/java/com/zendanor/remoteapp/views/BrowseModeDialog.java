/*
 * The caller fills the mode list with addMode, sets the current mode and listener, then shows the
 * dialog; onCreate wraps that same list in the adapter. A row's position indexes the list
 * directly, so rows appear in the order modes were added.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.widget.PopupListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup for choosing what the browse screen shows (servers, local music, playlists, stations,
 * favorites). The current mode's row is selected; choosing a row tells the listener and closes.
 */
public class BrowseModeDialog extends PopupListDialog {
	public enum Mode {
		Servers(R.drawable.source_media_server, R.string.wd_servers),
		LocalMusic(R.drawable.source_local, R.string.wd_local_music),
		PlayLists(R.drawable.spotify_icon_playlist_s, R.string.wd_playlists),
		Stations(R.drawable.browse_icon_radio_station, R.string.wd_station_list),
		Favorites(R.drawable.source_favorites, R.string.wd_favorites);

		/**
		 * Drawable and string resource ids; only the icon has a getter, and the adapter reads both
		 * fields directly.
		 */
		private final int mIconId;
		private final int mTextId;

		private Mode(int iconId, int textId) {
			mIconId = iconId;
			mTextId = textId;
		}

		public int getIconId() {
			return mIconId;
		}
	}

	public interface OnStateListner {
		void onSelectMode(Mode mode);
	}

	private final List<Mode> mModes = new ArrayList<Mode>();
	private Mode mCurrentMode;
	private OnStateListner mListener;

	public BrowseModeDialog(Context context, int theme) {
		super(context, theme, R.layout.list_popup);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.wd_select_one);
		setArrayAdapter(new ModeAdapter(getContext()));
		setListItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SoundEffect.start(SoundEffect.CLICK);
				// The popup closes before the listener runs, so the listener can open another
				// dialog without this one on top.
				dismiss();
				if (mListener != null) {
					// Position indexes the same list the adapter shows, so row n always maps to
					// the nth added mode.
					mListener.onSelectMode(mModes.get(position));
				}
			}
		});
	}

	public void addMode(Mode mode) {
		mModes.add(mode);
	}

	public void setCurrentMode(Mode mode) {
		mCurrentMode = mode;
	}

	public void setOnStateListener(OnStateListner listener) {
		mListener = listener;
	}

	private class ModeAdapter extends ArrayAdapter<Mode> {
		private final LayoutInflater mInflater;

		ModeAdapter(Context context) {
			// The list is passed by reference, so the adapter and mModes stay one list.
			super(context, R.layout.browsemode_select_item, mModes);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused and only its icon, text and selection are rewritten.
			View view = convertView;
			if (view == null) {
				view = mInflater.inflate(R.layout.browsemode_select_item, parent, false);
			}
			Mode mode = getItem(position);
			((ImageView) view.findViewById(R.id.icon)).setImageResource(mode.mIconId);
			((TextView) view.findViewById(R.id.title)).setText(mode.mTextId);
			// Compared by identity; with no current mode set, no row is marked selected.
			view.setSelected(mode == mCurrentMode);
			return view;
		}
	}
}
