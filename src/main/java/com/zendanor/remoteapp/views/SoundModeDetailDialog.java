/*
 * Shows a list popup of sound modes for one genre. The constructor receives the genre title, the
 * mode names and a parallel array of states, and onCreate turns the names into rows for
 * SoundModeDetailListAdapter, passing along which mode is highlighted. The close and left buttons
 * both dismiss the dialog after a click sound. refresh and setHomeScreen only store references.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SoundModeDetailListAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class SoundModeDetailDialog extends CommonDialog implements View.OnClickListener {
    private DlnaManagerCommon mDlnaManagerCommon;
	private HomeControl mHomeControl;
    private HomeScreen mHomeScreen;
    private Context mContext;
    private int mLayoutId;
	private String[] mModeString;
	private int[] mSelected;
	private SoundModeDialog mSoundModeDialog;
	private String mSelectedGenre;

    /**
     * The arrays are kept as given and read only in onCreate.
     */
    public SoundModeDetailDialog(Context context, int theme, int layoutId, String genreSelected, String[] modeString, int[] selected) {
        super(context, theme);
        mContext = context;
        mLayoutId = layoutId;
        mSelectedGenre = genreSelected;
        mModeString = modeString;
        mSelected = selected;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(mSoundModeDialog != null) mSoundModeDialog.dismiss();
        setContentView(mLayoutId);

        TextView title = (TextView)findViewById(R.id.list_popup_title);
        title.setText(mSelectedGenre);

        ImageButton closeButton = (ImageButton)findViewById(R.id.list_popup_close);
        if(closeButton != null) {
        	closeButton.setOnClickListener(this);
        }

        ImageButton leftButton = (ImageButton)findViewById(R.id.list_btn_left);
		if (leftButton != null) {
			leftButton.setOnClickListener(this);
			leftButton.setVisibility(View.VISIBLE);
		}

		// On tablets the close button is made invisible but keeps its layout space, leaving the
		// left button to dismiss the dialog.
		if (closeButton != null && SettingControl.isTablet(getContext())) {
			closeButton.setVisibility(View.INVISIBLE);
		}

		String selected = "";
		List<SoundModeDetailListItem> listAddItems = new ArrayList<SoundModeDetailListItem>();
		for(int i = 0; i < mModeString.length; i++){
			// Entries whose state is 99 are left out of the list. State 1 marks the highlighted
			// mode, whose uppercased name goes to the adapter; if several entries are 1 the last
			// one wins, and if none is, the empty string is passed. mSelected must be at least as
			// long as mModeString.
			if(mSelected[i] != 99){
				SoundModeDetailListItem gr = new SoundModeDetailListItem();
				gr.setTextData(mModeString[i]);
				listAddItems.add(gr);
				if(mSelected[i] == 1) {
				    selected = mModeString[i].toUpperCase();
				}
			}
		}
		SoundModeDetailListAdapter detailListAdapter = new SoundModeDetailListAdapter(getContext(), 0, listAddItems, selected, mSelectedGenre);

		ListView detailListView = (ListView) findViewById(R.id.list_popup_list);
		detailListView.setAdapter(detailListAdapter);
		detailListView.setScrollingCacheEnabled(false);

        applyDialogSystemInsets(findViewById(android.R.id.content));
    }

    @Override
	public void refresh(DlnaManagerCommon dms) {
        mDlnaManagerCommon = dms;
	}

    public void setHomeScreen(HomeScreen dialog) {
        mHomeScreen = dialog;
    }

    private HomeScreen getHomeScreen() {
        return mHomeScreen;
    }

    /**
     * Every button that registers this listener dismisses the dialog.
     */
    public void onClick(View v) {
        SoundEffect.start(SoundEffect.CLICK);
        dismiss();
    }
}
