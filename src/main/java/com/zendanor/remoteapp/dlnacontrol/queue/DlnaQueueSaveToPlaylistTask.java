/*
 * Writes a playlist on a background thread. It either creates a new playlist by name or targets an
 * existing playlist id. It then clears that playlist and adds only the music entries from the
 * given content list. Listener callbacks bracket the work, with onPreExecute before the background
 * step and onPostExecute after it either finishes or is cancelled.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.os.AsyncTask;

import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.List;

public class DlnaQueueSaveToPlaylistTask extends AsyncTask<Void, Void, Void> {
    public interface OnListener {
        public void onPreExecute();
        public void onPostExecute();
    }
    
    private OnListener mListener;
    
    private int mPlaylistId;
    private String mName;
    private List<ContentInfo> mContentList;
    private boolean mIsLocalMusic;
    
    /**
     * コンストラクタ(プレイリストIDあり).
     * 既存のプレイリストの内容を置き換える場合.
     * @param playlistId プレイリストID.
     */
    DlnaQueueSaveToPlaylistTask(final int playlistId, final List<ContentInfo> contentList, final boolean isLocalMusic) {
        mName = null;
        mPlaylistId = playlistId;
        mContentList = contentList;
        mIsLocalMusic = isLocalMusic;
    }

    /**
     * コンストラクタ(プレイリスト名あり).
     * 新規にプレイリストを作成して、その中に追加する場合.
     * @param name プレイリスト名.
     */
    public DlnaQueueSaveToPlaylistTask(final String name, final List<ContentInfo> contentList, final boolean isLocalMusic) {
        // The -1 id is replaced in doInBackground by whatever addPlaylist returns.
        mPlaylistId = -1;
        mName = name;
        mContentList = contentList;
        mIsLocalMusic = isLocalMusic;
    }
    
    public void setListener(OnListener listener) {
        mListener = listener; 
    }

    @Override 
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onPreExecute();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Without a SettingControl instance nothing is written, but the listener still gets its
        // onPostExecute call.
        final SettingControl sc = SettingControl.getInstance();
        if (sc != null) {
            /* プレイリスト取得. */
        	if (mName != null) {
        		mPlaylistId = sc.addPlaylist(mIsLocalMusic, mName);
        	}

        	// A negative id or a null list skips all writes. Example: five entries, three music,
        	// one null and one of another type, clear the playlist and then add those three.
        	if (mPlaylistId >= 0 && mContentList != null) {

                /* コンテンツリストから、種別3のコンテンツのみを取得. */
                List<ContentInfo> contentList = new ArrayList<ContentInfo>();
                
                // Null entries and non-music entries are dropped, while the music entries keep
                // their original order.
                for (int i = 0; i < mContentList.size(); i++) {
                    final ContentInfo c = mContentList.get(i);
                    if (c != null && c.getType() == ContentInfo.TYPE_MUSIC) {
                        contentList.add(c);
                    }
                }
                
        		/* 配下をクリア. */
        		sc.clearPlaylist(mIsLocalMusic, mPlaylistId);
        		
        		/* 追加. */
                if (contentList.size() > 0) {
                    // Clearing already happened before the size check, so a list with no music
                    // entries leaves the playlist empty rather than unchanged.
                    final ContentInfo[] contents = contentList.toArray(new ContentInfo[0]);
                    sc.addContent(mIsLocalMusic, mPlaylistId, contents);
                }
        	}
        }
        // No result is returned, so the listener learns neither the playlist id nor whether the
        // writes took place.
        return null;
    }

    @Override 
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (mListener != null) {
            mListener.onPostExecute();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (mListener != null) {
            // AsyncTask calls onCancelled instead of onPostExecute after a cancel, so forwarding
            // here gives the listener one end call in either case.
            mListener.onPostExecute();
        }
    }

}
