package com.zendanor.remoteapp.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.zendanor.remoteapp.R;

/**
 * Shows the result of adding a favorite as a centered toast; only the latest result is visible.
 */
public class AddFavoriteResultNotification {
	private static final int NOTIFY_DURATION = 2000;
	private final Context mContext;
	private Toast mToast;

	public AddFavoriteResultNotification(Context context) {
		mContext = context;
	}

	/**
	 * @param result 1 added, 2 already registered, 3 list full; other codes show nothing
	 */
	public void showNotification(int result) {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		switch (result) {
		case 1:
			mToast = Toast.makeText(mContext, R.string.wd_online_favorite_added, NOTIFY_DURATION);
			break;
		case 2:
			mToast = Toast.makeText(mContext, R.string.wd_online_already_exists, NOTIFY_DURATION);
			break;
		case 3:
			mToast = Toast.makeText(mContext, R.string.wd_online_favorite_list_full, NOTIFY_DURATION);
			break;
		default:
			break;
		}
		if (mToast != null) {
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		}
	}
}
