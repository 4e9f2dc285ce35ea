/*
 * Shows a sleep-timer dialog. The user picks a number of minutes, the dialog sends it to the
 * connected renderer through HomeControl, and a countdown screen replaces the chooser while the
 * timer runs. onStart binds the DLNA service. Its onBindService callback creates the HomeControl,
 * fills the chooser cursor, picks which command buttons are visible and fetches the current
 * remaining time. onStop releases the control and unbinds. Two static PollingTimer objects outlive
 * any one dialog: one posts mPollingTask every minute to refresh the countdown, the other posts
 * mButtonUnlockTask to re-enable the buttons after a command. Each timer ticks on a Timer thread
 * and passes the work to the Handler made in onCreate, so UI changes run on that Handler's thread.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.CommonListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class SleepTimerDialog extends CommonDialog implements View.OnClickListener {

    /**
     * The _ID column holds the minute value sent to the renderer, and _display_name holds the
     * label shown in the list row.
     */
    private static final String[] CURSOR_COLUMNS = {
        BaseColumns._ID,
        "_display_name",
    };

    /**
     * The countdown is re-queried once every 60000 ms, that is once per minute.
     */
    private static final long POLLING_INTERVAL_MSEC = 60000;

    /**
     * How long the buttons stay locked after a command: onBindService picks 250 ms when the
     * renderer API version is at least 200, and 6000 ms otherwise.
     */
    private static final long FY12_BUTTON_UNLOCK_MSEC = 250;
    private static final long BUTTON_UNLOCK_MSEC = 6000;
    /**
     * Static, so the countdown keeps its start time across dialog instances, and a resumed poll
     * stays on the original minute boundary.
     */
    private static PollingTimer sCountdownTimer = new CyclicPollingTimer().setInterval(POLLING_INTERVAL_MSEC);
    /**
     * Static lock timer; its interval is set only in onBindService and must be positive before
     * start, because Timer.schedule rejects a non-positive period.
     */
    private static PollingTimer sButtonUnlockTimer = new UndelayedPollingTimer();

    private TransparentProgressDialog mBusyDisplay;
    private MatrixCursor mCursor;
    private SimpleCursorAdapter mAdapter;

    /**
     * Set when a poll returns 0 minutes, so the countdown screen keeps showing 0 until the user
     * presses cancel or a change is pushed.
     */
    private boolean mCountdownFinished;

    private DlnaManagerCommon mManagerCommon;
    private HomeControl mHomeControl;

    public SleepTimerDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sleep_timer);
        mManagerCommon = new DlnaManagerCommon(getContext(), onCommonListener);

        TextView title = (TextView)findViewById(R.id.list_popup_title);
        title.setText(R.string.setup_sleep_timer);

        findViewById(R.id.sleep_timer_set_button).setOnClickListener(this);
        findViewById(R.id.sleep_timer_MainZone_button).setOnClickListener(this);
        findViewById(R.id.sleep_timer_AllZone_button).setOnClickListener(this);
        findViewById(R.id.sleep_timer_cancel_button).setOnClickListener(this);

        // An empty cursor gives the adapter something to show until onBindService swaps in the
        // real rows.
        if (mCursor == null) {
	         mCursor = new MatrixCursor(CURSOR_COLUMNS, 0);
	     }
	     mAdapter = new SimpleCursorAdapter(getContext(), R.layout.home_sleeptimer_item, mCursor, new String[] { "_display_name" }, new int[] { android.R.id.text1 });

    	ListView listView = (ListView)findViewById(R.id.sleep_timer_chooser_list);
	    listView.setAdapter(mAdapter);
    	listView.setScrollingCacheEnabled(false);
        // default to 'off' state
        selectOffState(listView);
        // Only plays a click; the checked row is read later through getCheckedItemIds when a
        // command button is pressed.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SoundEffect.start(SoundEffect.CLICK);
			}
		});


	    // The Handler is bound to the thread running onCreate. Because the timers are static, each
	    // new dialog re-points them at its own handler and runnables, and this must happen before
	    // any start because every tick posts mRunnable through mHandler.
	    Handler handler = new Handler();
	    sCountdownTimer.prepareToUse(handler, mPollingTask);
	    sButtonUnlockTimer.prepareToUse(handler, mButtonUnlockTask);
    }

    @Override
    protected void onStart() {
     super.onStart();
     // Drops any busy display left from an earlier start before making a new one.
     if (mBusyDisplay != null) {
     	mBusyDisplay.dismiss();
     	mBusyDisplay = null;
     }
     mBusyDisplay = new TransparentProgressDialog(getContext());
     mBusyDisplay.setCancelable(false);

     // Binding completes asynchronously; mHomeControl stays null until onBindService, so button
     // clicks before then do nothing.
     mManagerCommon.bindService();

     // A lock that onStop interrupted keeps its start time, so here it resumes for the remaining
     // time only. For example, a 6000 ms lock stopped after 2500 ms resumes with a 3500 ms delay,
     // and the buttons stay disabled until then.
     if (sButtonUnlockTimer.isSuspended()) {
			setCommandButtonsEnabled(false);
			sButtonUnlockTimer.start(true);
    }

 }

    @Override
    protected void onStop() {
    	// stop(true) keeps the start time so that onStart can resume the lock.
    	if (sButtonUnlockTimer.isRunning()) {
            sButtonUnlockTimer.stop(true);
    	}
    	mBusyDisplay.dismiss();
    	if(mHomeControl != null) {
    		mHomeControl.unInit();
    		mHomeControl = null;
		}
        mManagerCommon.unbindService();
        super.onStop();
    }

    @Override
	public void refresh(DlnaManagerCommon dms) {
		super.refresh(dms);

	}

    public void onClick(View v) {
    	SoundEffect.start(SoundEffect.CLICK);
    	ListView listView = null;
    	long itemIds[] = null;
    	MatrixCursor cursor = null;
    	int sleepTimerValue = 0;
        switch (v.getId()) {
            case R.id.list_popup_close:
                dismiss();
                break;
            case R.id.sleep_timer_set_button:
            case R.id.sleep_timer_MainZone_button:
            	listView = (ListView) findViewById(R.id.sleep_timer_chooser_list);
            	itemIds = listView.getCheckedItemIds();
            	// Ignores the click when no row is checked, the control is not bound yet, or the
            	// lock timer is still running.
            	if((itemIds == null) || (itemIds.length  == 0) || (mHomeControl == null) || isButtonLocked()){
            		break;
            	}
            	// Uses the last checked id. The rows carry ids 1..n in order, so id minus one is
            	// the row position; for example, id 3 maps to position 2.
            	if(!mCursor.moveToPosition((int)itemIds[itemIds.length - 1] - 1)){
            		break;
            	}
            	cursor = mCursor;
                sleepTimerValue = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                LogUtil.d(" Hanley    start sleep timer" + sleepTimerValue);
                if (sleepTimerValue == 0) {
                	break;
                }
            	// The busy display and the disabled buttons stay until mButtonUnlockTask runs
            	// after the lock interval.
            	mBusyDisplay.show();
                mHomeControl.setSleepTimer(sleepTimerValue);
                setCommandButtonsEnabled(false);

                // start(false) records a new start time, so a resume after onStop is measured from
                // this command.
                sButtonUnlockTimer.start(false);
                LogUtil.d("start sleep timer");
                break;
            case R.id.sleep_timer_AllZone_button:
            	listView = (ListView) findViewById(R.id.sleep_timer_chooser_list);
            	itemIds = listView.getCheckedItemIds();
            	if((itemIds == null) || (itemIds.length  == 0) || (mHomeControl == null) || isButtonLocked()){
            		break;
            	}
            	// Same id-to-row mapping as in the main-zone case.
            	if(!mCursor.moveToPosition((int)itemIds[itemIds.length - 1] - 1)){
            		break;
            	}
            	cursor = mCursor;
                sleepTimerValue = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                if (sleepTimerValue == 0) {
                	break;
                }
            	mBusyDisplay.show();
                mHomeControl.setAllZoneSleepTimer(sleepTimerValue);
                // Disables the main-zone, all-zone and cancel buttons, the group that
                // onBindService shows when all-zone is supported.
                setCommandAllZoneButtonsEnabled(false);

                sButtonUnlockTimer.start(false);
                LogUtil.d("start AllZone sleep timer");
                break;
            case R.id.sleep_timer_cancel_button:
                // After a poll has reported 0, cancel only goes back to the chooser locally and
                // sends no command: clearing the flag makes updateView(0) show the chooser, and
                // polling stops.
                if (mCountdownFinished) {
                    mCountdownFinished = false;
                    if (sCountdownTimer.isRunning()) {
                        sCountdownTimer.stop(false);
                    }
                    updateView(0);
                    break;
                }
            	// Otherwise a 0-minute timer is sent to clear the sleep timer, using the all-zone
            	// call when the renderer supports it.
            	if((mHomeControl == null) || isButtonLocked()){
            		break;
            	}
            	mBusyDisplay.show();
            	RendererInfo rendererInfo = mManagerCommon.getRenderer();
                if(null != rendererInfo && rendererInfo.hasAllZoneSleepTimer()){
                	mHomeControl.setAllZoneSleepTimer(0);
                	sleepTimerValue = 0;
                }else{
                	mHomeControl.setSleepTimer(0);
                	sleepTimerValue = 0;
                }
                // Disables Set and Cancel; the unlock task later re-enables the button group that
                // matches the renderer.
                setCommandButtonsEnabled(false);
                sButtonUnlockTimer.start(false);
                LogUtil.d("stop sleep timer");
                break;
        }
    }

    /**
     * onBindService is the point where the dialog gets its control and becomes usable.
     */
    private final CommonListener onCommonListener = new CommonListener() {

        @Override
        public void onBindService() {
        	LogUtil.IN();
            mHomeControl = mManagerCommon.createHomeControl(onHomeListener);

            RendererInfo rendererInfo = mManagerCommon.getRenderer();

            // The lock interval depends on whether the renderer's API version reaches 200.
            boolean isFY12 = (200 <= rendererInfo.getApiVersion());

            LogUtil.d("isFY12 : " + isFY12);

    		if (isFY12) {
    			sButtonUnlockTimer.setInterval(FY12_BUTTON_UNLOCK_MSEC);
    		} else {
    			sButtonUnlockTimer.setInterval(BUTTON_UNLOCK_MSEC);
    		}
    		rendererInfo = mManagerCommon.getRenderer();
    		// Without all-zone support only the single Set button is visible; otherwise separate
    		// main-zone and all-zone buttons replace it.
    		if(rendererInfo == null || !rendererInfo.hasAllZoneSleepTimer()){
    			findViewById(R.id.sleep_timer_MainZone_button).setVisibility(View.GONE);
    			findViewById(R.id.sleep_timer_AllZone_button).setVisibility(View.GONE);
    			findViewById(R.id.sleep_timer_set_button).setVisibility(View.VISIBLE);
    		}else{
    			findViewById(R.id.sleep_timer_MainZone_button).setVisibility(View.VISIBLE);
    			findViewById(R.id.sleep_timer_AllZone_button).setVisibility(View.VISIBLE);
    			findViewById(R.id.sleep_timer_set_button).setVisibility(View.GONE);
    		}

    		// The label array needs at least 12 entries for an AV receiver and 9 otherwise,
    		// because items[i] is read alongside values[i].
    		String items[] = getContext().getResources().getStringArray(R.array.sleep_timer_chooser_items);

    		// AV receivers offer the values 1..12 and other renderers offer 1..9; each row pairs a
    		// value, stored as _ID, with the label at the same index.
    		if(rendererInfo.isTypeAvReceiver()){
    			int[] values = {
    					1,2,3,4,5,6,7,8,9,10,11,12
    			};
    			 MatrixCursor cursor = new MatrixCursor(CURSOR_COLUMNS, values.length);
    			 for(int i=0; i<values.length; i++){
    		    	 cursor.addRow(new Object[] { values[i], items[i] });
    		     }
    			 mCursor = cursor;
    		}else{
    			int[] values = {
    					1,2,3,4,5,6,7,8,9
    			 };
    			 MatrixCursor cursor = new MatrixCursor(CURSOR_COLUMNS, values.length);
    			 for(int i=0; i<values.length; i++){
    		    	 cursor.addRow(new Object[] { values[i], items[i] });
    		     }
    			 mCursor = cursor;
    		}

    		// changeCursor switches the list to the new rows and closes the previous cursor.
    		mAdapter.changeCursor(mCursor);
    		mAdapter.notifyDataSetChanged();

            if (mHomeControl != null) {
                // Reads the current remaining time on a pool thread; the busy display is shown on
                // the UI thread first.
                new AsyncTask<Void, Void, Integer>() {
                	@Override
                	protected void onPreExecute() {
                		mBusyDisplay.show();
                	}

                    @Override
                    protected Integer doInBackground(Void... params) {
                        // Copies the field into a local because onUnbindService may clear it
                        // meanwhile; a null result means there was no control.
                        HomeControl homeControl = mHomeControl;
                        if (homeControl != null) {
                            return homeControl.getSleepTimerStatus();
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        // The busy display is hidden only when a status actually arrived.
                        if (result != null) {
                        	int remaining = result.intValue();
                            updateView(remaining);

                            // start(true) resumes a countdown whose start time is still recorded.
                            // For example, with a 60000 ms interval and a start 150000 ms ago, the
                            // next poll comes after 30000 ms.
                            if (remaining != 0) {
                                sCountdownTimer.start(true);
                            }
                            mBusyDisplay.hide();
                        }

                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        @Override
        public void onUnbindService() {
        	LogUtil.IN();
			// stop(true) keeps the start time, so a later bind can resume the polling phase.
			if (sCountdownTimer.isRunning()) {
			    sCountdownTimer.stop(true);
			}
			if(mHomeControl != null) {
				mHomeControl.unInit();
				mHomeControl = null;
			}

        }

        @Override
        public void onRendererConnectionChanged(boolean connected) {
        }

        @Override
        public void onConnectionTimeout(int service) {
        }
    };

    private final HomeListener onHomeListener = new HomeListener() {

        @Override
        public void onSleepTimerChanged(int minute) {
            LogUtil.d("minute=" + minute);

            // A positive value restarts polling with a new start time, and zero or less stops it
            // and forgets the start time. Clearing the flag makes a pushed 0 show the chooser.
            if (minute > 0) {
                sCountdownTimer.start(false);
            } else {
                sCountdownTimer.stop(false);
            }
            mCountdownFinished = false;
            updateView(minute);
        }

        @Override
        public void onVolumeChanged(int zone, float volume) {
        }

        @Override
        public void onPowerChanged(int zone, int power) {
        }

        @Override
        public void onMuteChanged(int zone, boolean mute) {
        }

        @Override
        public void onZoneNameChanged(int zone, String name) {
        }

        @Override
        public void onSurroundChanged(String surround) {
        }

        @Override
        public void onCommandFinished(int commandId) {

        }

        @Override
        public void onZoneStatusObtained(int zone, ZoneStatus status) {

        }

        @Override
        public void onVolumeLimitChanged(int zone, float valumeLimit) {
        }

        @Override
        public void onRestorerModeChanged(int mode) {
        }

        @Override
        public void onAudioDelayChanged(int audioDeley) {
        }

        @Override
        public void onAudioDelayChangedVer2(int[] mainZoneAudioDelay,
        		int[] zone2AudioDelay) {
        }

        @Override
        public void onDigitalOutChanged(boolean isDigitalOut) {
        }

        @Override
        public void onVolumeDispChanged(int zone, int volumeDisp) {
        }

        @Override
        public void onVolumeStateChanged(int zone, int volumeState) {
        }

        @Override
        public void onMdaxChanged(int mdax) {
        }

        @Override
        public void onSoundModeListChanged(String soundModeList) {
        }

        @Override
        public void onInputFunctionSelected(int functionId, String functionName) {
        }

        @Override
		public void onQuickSelectNameChanged(int quickSelectNo, String inputFunction) {

		}

		@Override
		public void onQuickSelectNameChangedSource(int quiuckSelectNo, String inputFunction) {


		}

		@Override
		public void onCinemaEqChanged(int isCinemaEq) {
		}

		@Override
		public void onAllZoneStereoStatusChanged(String status) {
		}

		@Override
		public void onAllZoneStereoSelectionsChanged(String arg1) {
		}

		@Override
		public void onAllZoneStereoValueChanged(String arg1) {
		}

		@Override
		public void onAllZoneStereoZonesChanged(String arg1) {
		}

		@Override
		public void onSourceRenameChanged(String arg1, String arg2) {
		}
    };

    /**
     * Updates sleep timer count down display.
     * @param remaining the sleep timer
     */
    private void updateView(int remaining) {
        View chooser = findViewById(R.id.sleep_timer_chooser);
        View cowntdown = findViewById(R.id.sleep_timer_cowntdown);

        // A negative value, or 0 before any poll has marked the countdown finished, shows the
        // chooser reset to its first row. A positive value, or 0 after the countdown is marked
        // finished, shows the countdown text with the plural form for that count.
        if ((remaining == 0 && !mCountdownFinished) || remaining < 0) {
            // display timer settings screen
            chooser.setVisibility(View.VISIBLE);
            cowntdown.setVisibility(View.GONE);
            selectOffState((ListView)chooser.findViewById(R.id.sleep_timer_chooser_list));
        }
        else {
            // display timer count down screen
            TextView textView = (TextView)findViewById(R.id.sleep_timer_countdown_text);
            Resources resources = getContext().getResources();
            String text = resources.getQuantityString(R.plurals.sleep_timer_countdown_count, remaining, remaining);
			textView.setText(text);

            chooser.setVisibility(View.GONE);
            cowntdown.setVisibility(View.VISIBLE);
            // For a demo model the countdown text is disabled and the demo indicator is shown.
            boolean demoMode = (mManagerCommon.getRenderer().getModelType() == RendererInfo.MODEL_TYPE_DEMO_MINI_SYSTEM);
			findViewById(R.id.sleep_timer_countdown_text).setEnabled(!demoMode);
            findViewById(R.id.sleep_timer_demo_mode_indicator).setVisibility(demoMode ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Sets enabled or disabled buttons 'Set' and 'Stop'.
     * @param enabled enables buttons if true
     */
    private void setCommandButtonsEnabled(boolean enabled) {
        LogUtil.d("enabled=" + enabled);
        findViewById(R.id.sleep_timer_set_button).setEnabled(enabled);
        findViewById(R.id.sleep_timer_cancel_button).setEnabled(enabled);
    }

    /**
     * The all-zone counterpart of setCommandButtonsEnabled, covering both zone buttons plus
     * cancel.
     */
    private void setCommandAllZoneButtonsEnabled(boolean enabled) {
        LogUtil.d("enabled=" + enabled);
        findViewById(R.id.sleep_timer_MainZone_button).setEnabled(enabled);
        findViewById(R.id.sleep_timer_AllZone_button).setEnabled(enabled);
        findViewById(R.id.sleep_timer_cancel_button).setEnabled(enabled);
    }

    /**
     * The lock lasts from a command until mButtonUnlockTask stops the timer.
     */
    private static boolean isButtonLocked() {
        return sButtonUnlockTimer.isRunning();
    }

    private void selectOffState(ListView listView) {
    	// Checks row 0 and scrolls to it; callers use this to reset the chooser.
    	listView.setItemChecked(0, true);
    	// Force the manually selected item to be displayed on screen
    	listView.setSelection(0);
    }

    /**
     * Runs on the handler's thread and queries the renderer on a background thread. A result of 0
     * marks the countdown finished, so updateView keeps the countdown screen.
     */
    private final Runnable mPollingTask = new Runnable() {

        @Override
        public void run() {
            LogUtil.d("Polling sleep timer...");
            final HomeControl homeControl = mHomeControl;
            if (homeControl != null) {
                // asynchronous
                new AsyncTask<Void, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... params) {
                        return homeControl.getSleepTimerStatus();
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        // Drops a reply that arrives after polling has stopped, so a late result
                        // cannot redraw the screen.
                        if (!sCountdownTimer.isRunning()) {
                            return;
                        }
                        int remaining = result.intValue();
                        if (remaining == 0) {
                            mCountdownFinished = true;
                        }
                        LogUtil.d("Server sleeps after " + remaining + " min.");
                        updateView(remaining);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    };

    /**
     * Runs on the first tick of the lock timer and stops it, so the periodic timer acts as a
     * one-shot delay.
     */
    private final Runnable mButtonUnlockTask = new Runnable() {
        @Override
        public void run() {
        	LogUtil.IN();
            // A tick posted before the timer was stopped finds nothing to unlock.
            if (!sButtonUnlockTimer.isRunning()) {
                return;
            }
            // stop(false) forgets the start time, so onStart will not lock the buttons again.
            sButtonUnlockTimer.stop(false);
            RendererInfo rendererInfo = mManagerCommon.getRenderer();
            // Re-enables the button group that matches the renderer's all-zone support.
            if(null != rendererInfo && rendererInfo.hasAllZoneSleepTimer()){
            	setCommandAllZoneButtonsEnabled(true);
            }else{
            	setCommandButtonsEnabled(true);
            }
            if (mBusyDisplay != null) {
            	mBusyDisplay.hide();
            }
        }
    };

    /**
     * Wraps a java.util.Timer that posts a Runnable to a Handler every mInterval ms. mStarted
     * records when a fresh start happened, so a later start(true) can resume with only the
     * remaining delay. isRunning reports whether a Timer is live, and isSuspended whether a start
     * time is still recorded.
     */
    private static abstract class PollingTimer {
        private Timer mTimer;
        protected Calendar mStarted;
        private Handler mHandler;
        private Runnable mRunnable;
        protected long mInterval;

        public void prepareToUse(Handler handler, Runnable runnable) {
            mHandler = handler;
            mRunnable = runnable;
        }

        public PollingTimer setInterval(long msec) {
            mInterval = msec;
            return this;
        }

        /**
         * With no resume requested, or no recorded start, the first tick comes after one full
         * interval.
         */
        public void start(boolean autoExpireCountdown) {
            long delay = getDefaultInitialDelay();
            if (autoExpireCountdown && mStarted != null) {
                long elapsed = Calendar.getInstance().getTimeInMillis() - mStarted.getTimeInMillis();
                delay = getInitialDelayOnResume(elapsed);
            }

            // Cancels any previous Timer, so each instance has at most one schedule.
            if (mTimer != null) {
                mTimer.cancel();
            }
            // The Timer thread is a daemon, so it does not keep the process alive.
            mTimer = new Timer(true);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(mRunnable);
                }
            };
            // After the initial delay, ticks repeat with a fixed delay of mInterval.
            mTimer.schedule(task, delay, mInterval);

            // remember the start time
            if (!autoExpireCountdown) {
                mStarted = Calendar.getInstance();
            }
        }

        /**
         * With true the start time is kept for a later resume; with false it is forgotten.
         */
        public void stop(boolean autoExpireCountdown) {
            mTimer.cancel();
            mTimer = null;

            // forget the start time
            if (!autoExpireCountdown) {
                mStarted = null;
            }
        }

        public boolean isRunning() {
            return mTimer != null;
        }

        public boolean isSuspended() {
            return mStarted != null;
        }

        protected long getDefaultInitialDelay() {
            return mInterval;
        }

        protected abstract long getInitialDelayOnResume(long elapsed);
    }

    /**
     * Keeps ticks on multiples of the interval from the original start: with a 60000 ms interval
     * and 150000 ms elapsed, 150000 % 60000 = 30000, so the delay is 30000 ms.
     */
    private static class CyclicPollingTimer extends PollingTimer {
        @Override
        protected long getInitialDelayOnResume(long elapsed) {
            return mInterval - (elapsed % mInterval);
        }
    }

    /**
     * Fires after whatever time is left: with a 6000 ms interval and 2500 ms elapsed the delay is
     * 3500 ms, and once the interval has passed it is 0, so the tick fires at once.
     */
    private static class UndelayedPollingTimer extends PollingTimer {
        @Override
        protected long getInitialDelayOnResume(long elapsed) {
            return Math.max(0, mInterval - elapsed);
        }
    }
}
