/*
 * Loads one background bitmap, either from a URL or from a drawable resource, on a thread-pool
 * AsyncTask, and shows it center-cropped with a configured alpha in an ImageView. Each new request
 * clears the current state, cancels the running task and starts a new one. The task writes
 * mOriginalImage and mProcessedImage while holding the manager's lock, and its onPostExecute
 * applies the result on the UI thread. setBackground attaches the target view and shows or hides
 * it by tab type, and unInit cancels the task and drops all references.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;

public class BackgroundManager {
	public static final int INVALID_ID = -1;
	public static final boolean FLG_SET_BACKGROUNDIMAGE = true;
	private static final boolean DEBUG_NONPROCESSING = true;

	private Context mContext;
	private String mUrl = null;
	private int mId = INVALID_ID;
	private Bitmap mOriginalImage = null;
	private Bitmap mProcessedImage = null;
	private ImageView mBackgroundView = null;
	private SetBackgroundTask mSetBackgroundTask = null;
	private int mBackgroundAlpha = 255;

	public BackgroundManager(Context context) {
		mContext = context;
		// ImageView.setImageAlpha takes values from 0 (clear) to 255 (opaque); this resource value
		// replaces the 255 default.
		mBackgroundAlpha = context.getResources().getInteger(R.integer.dynamicarea_background_tansmittance);
	}

	public void initialize() {

	}

	public void unInit() {
		// Taking the same lock the task uses means a task cancelled here cannot store a bitmap
		// afterwards.
		synchronized (this) {
			cancelSetImage();
			mUrl = null;
			mId =  INVALID_ID;
			mOriginalImage = null;
			mProcessedImage = null;
			mBackgroundView = null;
		}
	}

	/**
	 * With globalSettings the image is shown whatever the tab. Otherwise the List, Queue and Dummy
	 * tabs hide the view and every other tab shows it. The image is applied only if a processed
	 * bitmap already exists; if not, the task's onPostExecute applies it later.
	 */
	public void setBackground( ImageView backgroundView, ControlScreenTab.TabType tabType, boolean globalSettings) {
		LogUtil.IN();
		mBackgroundView = backgroundView;
		if (globalSettings) {
			setBackgroundImage();
			setVisibility(View.VISIBLE);
		} else {
			switch(tabType){
			case List:
			case Queue:
			case Dummy:
				if (mBackgroundView != null) {
					setVisibility(View.INVISIBLE);
				}
				break;
			default:
				if (mBackgroundView!= null) {
					setBackgroundImage();
					setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	public void setVisibility(int visibility) {
		if (mBackgroundView != null) {
			mBackgroundView.setVisibility(visibility);
		}
	}

	public void setImageUrl(String url, boolean force) {
		LogUtil.d("setImageUrl url:"+url+", forceRefresh:true");
		synchronized (this) {
			// the image is always reloaded; the comparison result is not used
			DMUtil.isEqualString(mUrl, url);

			mUrl  = null;
			mId   = INVALID_ID;
			mOriginalImage  = null;
			mProcessedImage = null;
			startSetImage(url);
		}
	}

	public void setImageResource(int imageID, boolean forceRefresh) {
		LogUtil.d("setImageUrl imageId:"+imageID+", forceRefresh:"+forceRefresh);
		synchronized (this) {
			// A request for the resource id already set is skipped and keeps the current bitmap.
			// After a URL request mId is INVALID_ID, so any resource id loads.
			if ( imageID == mId )
				return;

			// The view keeps its old bitmap until the new task finishes, because
			// setBackgroundImage does nothing while mProcessedImage is null.
			mUrl  = null;
			mId   = INVALID_ID;
			mOriginalImage  = null;
			mProcessedImage = null;
			startSetImage(imageID);
		}
	}

	private void startSetImage(String url) {
		// The cancel happens under the manager's lock, and the old task checks isCancelled under
		// that same lock before writing. So an older load cannot overwrite the result of a newer
		// request.
		cancelSetImage();
		mUrl = url;
		mSetBackgroundTask = new SetBackgroundTask(mContext, mUrl);
		mSetBackgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void startSetImage(int resId) {
		cancelSetImage();
		mId = resId;
		mSetBackgroundTask = new SetBackgroundTask(mContext, mId);
		mSetBackgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void cancelSetImage() {
		LogUtil.d("cancelSetImage");
		if (mSetBackgroundTask != null) {
			// cancel(true) also interrupts the worker thread. A cancelled AsyncTask calls
			// onCancelled instead of onPostExecute, so it never applies its image.
			mSetBackgroundTask.cancel(true);
			mSetBackgroundTask = null;
		}
	}

	private void setBackgroundImage() {
		LogUtil.d("setBackgroundImage mBackgroundView:"+mBackgroundView+", mProcessedImage:"+mProcessedImage);
		synchronized (this) {
			if ( mBackgroundView != null ) {
				if ( mProcessedImage != null ) {
					mBackgroundView.setImageBitmap(mProcessedImage);
					mBackgroundView.setImageAlpha(mBackgroundAlpha);
					mBackgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			}
		}
	}

	/**
	 * The class is non-static so that it can write the manager's image fields and lock on the
	 * manager instance.
	 */
	public class SetBackgroundTask extends AsyncTask<Void, Void, Void> {
		private Context mContext;
		private String mUrl = null;
		/**
		 * -1 equals INVALID_ID, so a task built from a URL has no resource id.
		 */
		private int mId = -1;

		public SetBackgroundTask(Context context, String url) {
			mContext = context;
			mUrl = url;
		}

		public SetBackgroundTask(Context context, int id) {
			mContext = context;
			mId = id;
		}

		@Override
		protected void onPreExecute() {
			LogUtil.IN();
		}

		@Override
		protected Void doInBackground(Void... params) {
			Bitmap bmp = null;

			// A URL takes priority over a resource id. The fetch is tried up to 3 times while it
			// returns null, with a cancel check before each try. For example, if the first two
			// tries fail and the third succeeds, 3 calls are made.
			if ( mUrl != null && !TextUtils.isEmpty(mUrl) ) {
				int retry = 3;
				LogUtil.d("url:" + mUrl);
				while ( bmp == null && retry > 0 ){
					if ( isCancelled() )
						break;
					bmp = HttpClient.getThumbnailImage(mUrl, 0.0f, 0.0f);
					retry--;
				}
			}
			else if ( mId != INVALID_ID ) {
				bmp = BitmapFactory.decodeResource(mContext.getResources(), mId);
			}

			synchronized (BackgroundManager.this) {
				if ( isCancelled() )
					return null;
				mOriginalImage = bmp;
			}
			if ( isCancelled() )
				return null;

			synchronized (BackgroundManager.this) {
				// When the load fails, both images stay null, and onPostExecute leaves the view
				// unchanged.
				if ( !isCancelled() && mOriginalImage != null ) {
					mProcessedImage = Bitmap.createBitmap(mOriginalImage);
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute( Void result ) {
			LogUtil.IN();
			// This runs on the UI thread and only for a task that was not cancelled.
			setBackgroundImage();
		}

		@Override
		protected void onCancelled() {
			LogUtil.IN();
		}
	};


}
