/*
 * Shows a popup list of saved playlists backed by DlnaSelectPlaylistAdapter and reports the one
 * the user taps. onCreate builds the adapter, sets the title and attaches the click listener, and
 * show moves focus to the list. A click reads the name and id at that position and passes them to
 * the StateListener's onSelect.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.widget.PopupListDialog;

/**
 * Dialog for selecting a playlist
 */
public class DlnaSelectPlaylistDialog extends PopupListDialog {

    private StateListener mListener = null;

    /**
     * Constructor
     * @param context Context
     * @param theme Theme
     */
    public DlnaSelectPlaylistDialog(Context context, int theme) {
        super(context, theme, R.layout.list_popup);
    }

    /**
     * Set listener
     * @param listener StateListener
     */
    public void setStateListener(StateListener listener) {
        super.setStateListener(listener);
        // The listener is kept here as the subtype as well as handed to the base, because only
        // this subtype declares onSelect.
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new adapter is built on each creation, so the playlists are read from SettingControl
        // at that moment.
        setArrayAdapter(new DlnaSelectPlaylistAdapter(getContext()));
        LogUtil.d("setTitle");
        setTitle(R.string.wd_queue_save_selectplaylist_title);
        TextView textView =(TextView)findViewById(R.id.list_popup_title);
        if (textView != null) {
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        }
        setListItemClickListener(new LocalItemClickListener());
    }

    @Override
    public void show() {
        super.show();
        ListView listView = getListView();
        if (listView != null) {
            // Focus moves to the list after the base show, so key navigation starts inside the
            // list.
            listView.requestFocus();
        }
    }

    private class LocalItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SoundEffect.start(SoundEffect.CLICK);
            ListView listView = getListView();
            if ( listView != null ) {
                // The name and id come from the adapter's getItem and getItemId. The int cast
                // keeps an out-of-range id of -1 as -1.
                String name = (String)listView.getItemAtPosition(position);
                int playlistId = (int)listView.getItemIdAtPosition(position);
                LogUtil.d("name = " + name);
                LogUtil.d("playlistId = " + playlistId);
                // Without a listener, a click only plays the sound.
                if ( mListener != null ) {
                    mListener.onSelect(playlistId, name);
                }
            }
        }
    }

    /**
     * Listener for result of DlnaSelectPlaylistDialog
     *
     */
    public interface StateListener extends PopupListDialog.StateListener {

        /**
         * Called when a playlist is selected
         * @param playlistId Playlist Id
         * @param name Playlist name
         */
        void onSelect(int playlistId, String name);

    }

}
