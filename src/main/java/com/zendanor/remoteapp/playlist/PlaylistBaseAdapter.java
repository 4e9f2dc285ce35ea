/*
 * Base for playlist adapters that owns an AsyncThumbnailLoader sized from the thumbnail
 * dimensions. Every loaded thumbnail is first passed to persistContentInfoThumbnail, an empty hook
 * for subclasses, and then to an optional handler set from outside. It also offers
 * LocalViewClickListener, which replays a view click as an item click on the list returned by
 * getList.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.AsyncThumbnailLoader;

/**
 *
 * @description プレイリストリスト表示アダプタの親クラス
 */
public abstract class PlaylistBaseAdapter extends BaseAdapter {
	private AsyncThumbnailLoader mThumbnailLoader;
	protected OnListener mOnListener;
	private AsyncThumbnailLoader.OnPersistThumbnailHandler mSubPersistHandler;

	public PlaylistBaseAdapter(Context context) {
		init(context);
	}


	/**
	 * Runs the subclass hook before the optional external handler, so both see each loaded
	 * thumbnail.
	 */
	private AsyncThumbnailLoader.OnPersistThumbnailHandler mPersistThumbnail =
	new AsyncThumbnailLoader.OnPersistThumbnailHandler() {
		@Override
		public void persistThumbnail(String objectId, byte[] thumbnail) {
			persistContentInfoThumbnail(objectId, thumbnail);

			if (null != mSubPersistHandler) {
				mSubPersistHandler.persistThumbnail(objectId, thumbnail);
			}
		}
	};


	private void init(Context context) {
		// The loader is sized from the thumbnail_width and thumbnail_height dimension resources.
		final float width = context.getResources().getDimension(R.dimen.thumbnail_width);
		final float height = context.getResources().getDimension(R.dimen.thumbnail_height);
		mThumbnailLoader = new AsyncThumbnailLoader(width, height, mPersistThumbnail);
	}

	/**
	 * リスナ登録処理
	 * 
	 * @param Listener
	 *            {@link OnListener}
	 */
	public void setListener(OnListener Listener) {
		mOnListener = Listener;
	}

	/**
	 * プレイリストのサムネイル情報DBを更新する場合の処理を設定する。
	 * 
	 * @param handler
	 *            サムネイル情報をDBへ登録する処理を記述した {@link AsyncThumbnailLoader.OnPersistThumbnailHandler}
	 */
	public void setPersistThumbnailHandler(AsyncThumbnailLoader.OnPersistThumbnailHandler handler) {
		// Replaces any earlier handler; null stops forwarding to an external handler.
		mSubPersistHandler = handler;
	}

	/**
	 * プレイリストのサムネイル画像を非同期で取得する。
	 * 
	 * @param holder
	 */
	protected void getContentInfoThumbnailAsync(
			AsyncThumbnailSettableViewHolder holder) {
		mThumbnailLoader.getAsync(holder);
	}

	/**
	 * サムネイルを取得している場合、そのリクエストのキャンセルを行う。
	 */
	protected void cancelGetContentInfoThumbnailAsync() {
		// Cancels every pending request held by the loader, not just one row's.
		mThumbnailLoader.cancelAll();

	}

	/**
	 * リストの取得を行う。
	 * 
	 * @return リスト {@link ListView}
	 */
	abstract protected ListView getList();

	/**
	 * プレイリストのサムネイル情報をDBへ永続化する。サブクラスで実装すること。
	 * 
	 * @param objectId
	 *            dlna オブジェクトID
	 * @param data
	 *            サムネイル情報
	 * @see AsyncThumbnailLoader.OnPersistThumbnailHandler
	 */
	protected void persistContentInfoThumbnail(String objectId, byte[] data) {
		// DO NOTHING (For sub class)
	}

	/**
	 * クリックされた View をリストの項目クリックとして通知するリスナ
	 * 
	 * @see View.OnClickListener
	 */
	protected class LocalViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// サウンド
			SoundEffect.start(SoundEffect.CLICK);
			ListView listView = getList();
			if (listView != null) {
				// Plays the click sound, then passes the clicked view with position -1 and id
				// Long.MIN_VALUE instead of a real row position. When getList returns null, only
				// the sound plays.
				listView.performItemClick(v, -1, Long.MIN_VALUE);
			}
		}
	}

	/**
	 * ビューリスナ
	 */
	public interface OnListener {
		/**
		 * 新しい ViewHolder が作成された時に呼び出される。
		 * 
		 * @param position
		 *            ListViewのposition
		 */
		public void onPreDisplayView(int position);
	}

	/**
	 * サムネイル更新のための値設定インタフェース。
	 * このインタフェースはリスト項目の ViewHolder クラスによって実装されなければならない。
	 */
	public interface AsyncThumbnailSettableViewHolder extends
			AsyncThumbnailLoader.AsyncThumbnailSetter {
		// Empty
	}
}
