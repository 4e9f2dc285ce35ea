/*
 * Shows the playback queue of a DLNA controller as one swappable child view (normal list, delete
 * or edit layout) and drives the save, clear and replace-playlist dialogs from the tab buttons.
 * The inner QueueViewChanger keeps a stack of screen modes, inflates the layout for each mode and
 * sets the titlebar buttons and tab enablement to match. refresh() must run after
 * onFinishInflate(), because it uses the changer and inflater created there. Dialogs share a few
 * fields, so opening one of a kind first dismisses the previous one, and onPaused() dismisses them
 * all. Queue-to-playlist saves run on AsyncTask's thread pool and refresh the content list only if
 * the view is not paused by then.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.CommonDlnaLayout;
import com.zendanor.remoteapp.dlnacontrol.ControlMediaServer;
import com.zendanor.remoteapp.dlnacontrol.DlnaSelectPlaylistDialog;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.dlnacontrol.DlnaTabBase;
import com.zendanor.remoteapp.dlnacontrol.DlnaViewFrame;
import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueListBase.QueueScreenMode;
import com.zendanor.remoteapp.playlist.AlertDialogEditText;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.LeftRightButtons;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;

import java.util.Date;
import java.util.List;
import java.util.Stack;

public class DlnaQueueView extends CommonDlnaLayout {

	/**
	 * Created in onFinishInflate and set to null on a real detach, so calls that reach it after
	 * detach must check for null.
	 */
	private QueueViewChanger mChanger;
	/**
	 * The inflated child for the current mode; key events and titlebar taps are forwarded to it.
	 */
	private DlnaQueueListBase mCurrentView;
	private LayoutInflater mFactory;
	private DlnaManagerCommon mDlnaManagerCommon;
	private ContentPlayerControl mContentPlayerControl;

	/**
	 * Set only by restoreState, and only when the passed state is of this class's own State type;
	 * any other type is ignored.
	 */
	private State mCacheState;

	@Override
	public CommonDlnaLayout.State getCurrentState() {
		return mChanger.getCurrentState();
	}

	@Override
	public void restoreState(CommonDlnaLayout.State restoreState) {
		if (restoreState instanceof State) {
			mCacheState = (State) restoreState;
		}
	}

	/**
	 * Holds no data, and its screen mode is always null.
	 */
	private static class State implements CommonDlnaLayout.State {

		@Override
		public ControlMediaServer.ScreenMode getScreenMode() {
			return null;
		}

	}

	public DlnaQueueView(Context context) {
		super(context);
	}

	public DlnaQueueView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DlnaQueueView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * The changer and the inflater are built here, so every later call that shows a view depends
	 * on inflation having finished.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mChanger = new QueueViewChanger();

		mFactory = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	protected void onDetachedFromWindow() {
		// During an orientation change the child view and the changer are kept, so the screen can
		// come back in the same mode instead of being rebuilt.
		ControlMediaServer dlnaControl = DlnaStatusHolder.getDlnaControl();
		if (dlnaControl == null || dlnaControl.isOrientationChanging() == false) {
			if (mCurrentView != null) {
				mCurrentView.uninit();
				mCurrentView = null;
			}
			if (mChanger != null) {
				mChanger.close();
				mChanger = null;
			}
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		LogUtil.d("refresh");
		super.refresh(dlnaManagerCommon);
		mDlnaManagerCommon = dlnaManagerCommon;
		mContentPlayerControl = DlnaStatusHolder.getContentPlayerControl();
		// With no cached state, start from START, which resolves to LIST. A restored state shows
		// the mode the changer already holds, or LIST when it holds none.
		if (mCacheState == null) {
			mChanger.showNextView(DlnaQueueListBase.QueueScreenMode.START, true);
		} else {
			mChanger.restoreState(mCacheState);
			mChanger.showNextView(DlnaQueueListBase.QueueScreenMode.START, true);
		}
	}

	@Override
	public void onPaused() {
		super.onPaused();
		// Each dialog kind is dismissed so none outlives the paused screen; the edit dialog field
		// stays set after dismissal.
		dismissDialog();
		dismissSaveQueueDialog();
		dismissSelectPlaylistDialog();
		if (mSaveQueueEditDialog != null) {
			mSaveQueueEditDialog.dismiss();
		}
	}

	@Override
	public boolean returnPrevious() {
		if (mCurrentView == null) {
			return false;
		}
		// Afterwards the view reports whether navigation is still on a queue screen; reaching NONE
		// means the back action leaves the queue entirely.
		mCurrentView.showPreviousView();
		return mChanger.getCurrentScreenMode() != DlnaQueueListBase.QueueScreenMode.NONE;
	}

	@Override
	public boolean onTapTabButton(int id) {
		// The current child gets the first chance to handle the tab; these fallbacks run only when
		// it declines.
		boolean result = false;
		if (mCurrentView != null) {
			result = mCurrentView.onTapTabButton(id);
		}
		if (result == false) {
			switch (id) {
			case DlnaTabBase.TAB_BUTTON_QUEUEEDIT:
				if (mChanger != null) {
					mChanger.showNextView(
							DlnaQueueListBase.QueueScreenMode.EDIT, true);
					result = true;
				}
				break;

			case DlnaTabBase.TAB_BUTTON_QUEUECLEAR:
				result = true;
				showConfirmClearQueueDialog();
				break;

			case DlnaTabBase.TAB_BUTTON_QUEUESAVE:
				// The selected function picks which playlist set (local music or not) the save
				// looks in; with no playlists yet, the choice dialog is skipped and the
				// new-playlist dialog opens directly. This case leaves the result false.
				final boolean isLocalMusic = HomeStatusHolder
						.getSelectedFunction(1).equalsIgnoreCase(
								"Local Music");
				if (SettingControl.getInstance()
						.getPlaylistList(isLocalMusic).size() == 0) {
					showNewPlaylistDialog();
				} else {
					showSaveQueueDialog();
				}
				break;
			}
		}
		return result;
	}

	@Override
	public boolean onTitlebarLeft() {
		// Assumes a child view exists; these two delegations do not check for null.
		return mCurrentView.onTitlebarLeft();
	}

	@Override
	public boolean onTitlebarRight() {
		return mCurrentView.onTitlebarRight();
	}

	@Override
	public boolean isEnableNowPlaying() {
		boolean result = true;
		if (mChanger != null) {
			// Every mode, EDIT included, falls to false, so the result is true only after the
			// changer has been released on detach.
			switch (mChanger.getCurrentScreenMode()) {
			case EDIT:
			default:
				result = false;
				break;

			}
		}
		return result;
	}

	protected void setTitlebarButtonType(LeftRightButtons.ButtonType leftbtn,
			LeftRightButtons.ButtonType rightbtn) {
		DlnaViewFrame container = getDlnaViewFrame();
		if (container != null) {
			container.setTitlebarButtonType(leftbtn, rightbtn);
		}
	}

	protected void setTabButtonVisibility(int index, int visibility) {
		DlnaViewFrame container = getDlnaViewFrame();
		if (container != null) {
			container.setTabButtonVisibility(index, visibility);
		}
	}

	protected void setTabButtonEnable(int index, boolean enable) {
		DlnaViewFrame container = getDlnaViewFrame();
		if (container != null) {
			container.setTabButtonEnable(index, enable);
		}
	}

	public void updateQueueList() {
		if (mCurrentView == null) {
			return;
		}
		mCurrentView.updateQueueList();
	}

	/**
	 * Shares mDialogManager with the update-playlist confirmation, so opening either closes the
	 * other. Only the positive button clears the queue, then the list is redrawn; the dialog is
	 * dismissed on any button.
	 */
	public void showConfirmClearQueueDialog() {
		dismissDialog();

		mDialogManager = new DialogManager(getContext());
		mDialogManager.createConfirmDialog(DialogManager.Confirm.CONFIRM_CLEAR_QUEUE,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SoundEffect.start(SoundEffect.CLICK);
				if (which == DialogInterface.BUTTON_POSITIVE) {
					if (mContentPlayerControl != null) {
						mContentPlayerControl.clearQueue(isLocalMusic());
						updateQueueList();
					}
				}
				dismissDialog();
			}
		});
		mDialogManager.show();
	}

	private DialogManager mDialogManager = null;

	private void dismissDialog() {
		if (mDialogManager != null) {
			mDialogManager.dismissDialog();
			mDialogManager = null;
		}
	}

	private DlnaQueueSaveDialog mSaveQueueDialog = null;
	private AlertDialogEditText mSaveQueueEditDialog = null;
	private DlnaSelectPlaylistDialog mSaveQueueSelectListDialog = null;

	/**
	 * Offers a choice between creating a new playlist and replacing an existing one, opening the
	 * matching follow-up dialog after this one closes.
	 */
	private void showSaveQueueDialog() {
		dismissSaveQueueDialog();

		mSaveQueueDialog = new DlnaQueueSaveDialog(getContext());
		mSaveQueueDialog.setListener(new DlnaQueueSaveDialog.OnListener() {

			@Override
			public void onClick(DlnaQueueSaveDialog.ButtonType type) {
				SoundEffect.start(SoundEffect.CLICK);
				LogUtil.d("type:" + type);
				dismissSaveQueueDialog();
				switch (type) {
				case NewPlaylist:
					showNewPlaylistDialog();
					break;

				case Replace:
					showSelectPlaylistDialog();
					break;
				}
			}
		});
		mSaveQueueDialog
		.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				LogUtil.d("onDismiss dialog:" + dialog);
				LogUtil.d("onDismiss mSaveQueueDialog:" + mSaveQueueDialog);
				// Only the dialog this field still holds clears it, so a late dismiss from an
				// older dialog cannot drop a newer one.
				if (dialog == mSaveQueueDialog) {
					mSaveQueueDialog = null;
				}
			}
		});
		mSaveQueueDialog.show();
	}

	/**
	 * Leaves the field set; the dismiss listener above clears it.
	 */
	private void dismissSaveQueueDialog() {
		if (mSaveQueueDialog != null) {
			mSaveQueueDialog.dismiss();
		}
	}

	public void showNewPlaylistDialog() {
		mSaveQueueEditDialog = new AlertDialogEditText(getContext(),
				R.string.wd_queue_save_newplaylist_title,
				R.string.alert_dialog_hint);

		// An existing name first leads to the overwrite confirmation instead of a new save.
		// Otherwise an empty name becomes the default-name format filled with today's date in the
		// locale's short date format, and the current queue is saved on the thread pool.
		DialogInterface.OnClickListener positivelistner = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SoundEffect.start(SoundEffect.CLICK);
				LogUtil.v("positivelistner");

				String name = mSaveQueueEditDialog.getEditText();
				final int existId = SettingControl.getInstance()
						.getPlayListId(name, isLocalMusic());
				if (existId != -1) {
					showConfirmUpdatePlaylistDialog(existId, name);
					return;
				}
				if (name == null || name.length() == 0) {
					name = String.format(getContext().getString(R.string.wd_queue_save_newplaylist_default_name), 
							DateFormat.getDateFormat(getContext()).format(new Date()));
				}
				LogUtil.d("playlist name:" + name);
				if (mContentPlayerControl != null) {
					List<ContentInfo> contentlist = mContentPlayerControl
							.getQueue(isLocalMusic());
					DlnaQueueSaveToPlaylistTask task = new DlnaQueueSaveToPlaylistTask(
							name, contentlist, isLocalMusic());
					task.setListener(new DlnaQueueSaveToPlaylistTask.OnListener() {

						@Override
						public void onPreExecute() {
							showProgress();
						}

						@Override
						public void onPostExecute() {
							dismissProgress(false);
							// A paused screen skips the content-list refresh; the progress
							// indicator is dismissed either way.
							if (isPaused()) {
								return;
							}
							DlnaStatusHolder.refreshCurrentContentList();
						}
					});
					task.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		};

		DialogInterface.OnClickListener negativelistner = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SoundEffect.start(SoundEffect.CLICK);
				LogUtil.v("negativelistner");
			}

		};

		// Save is wired to the dialog's negative slot and cancel to its positive slot; the labels
		// and listeners are swapped together, so each label runs its own action.
		mSaveQueueEditDialog.setNegativeListener(R.string.wd_save,
				positivelistner);
		mSaveQueueEditDialog.setPositiveListener(R.string.wd_cancel,
				negativelistner);

		mSaveQueueEditDialog.showAlertDialog();

	}

	/**
	 * Picking a playlist closes this dialog and asks for confirmation before its contents are
	 * replaced with the queue.
	 */
	private void showSelectPlaylistDialog() {
		LogUtil.d("showSelectPlaylistDialog");
		mSaveQueueSelectListDialog = new DlnaSelectPlaylistDialog(
				getContext(), R.style.AnimDialogBgDim);

		mSaveQueueSelectListDialog
		.setStateListener(new DlnaSelectPlaylistDialog.StateListener() {

			@Override
			public void onShow(DialogInterface dialog) {
			}

			@Override
			public void onSelect(int id, String name) {
				LogUtil.d("onSelect id:" + id + ", name:" + name);
				dismissSelectPlaylistDialog();
				showConfirmUpdatePlaylistDialog(id, name);
			}

			@Override
			public void onPaused() {

			}

			@Override
			public void refresh(DlnaManagerCommon dlnaManagerCommon) {

			}
		});
		mSaveQueueSelectListDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	private void dismissSelectPlaylistDialog() {
		if (mSaveQueueSelectListDialog != null) {
			mSaveQueueSelectListDialog.dismiss();
		}
	}

	/**
	 * The stack holds the modes to return to; the constructor seeds it with NONE so that backing
	 * out of the first screen reaches NONE and empties the view.
	 */
	public class QueueViewChanger {

		private Stack<DlnaQueueListBase.QueueScreenMode> mStack;
		private QueueScreenMode mCurrent;

		private QueueViewChanger() {
			mStack = new Stack<DlnaQueueListBase.QueueScreenMode>();
			mCurrent = QueueScreenMode.NONE;
			mStack.push(QueueScreenMode.NONE);
		}

		public DlnaQueueListBase.QueueScreenMode getCurrentScreenMode() {
			return mCurrent;
		}

		public State getCurrentState() {
			return new State();
		}

		public void restoreState(State restoreState) {

		}

		void close() {
			mStack.clear();
		}

		/**
		 * Pops without pushing, so backing out shortens the history. With stack [NONE, NONE, LIST]
		 * while in EDIT, one pop shows LIST and a second pop reaches NONE, which clears
		 * everything. A pop on an already emptied stack throws EmptyStackException.
		 */
		void showPreviousView() {
			showView(mStack.pop(), true);
		}

		/**
		 * Either resets the history to a single NONE entry or pushes the current mode, so the
		 * previous screen can be restored later.
		 */
		void showNextView(DlnaQueueListBase.QueueScreenMode view,
				boolean refresh, boolean clearStack) {
			LogUtil.d("showNextView view:" + view + ", refresh:" + refresh
					+ ", clearStack:" + clearStack);
			if (clearStack) {
				mStack.clear();
				mCurrent = QueueScreenMode.NONE;
				mStack.push(QueueScreenMode.NONE);
			} else {
				mStack.push(mCurrent);
			}
			showView(view, refresh);
		}

		void showNextView(QueueScreenMode view,
				boolean refresh) {
			showNextView(view, refresh, false);
		}

		private void showView(QueueScreenMode view, boolean refresh) {
			LogUtil.d("showView view:" + view + ", refresh:" + refresh);
			// NONE tears the screen down completely: history, child view and its children.
			if (view == QueueScreenMode.NONE) {
				mStack.clear();
				mCurrent = QueueScreenMode.NONE;
				if (mCurrentView != null) {
					mCurrentView.uninit();
					mCurrentView = null;
				}
				removeAllViews();
				return;
			}
			if (view == QueueScreenMode.START) {
				if (mCurrent == QueueScreenMode.NONE) {
					view = QueueScreenMode.LIST;
				} else {
					view = mCurrent;
				}
			}
			// Showing the mode that is already current only refreshes it. When refresh is set, the
			// entry just pushed by showNextView is popped again, so repeated refreshes do not grow
			// the stack: a second refresh in LIST pushes LIST and then pops it.
			if (mCurrent == view) {
				if (refresh) {
					mStack.pop();
					LogUtil.d("stack:drop -- " + mCurrent.toString());
					mCurrentView.updateStatus(mDlnaManagerCommon);
				}
				updateButtonsAndTabs(view);
				return;
			}

			int viewId = -1;
			// START has been resolved above and NONE returned early, so any other mode is
			// unsupported and throws.
			switch (view) {
			case LIST:
				viewId = R.layout.dlna_queuelist_normal;
				break;

			case DELETE:
				viewId = R.layout.dlna_queuelist_delete;
				break;

			case EDIT:
				viewId = R.layout.dlna_queuelist_edit;
				break;

			default:
				throw new IllegalArgumentException();
			}

			// The old child is removed and released before the new one is inflated, so two queue
			// lists never hold resources at once.
			removeAllViews();
			if (mCurrentView != null) {
				mCurrentView.uninit();
			}
			// Inflated without attaching, then configured and added explicitly; the child receives
			// the changer so it can request its own navigation.
			mCurrentView = (DlnaQueueListBase) mFactory.inflate(viewId,
					DlnaQueueView.this, false);
			mCurrentView.setQueueScreenMode(view);
			mCurrentView.setViewChanger(this);
			mCurrentView.setDlnaViewFrame(getDlnaViewFrame());
			DlnaQueueView.this.addView(mCurrentView);
			if (refresh) {
				mCurrentView.updateStatus(mDlnaManagerCommon);
			}

			updateButtonsAndTabs(view);
			// mCurrent changes only after the new view is fully set up, so the equality check
			// above compares against the last mode that was really shown.
			mCurrent = view;
		}

		private void updateButtonsAndTabs(QueueScreenMode view) {
			LeftRightButtons.ButtonType leftbtn = LeftRightButtons.ButtonType.NONE;
			LeftRightButtons.ButtonType rightbtn = LeftRightButtons.ButtonType.NONE;
			// Indexes 0, 1 and 2 stand for the edit, clear and save tabs. LIST keeps all three
			// enabled with no titlebar buttons; EDIT and DELETE disable them and show their own
			// titlebar buttons. All three tabs stay visible in every mode.
			boolean[] tabEnable = { true, true, true };

			switch (view) {
			case LIST:

				break;

			case EDIT:
				leftbtn = LeftRightButtons.ButtonType.DELETE;
				rightbtn = LeftRightButtons.ButtonType.DONE;
				tabEnable[0] = tabEnable[1] = tabEnable[2] = false;
				break;

			case DELETE:
				rightbtn = LeftRightButtons.ButtonType.DONE;
				tabEnable[0] = tabEnable[1] = tabEnable[2] = false;
				break;

			default:
				tabEnable[0] = tabEnable[1] = tabEnable[2] = false;
				break;
			}

			setTitlebarButtonType(leftbtn, rightbtn);
			setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_QUEUEEDIT, View.VISIBLE);
			setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_QUEUECLEAR, View.VISIBLE);
			setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_QUEUESAVE, View.VISIBLE);
			setTabButtonEnable(DlnaTabBase.TAB_BUTTON_QUEUEEDIT, tabEnable[0]);
			setTabButtonEnable(DlnaTabBase.TAB_BUTTON_QUEUECLEAR, tabEnable[1]);
			setTabButtonEnable(DlnaTabBase.TAB_BUTTON_QUEUESAVE, tabEnable[2]);
		}

	}

	/**
	 * Overwrites the playlist with the given id with the current queue once the user confirms; any
	 * other button only closes the dialog. Shares mDialogManager with the clear-queue
	 * confirmation.
	 */
	public void showConfirmUpdatePlaylistDialog(final int existId, String existName) {
		LogUtil.IN();
		dismissDialog();

		mDialogManager = new DialogManager(getContext());
		mDialogManager.createConfirmDialog(DialogManager.Confirm.CONFIRM_UPDATE_PLAYLIST_BY_QUEUE,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SoundEffect.start(SoundEffect.CLICK);
				if (which == DialogInterface.BUTTON_POSITIVE) {
					List<ContentInfo> contentlist = mContentPlayerControl
							.getQueue(isLocalMusic());
					DlnaQueueSaveToPlaylistTask task = new DlnaQueueSaveToPlaylistTask(
							existId, contentlist, isLocalMusic());
					task.setListener(new DlnaQueueSaveToPlaylistTask.OnListener() {

						@Override
						public void onPreExecute() {
							showProgress();
						}

						@Override
						public void onPostExecute() {
							dismissProgress(false);
							// When paused, the content list is not refreshed.
							if (isPaused()) {
								return;
							}
							DlnaStatusHolder.refreshCurrentContentList();
						}
					});
					task.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				}
				dismissDialog();
			}
		}, existName);
		mDialogManager.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mCurrentView != null) {
			return mCurrentView.onKeyDown(keyCode, event);
		}
		return false;
	}

}
