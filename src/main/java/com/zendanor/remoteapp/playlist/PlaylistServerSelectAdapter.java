/*
 * Backs the server-selection list from an in-memory list of ServerInfo rather than from its
 * cursor. Row 0 is a fixed refresh entry and the servers follow it, shifted by LIST_VIEW_ORIGIN.
 * getView builds every row itself, and the cursor hooks return null or 0. Callers clear the list
 * with removeAllServerInfo, fill it with addServerInfoItem, then call notifyDataSetChanged.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.BaseContentListCursorAdapter;
import com.zendanor.remoteapp.service.ServerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * サーバ選択のアダプタ
 *
 */
public class PlaylistServerSelectAdapter extends BaseContentListCursorAdapter {
	/**
	 * Number of fixed rows ahead of the servers. With 2 servers the count is 3, and position 2
	 * maps to list index 1.
	 */
	private static final int LIST_VIEW_ORIGIN = 1;
	private int mLayoutId;
	private LayoutInflater mInflater;
	private List<ServerInfo> mServerInfoList;

	/**
	 * リスナのインターフェース。
	 *
	 */
	interface PlaylistServerListener {

		enum Kind {
			COMPLETE,
		}

		/**
		 * 「完了」ボタンが押下された際に呼ばれる
		 *
		 * @param kind		ボタンの種別
		 * @param view		クリックされた要素
		 */
		void onClick(Kind kind, View view);
	}

	/**
	 * コンストラクタ
	 *
	 * @param context		コンテキスト
	 * @param c				カーソル
	 * @param layoutId		レイアウトID
	 * @param listener		リスナ
	 */
	public PlaylistServerSelectAdapter(Context context, Cursor c, int layoutId, PlaylistServerListener listener) {
		super(context, c, true);
		mLayoutId = layoutId;
		mInflater = LayoutInflater.from(context);
		mServerInfoList = new ArrayList<ServerInfo>();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public void bindView(View view, Context contxt, Cursor cursor) {
	}

	@Override
	public int getCount() {
		int getcount = mServerInfoList.size();
		LogUtil.d("ServerInfoList=" + getcount);
		return getcount + LIST_VIEW_ORIGIN;
	}

	@Override
	public ServerInfo getItem(int position) {
		LogUtil.d("position=" + position);
		// Position 0 would give index -1, so getView and the click listener handle that row before
		// calling this.
		return mServerInfoList.get(position - LIST_VIEW_ORIGIN);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView != null && convertView.getId() == R.layout.serverlist_item) {
			view = convertView;
			holder = (ViewHolder)convertView.getTag();
		} else {
			// The inflated row caches its text view in a holder stored as the view tag.
			view = mInflater.inflate(mLayoutId, parent, false);
			holder = new ViewHolder();
			holder.servername = (TextView)view.findViewById(R.id.servername);
			view.setTag(holder);
		}

		// Row 0 always shows the refresh label instead of a server.
		if (position == 0) {
			holder.servername.setText(R.string.wd_refresh);
		} else {
			ServerInfo serverInfo = getItem(position);
			holder.servername.setText(serverInfo.getFriendlyName());
		}

		return view;
	}

	/**
	 * サーバ情報リストを削除する
	 *
	 */
	public void removeAllServerInfo() {
		LogUtil.IN();
		if (mServerInfoList.size() == 0) return;

		mServerInfoList.clear();
	}

	/**
	 * リストにサーバ情報を保持する。
	 *
	 * @param serverInfos		サーバ情報
	 *
	 */
	public void addServerInfoItem(ServerInfo[] serverInfos) {
		LogUtil.IN();

		// New servers are appended without any duplicate check, so callers clear the list first,
		// as onPreExecute does.
		for (int i = 0; i < serverInfos.length; i++) {
			mServerInfoList.add(serverInfos[i]);
		}
	}

	/**
	 * リスト表示に利用する情報。
	 *
	 */
	static class ViewHolder {
		/**
		 * Cached so a reused row skips findViewById.
		 */
		TextView servername;
	}

	/**
	 * Cursor and section hooks required by the base class; with no cursor or URI behind this list,
	 * they return null or 0.
	 */
	@Override
	protected Uri getUri() {
		return null;
	}

	@Override
	protected int getUserPosition(int position) {
		return 0;
	}

	@Override
	protected int getRealPosition(int position) {
		return 0;
	}

	@Override
	protected SectionIndexer updateIndexer(Cursor c) {
		return null;
	}

	@Override
	protected ListView getList() {
		return null;
	}
}
