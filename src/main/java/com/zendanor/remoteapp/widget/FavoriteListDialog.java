/*
 * Shows the favorite list in a dialog with an edit mode for deleting entries. The adapter and
 * item-click listener can be set before or after onCreate; flags record whether each one has
 * reached the list view yet. The left button enters edit mode, and a second press deletes the
 * checked entries in a DeleteFavoriteTask, with a progress dialog for large batches. The adapter
 * is then rebuilt from HomeControl's system favorite list. The right button and Back leave edit
 * mode by rebuilding the adapter; outside edit mode the right button closes the dialog.
 */
package com.zendanor.remoteapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.FavoriteListEditAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.SystemFavoriteList;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.List;

public class FavoriteListDialog  extends CommonDialog {
    @SuppressWarnings("unused")
    private static final boolean DEBUG = false;
    /**
     * Deleting this many entries or more shows a progress dialog; for example, 5 entries show it
     * and 4 do not.
     */
    private static final int PROGRESS_ON_LIMIT = 5;

    private DeleteFavoriteTask mDeleteFavoriteTask;
    private DlnaManagerCommon mManager;
    private AdapterView.OnItemClickListener mItemClickListener = null;
    private ListAdapter mFavoriteArrayAdapter = null;
    private ListView mListView = null;
    private ImageButton mEditButton;
    /**
     * True only once the adapter has been handed to the list view; otherwise onCreate applies the
     * stored adapter. mIsListenerSet plays the same part for the click listener.
     */
    private boolean mIsAdapertSet = false;
    private boolean mIsListenerSet = false;
    private int mLayoutId;
    private boolean mIsEditMode = false;
    private boolean mIsNeedProgress = false;
    private Dialog mProgress;

    public FavoriteListDialog(Context context, int theme, int layoutResId) {
        super(context, theme);
        mLayoutId = layoutResId; 
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(mLayoutId);

        /** 左ボタン[編集]ボタン初期化 */
        ImageButton leftBtn = (ImageButton) findViewById(R.id.list_btn_left);
        // setDlnaManagerCommon, ClickListener and the delete task all use this field, so
        // setDlnaManagerCommon needs onCreate to have run first.
        mEditButton = leftBtn;
        if (leftBtn != null) {
            leftBtn.setClickable(true);
            leftBtn.setOnClickListener(new ClickListener());
        }

        /** 右ボタン 初期化 */
        ImageButton rightBtn = (ImageButton) findViewById(R.id.list_btn_right);
        rightBtn.setClickable(true);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffect.start(SoundEffect.CLICK);
                // Leaving edit mode rebuilds a non-editable adapter, so entries checked for
                // deletion are dropped.
                if (mIsEditMode) {
                    mIsEditMode = false;
                    resetAdapter();
                } else {                	
                	FavoriteListDialog.this.dismiss();
                }
            }
        });

        /** リストアダプタ生成 リストビュー初期化 */
        mListView = (ListView) findViewById(R.id.list_popup_list);
        mListView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
        
        // Dialog(Popup)を開く前に外からAdapterが設定された時のための処理
        if (!mIsAdapertSet && mFavoriteArrayAdapter != null) {
            mListView.setAdapter(mFavoriteArrayAdapter);
        }

        // Dialog(Popup)を開く前に外からListenerが設定された時のための処理
        if (!mIsListenerSet && mItemClickListener != null) {
            mListView.setOnItemClickListener(mItemClickListener);
        }
    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus) {
        super.onWindowFocusChanged (hasFocus);
        // The text fitting reads measured sizes, so it runs once the window has focus and has been
        // laid out.
        if (hasFocus) {
            // レイアウト調整
            // テキストをビューの幅の90%以内に収める(フォントサイズ自動調整)
            setAutoSizedText(R.id.list_popup_title);       // タイトルのサイズ調整
            setAutoSizedText(R.id.list_btn_right);         // 「クローズ」のサイズ調整
        }        
    }
    
    /**
     * フォントのサイズを自動調節して制限サイズ以内に描画する
     */
    private void setAutoSizedText(int resId) {
        View view = findViewById(resId);
        if (view instanceof TextView) {
            int width  = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            // 副作用の出ないテキストサイズを取得するためにダミーのPaint用意
            Paint p = new Paint();
            TextView tw = (TextView) view;
            String text = tw.getText().toString();
            // In spite of its name, this is the upper limit: the text must be narrower than 90% of
            // the view.
            float minWidth = width * 0.9f;  // 使用可能な幅の90%
            float textSize = tw.getTextSize();
            float tmp;
            // Sizes from 100 px down to 9 px are tried, and the first that fits both height and
            // width wins. The text only shrinks: with a current size of 40 and a first fit of 60,
            // it stays 40; with a first fit of 30, it becomes 30. If nothing fits, the size is
            // unchanged.
            for (int fontSize=100; fontSize>8; fontSize--) {
                tmp = fontSize;
                p.setTextSize(tmp);
                Paint.FontMetrics fm = p.getFontMetrics();
                // ascent is negative, so its absolute value plus descent gives the line height.
                int fontHeight = (int) (Math.abs(fm.ascent) + fm.descent);

                // テキストの幅を調べる
                int textWidth = (int) p.measureText(text);

                if ((height > fontHeight) && (minWidth > textWidth)) {
                    // 両方の面積に収まったときは、そのサイズに確定
                    if (tmp < textSize) {
                        textSize = tmp;
                    }
                    break;
                }
            }
            tw.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    private void resetAdapter() {
        // The renderer comes from mManager, so setDlnaManagerCommon must be called before this
        // runs. If the favorite list is null, the current adapter stays.
        SystemFavoriteList list = HomeStatusHolder.getHomeControl().getSystemFavoriteList();
        if (list != null) {
            FavoriteListEditAdapter adapter = new FavoriteListEditAdapter(getContext(),
                    list.getFavoriteItemList(mManager.getRenderer()));
            mFavoriteArrayAdapter = adapter;
            // The new adapter copies the current mode, so the list is editable only while
            // mIsEditMode is true.
            adapter.setEnableEdit(mIsEditMode);
            mListView.setAdapter(adapter);
        }
    }

    /**
     * リストの選択時に実行するListenerを設定する
     *
     * @param listener リストの選択時に実行するListener
     */
    public void setListItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
        // Cleared before the check, so onCreate applies the listener if the list view does not
        // exist yet.
        mIsListenerSet = false;
        if (mListView != null) {
            mListView.setOnItemClickListener(mItemClickListener);
            mIsListenerSet = true;
        }
    }

    /**
     * DlnaManagerCommonを設定する
     *
     * @param manager 使用するDlnaManagerCommon
     */
    public void setDlnaManagerCommon(DlnaManagerCommon manager) {
        mManager = manager;
        // Renderers that cannot delete system favorites never show the edit button.
        if (!manager.getRenderer().isAvailableDeleteSystemFavorite()) {
            mEditButton.setVisibility(View.GONE);
        }
    }

    /**
     *  表示するリスト用のアダプタクラスを設定する
     *
     *  @param adapter リスト表示するための配列アダプタを設定する
     */
    public void setArrayAdapter(ListAdapter adapter) {
        mFavoriteArrayAdapter = adapter;
        mIsAdapertSet = false;
        if (mListView != null) {
            mListView.setAdapter(mFavoriteArrayAdapter);
            mIsAdapertSet = true;
        }
    }
    
    /** リストの状態を更新する
     *
     * @param position リストのポジション
     * @param value チェック状態 true:on, false:off
     */
    public void setItemChecked (int position,boolean value) {
        if (mListView != null) {
            mListView.setItemChecked(position, value);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key up. In edit mode it only leaves editing; otherwise the default
        // handling applies.
        if ( KeyEvent.KEYCODE_BACK == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction() ) {
            if (mIsEditMode) {
                mIsEditMode = false;
                resetAdapter();
                return true;
            } 
        }
        return super.dispatchKeyEvent(event);
    }

    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);
        	// The adapter must be a FavoriteListEditAdapter here, as resetAdapter creates it.
        	FavoriteListEditAdapter adapter = ((FavoriteListEditAdapter) mFavoriteArrayAdapter);
        	if (mIsEditMode) {
        	    List<String> list = adapter.getDeleteList();
        	    // With nothing checked, the press does nothing and edit mode stays on.
        	    if (list.size() <= 0) {
        	        return;
        	    }
        	    // The button stays hidden until onPostExecute shows it again, so no second
        	    // deletion can start meanwhile.
        	    mEditButton.setVisibility(View.GONE);
        	    if(list.size() >= PROGRESS_ON_LIMIT) {
        	        mIsNeedProgress = true;
        	    }
        	    mDeleteFavoriteTask = new DeleteFavoriteTask();
        	    mDeleteFavoriteTask.execute(list);
        	} else {
            	mIsEditMode = true;
            	adapter.setEnableEdit(mIsEditMode);
        	}
        }
    }

    /**
     * Deletes the given favorite ids off the UI thread, then rebuilds the list on the UI thread.
     */
    class DeleteFavoriteTask extends AsyncTask<List<String>, List<String>, Void> {
        @Override
        protected void onPreExecute() {
            if (mIsNeedProgress) {
                if (mProgress == null) {
                    mProgress = new TransparentProgressDialog(FavoriteListDialog.this.getContext());
                    mProgress.setCancelable(false);
                }
                mProgress.show();                
                // Cleared after use, so a later small deletion shows no dialog.
                mIsNeedProgress = false;
            }
        }

        @Override
        protected Void doInBackground(List<String>... params) {
            HomeControl hc = HomeStatusHolder.getHomeControl();
            // One delete call per id, in list order, on the background thread.
            for (String emptyId : params[0]) {             
                hc.setDeleteSystemFavorite(emptyId);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // mIsEditMode is still true here, so the rebuilt list stays in edit mode after a
            // deletion.
            resetAdapter();
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
                // Dropped after dismissing, so the next large deletion creates a new dialog.
                mProgress = null;
            }
            mEditButton.setVisibility(View.VISIBLE);
        }
    }
}
