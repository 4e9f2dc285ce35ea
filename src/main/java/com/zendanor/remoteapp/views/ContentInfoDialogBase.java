/*
 * Base dialog that shows a content description, an optional time line and up to two action buttons
 * for adding the content to favorites or to a playlist. Subclasses decide the text, the time text,
 * which buttons are enabled and which object the buttons hand over; this class only lays them out.
 * refresh redraws the texts and buttons and runs on create and whenever the shortcut or renderer
 * is set, so later data changes show at once. Button taps are passed to an optional listener
 * together with the subclass's content object.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.widget.CommonDialog;

public abstract class ContentInfoDialogBase extends CommonDialog {

	/**
	 * Each method receives the object returned by getContentInfo at the moment its button is
	 * tapped.
	 */
	public interface OnStateListner {
		void onAddFavorite(Object contentInfo);

		void onAddPlayList(Object contentInfo);
	}

	private View mButtons = null;
	private View mAddFavoriteWrapper = null;
	private View mAddPlaylistWrapper = null;
	private ImageView mAddFavoriteButton = null;
	private ImageView mAddPlaylistButton = null;
	private TextView mContentInfoText = null;
	private TextView mContentTimeText = null;
	private RendererInfo mRendererInfo = null;
	private ShortcutInfo mShortcut = null;
	private OnStateListner mOnStateListner = null;

	public ContentInfoDialogBase(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentinfo_dialog);

		mButtons = findViewById(R.id.buttons);

		mAddFavoriteWrapper = findViewById(R.id.add_favorite_wrapper);
		mAddFavoriteButton = (ImageView) findViewById(R.id.add_favorite);

		if (mAddFavoriteButton != null) {
			mAddFavoriteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click sound plays even when no listener is set.
					SoundEffect.start(SoundEffect.CLICK);
					if (mOnStateListner != null) {
						mOnStateListner.onAddFavorite(getContentInfo());
					}
				}
			});
		}

		mAddPlaylistWrapper = findViewById(R.id.add_playlist_wrapper);
		mAddPlaylistButton = (ImageView) findViewById(R.id.add_playlist);
		if (mAddPlaylistButton != null) {
			mAddPlaylistButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View container) {
					SoundEffect.start(SoundEffect.CLICK);
					if (mOnStateListner != null) {
						mOnStateListner.onAddPlayList(getContentInfo());
					}
				}
			});
		}
		mContentInfoText = (TextView) findViewById(R.id.content_info);
		mContentTimeText = (TextView) findViewById(R.id.content_time);

		// Runs here so that data set before onCreate is shown once the views exist.
		refresh();
	}

	/**
	 * This setter may be called before onCreate; the view fields are then still null, so nothing
	 * changes on screen until onCreate refreshes again.
	 */
	public void setShortcutInfo(ShortcutInfo shortcut) {
		mShortcut = shortcut;
		refresh();
	}

	public void setRendererInfo(RendererInfo info) {
		mRendererInfo = info;
		refresh();
	}

	protected RendererInfo getRendererInfo() {
		return mRendererInfo;
	}

	protected ShortcutInfo getShortcutInfo() {
		return mShortcut;
	}

	public void setOnStateListener(OnStateListner onStateListner) {
		mOnStateListner = onStateListner;
	}

	protected void refresh() {
		refreshTexts();
		refreshButtons();
	}

	private void refreshTexts() {
		if (mContentInfoText != null) {
			mContentInfoText.setText(getContentText());
		}
		if (mContentTimeText != null) {
			String text = getContentTimeText();
			// A null time text hides the line with GONE so it takes no space; any non-null string,
			// even an empty one, makes it visible.
			if (text == null) {
				mContentTimeText.setVisibility(View.GONE);
			} else {
				mContentTimeText.setText(text);
				mContentTimeText.setVisibility(View.VISIBLE);
			}

		}
	}

	private void refreshButtons() {
		int buttonVisibility;
		int favoriteVisibility;
		int playlistVisibility;

		// With neither action enabled, the whole button row is hidden and the wrappers are left
		// visible, which has no effect inside a hidden row. Otherwise each wrapper follows its own
		// flag: with favorite on and playlist off, the row shows only the favorite button.
		if (!isEnableAddFavorite() && !isEnableAddPlaylist()) {
			buttonVisibility = View.GONE;
			favoriteVisibility = View.VISIBLE;
			playlistVisibility = View.VISIBLE;
		} else {
			buttonVisibility = View.VISIBLE;
			favoriteVisibility = isEnableAddFavorite() ? View.VISIBLE : View.GONE;
			playlistVisibility = isEnableAddPlaylist() ? View.VISIBLE : View.GONE;
		}

		if (mButtons != null) {
			mButtons.setVisibility(buttonVisibility);
		}

		if (mAddFavoriteWrapper != null) {
			mAddFavoriteWrapper.setVisibility(favoriteVisibility);
		}
		if (mAddPlaylistWrapper != null) {
			mAddPlaylistWrapper.setVisibility(playlistVisibility);
		}

	}

	/**
	 * These defaults show no content text, no time line and no buttons; subclasses override what
	 * they need.
	 */
	protected String getContentText() {
		return null;
	}

	protected String getContentTimeText() {
		return null;
	}

	protected boolean isEnableAddFavorite() {
		return false;
	}

	protected boolean isEnableAddPlaylist() {
		return false;
	}

	protected abstract Object getContentInfo();
}
