/*
 * Backs a list view with an in-memory list of ServerInfo entries and shows each entry's friendly
 * name in the servername TextView of the given row layout. To replace the contents, callers call
 * removeAllServerInfo and then addServerInfoItem. Neither method calls notifyDataSetChanged, so
 * the caller has to do that for the list to redraw.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ServerInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rows of the media server list: one server's friendly name per row.
 */
public class ServerListAdapter extends BaseAdapter {
	private int mLayoutId;
	private LayoutInflater mInflater;
	private List<ServerInfo> mServerInfoList = new ArrayList<ServerInfo>();

	public ServerListAdapter(Context context, int layoutId) {
		mLayoutId = layoutId;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mServerInfoList.size();
	}

	@Override
	public ServerInfo getItem(int position) {
		return mServerInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when the list is reloaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A row is inflated only when no recycled view is offered; a reused row has its text
			// rewritten.
			view = mInflater.inflate(mLayoutId, parent, false);
		}
		((TextView) view.findViewById(R.id.servername)).setText(getItem(position).getFriendlyName());
		return view;
	}

	public void removeAllServerInfo() {
		mServerInfoList.clear();
	}

	/**
	 * Appends the servers; the caller clears the list first.
	 */
	public void addServerInfoItem(ServerInfo[] serverInfos) {
		mServerInfoList.addAll(Arrays.asList(serverInfos));
	}
}
