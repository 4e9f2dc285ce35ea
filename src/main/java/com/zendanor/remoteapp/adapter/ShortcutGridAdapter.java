/*
 * Lays out shortcut buttons in a grid whose icon size is scaled from the screen width and the
 * configured column count. initialize stores the shortcut array and two lists of deleted sources,
 * and computes mGridSize once. getView uses that size for each new cell. On every bind, getView
 * also asks isDeleted whether to dim the icon and recolour the label. isDeleted treats a "Local
 * Music" shortcut as the renderer's media-server shortcut, then looks up its name and function
 * name in both deleted lists.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DeletedSourceList.DeletedSource;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.settings.SettingControl;

public class ShortcutGridAdapter extends BaseAdapter implements View.OnTouchListener
{
	/**
	 * Reference width in pixels; a screen of this width with 4 columns gives icons of IMAGE_SIZE
	 * pixels.
	 */
	private static final int BASE_WIDTH = 640;		// 基準の画面横幅px
	private static final int BASE_COLUMNS = 4;		// 基本的なグリッドの列数
	private static final int IMAGE_SIZE = 138;		// ショートカットボタンの画像サイズpx

	private static final int FOCUS_IMAGE_SIZE = 190;		// アイコンをクリックした時の画像サイズpx

	/**
	 * A deleted-source entry marks its source unusable only when its use value differs from this.
	 */
	private static final int DELETEDSOURCE_USE_OK = 1;		// 有効

	public final static int INVALID_POSITION = -1;
	/**
	 * Full opacity on the 0 to 255 scale of ImageView.setAlpha(int).
	 */
	private static final int DEFAULT_TRANSMITTANCE = 255;

	private Context mContext;
	private RendererInfo mRendererInfo;
	private ShortcutInfo[] mShortcutInfos;
	private int mButtonLayoutId;
	private DeletedSource[] mDeletedSources = null;
	private DeletedSource[] mDeletedNetworkSources = null;
	private LayoutInflater mInflater;

	/**
	 * Icon side in pixels, truncated to int when it is applied.
	 */
	private double mGridSize;

	private boolean mNoButtonVisible = false;		// NONEを表示するフラグ

	private static class ViewHolder {
		ImageView imageView;
		TextView textView;
	}

	public ShortcutGridAdapter(Context context, RendererInfo rendererInfo, ShortcutInfo[] shortcutInfos,
			boolean noButtonVisible, DeletedSource[] deletedsources, DeletedSource[] deletedNetowrksources) {
		initialize(context, rendererInfo, shortcutInfos, noButtonVisible, deletedsources,
				deletedNetowrksources, R.layout.button_item);
	}

	public ShortcutGridAdapter(Context context, RendererInfo rendererInfo,
			ShortcutInfo[] shortcutInfos, boolean noButtonVisible,
			DeletedSource[] deletedsources, DeletedSource[] deletedNetowrksources, int buttonLayoutId) {
		initialize(context, rendererInfo, shortcutInfos, noButtonVisible, deletedsources, deletedNetowrksources, buttonLayoutId);
	}

	private void initialize(Context context, RendererInfo rendererInfo, ShortcutInfo[] shortcutInfos,
			boolean noButtonVisible, DeletedSource[] deletedsources, DeletedSource[] deletedNetowrksources, int buttonLayoutId) {

		mContext = context;
		mRendererInfo = rendererInfo;
		mShortcutInfos = shortcutInfos;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// ディスプレイの横幅を取得
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		// Uses the raw pixel width of the default display, so in multi-window or split layouts the
		// size still follows the whole screen.
		double dispWidth = disp.getWidth();

		// The result of this call is not stored, and the grid size below does not depend on it.
		if (buttonLayoutId != R.layout.button_item) {
			SettingControl.isSettingScreen2Pain(mContext);
		}

		// ディスプレイの横幅から画像サイズを計算
		mGridSize = dispWidth / BASE_WIDTH * IMAGE_SIZE / ((double) SettingControl.getShortcutGridColums(mContext) / BASE_COLUMNS);

		// NONEボタンを配置するか否かを取得
		mNoButtonVisible = noButtonVisible;

		// 削除・非表示ソースを取得
		mDeletedSources = deletedsources;
		mDeletedNetworkSources = deletedNetowrksources;

		mButtonLayoutId = buttonLayoutId;

	}

	@Override
	public int getCount() {
		return mShortcutInfos.length;
	}

	@Override
	public ShortcutInfo getItem(int position) {
		return mShortcutInfos[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(mButtonLayoutId, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.button_icon);
			// Size and touch listener are set only when the cell is inflated; recycled cells keep
			// them.
			holder.imageView.setLayoutParams(new LinearLayout.LayoutParams((int)mGridSize, (int)mGridSize));
			// onTouch returns false, so touches are not consumed and still reach the grid's own
			// click handling.
			holder.imageView.setOnTouchListener(this);
			holder.textView = (TextView) convertView.findViewById(R.id.button_name);
			holder.textView.setLayoutParams(new LinearLayout.LayoutParams((int)mGridSize, LinearLayout.LayoutParams.WRAP_CONTENT));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 項目にデータをセット
		ShortcutInfo info = getItem(position);

		holder.imageView.setImageResource(info.getNormalImageId());

		// NONEボタンの扱い
		if (!info.getFunctionName().equalsIgnoreCase("NONE")) {
			holder.textView.setText(info.exchangeDispName(mContext));
			holder.imageView.setVisibility(View.VISIBLE);
		} else {
			// NONEは非表示
			holder.textView.setText("");
			final int VISIBILITY = mNoButtonVisible ? View.VISIBLE : View.INVISIBLE;
			holder.imageView.setVisibility(VISIBILITY);
		}

		Resources res = mContext.getResources();
		// 削除ソース判別
		if (isDeleted(position)) {
			holder.imageView.setAlpha(res.getInteger(R.integer.shortcut_grayout_tansmittance));
			holder.textView.setTextColor(res.getColor(R.color.text_color_deleted));
		} else {
			holder.imageView.setAlpha(DEFAULT_TRANSMITTANCE);
			holder.textView.setTextColor(res.getColor(R.color.text_color));
		}

		return convertView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * 使用不可判定
	 * @param position 対象ポジション
	 * @return true：使用不可の判定　false : 使用可能
	 */
	public boolean isDeleted(int position) {

		ShortcutInfo info = getItem(position);

		if (info.isFunction("Local Music")) {
			// The local-music entry is checked under the media server shortcut's name and function
			// name instead of its own.
			info = mRendererInfo.getMediaServerShortcutInfo(1);
		}

		String name = info.getShortcutDispName();
		String funcName = info.getFunctionName();

		// The shortcut counts as deleted if either list marks it.
		return (isDeletedSource(name, funcName, mDeletedSources) || isDeletedSource(name, funcName, mDeletedNetworkSources));
	}

	/**
	 * 使用不可判定
	 * @param name 判定基準のsource名
	 * @param funcName 判定基準のファンクション名
	 * @param list 判定するリスト
	 * @return true : 使用不可　false : 使用可能
	 */
	private boolean isDeletedSource(String name, String funcName, DeletedSource[] list) {

		// A null or empty list never marks anything as deleted.
		if (list == null || list.length == 0) {
			return false;
		} else {
			for (DeletedSource source : list) {
				// Names match without regard to case. An entry matches on display name or on
				// function name, and only counts when its use value is not DELETEDSOURCE_USE_OK.
				if (source.getName().equalsIgnoreCase(name) && source.getUse() != DELETEDSOURCE_USE_OK) {
					return true;
				}
				// funcNameでも判定
				if (source.getFuncName().equalsIgnoreCase(funcName) && source.getUse() != DELETEDSOURCE_USE_OK) {
					return true;
				}
			}
		}
		return false;
	}
}
