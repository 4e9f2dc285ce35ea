/*
 * A queue tab view that holds three image buttons: edit, clear and save. prepareButtons looks them
 * up in the inflated layout, and getButtonView hands them out for the matching indices. Every
 * other index, and every dummy-button request, returns null. Browse-mode and queue-mode changes
 * are ignored by this tab.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.DlnaTabBase;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.views.BrowseModeDialog;

public class DlnaQueueTab extends DlnaTabBase {
    /* メンバ変数. */
    private ImageButton mButtonQueueEdit = null;
    private ImageButton mButtonQueueClear = null;
    private ImageButton mButtonQueueSave = null;

	/**
     * コンストラクタ.
	 * @param context コンテキスト.
	 */
	public DlnaQueueTab(final Context context) {
		super(context);
	}

	/**
     * コンストラクタ.
	 * @param context コンテキスト.
	 * @param attrs アトリビュート.
	 */
	public DlnaQueueTab(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
     * コンストラクタ.
	 * @param context コンテキスト.
	 * @param attrs アトリビュート.
	 * @param defStyle スタイル.
	 */
	public DlnaQueueTab(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		// Only delegates to the base class and adds no setup of its own.
		super.onFinishInflate();
	}

	@Override
	protected void prepareButtons() {
		// The fields stay null until this runs, and an id missing from the layout leaves its field
		// null as well.
		mButtonQueueEdit = (ImageButton)findViewById(R.id.dlnatab_button_queueedit);
		mButtonQueueClear = (ImageButton)findViewById(R.id.dlnatab_button_queueclear);
		mButtonQueueSave = (ImageButton)findViewById(R.id.dlnatab_button_queuesave);
	}

	/**
	 * Ignores the browse mode, so none of this tab's buttons change with it.
	 */
	@Override
    public void setBrowseMode(final BrowseModeDialog.Mode mode) {
    	
    }

	/**
	 * Ignores the queue mode in the same way.
	 */
	@Override
    public void setQueueMode(final ContentPlayerQueueManager.QueueMode mode) {
    	
    }

	@Override
	protected View getButtonView(final int index) {
		// Any index not matched below falls through with v still null.
		View v = null;
		/* 5:編集, 6:クリア, 7:保存. それ以外のボタンはなし. */
		switch (index) {
		case TAB_BUTTON_QUEUEEDIT: v = mButtonQueueEdit; break;
		case TAB_BUTTON_QUEUECLEAR: v = mButtonQueueClear; break;
		case TAB_BUTTON_QUEUESAVE: v = mButtonQueueSave; break;
		}
		return v;
	}

	@Override
	protected View getDummyButtonView(final int index) {
		// Has no dummy buttons, so every index gives null.
		return null;
	}

}
