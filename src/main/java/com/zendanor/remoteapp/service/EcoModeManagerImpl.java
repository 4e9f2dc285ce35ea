/*
 * Drives eco-mode status and control of the selected renderer through native calls, serialized on
 * a looper-bound handler. The public setters and monitoring calls only post message codes, and
 * handleMessage runs each one under a connection timeout count. While the base class reports the
 * session expired, most codes are parked and retried once a second. Start and end monitoring calls
 * share one reference count, so paired calls only touch the poll timer or native monitoring at the
 * outer ends. Results reach registered listeners; getEcoStatus is the one direct blocking query,
 * and it shares the handler's lock.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.DlnaManagerService.Connection;
import com.zendanor.remoteapp.service.status.EcoStatus;

import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class EcoModeManagerImpl extends AbsEcoModeManagerImpl
{
	/**
	 * Counts outstanding start requests across both state monitoring and all-monitoring, and is
	 * written only from handleMessage; 0 means nothing is running.
	 */
	private int mMonitoringCount = 0;
	/**
	 * Holds the last value from the periodic JNI_getEcoMode poll. It is -1 before the first poll
	 * and also after a poll returns -1, and it is not reset when monitoring stops.
	 */
	private int mCurrEcoMode = -1;
	/**
	 * Non-null only while the 15 s poll from stateMonitoring is scheduled; both stop paths cancel
	 * it and null it.
	 */
	private Timer mTimer = null;
	
	EcoModeManagerImpl(final Looper looper) {
		super(looper);
	}

	/**
	 * Replaces the cached status and passes it to every listener through onNotify; a null status
	 * is dropped and leaves the cache unchanged.
	 */
	void onEcoModeChanged( final EcoStatus status) {
		if( status == null ) {
			return;
		}
		mCurrentStatus = status;
		synchronized( mEcoModeListeners ) {
			LogUtil.d("EcoMode=" + mCurrentStatus);
			for( EcoModeListener li : mEcoModeListeners ) {
				li.onNotify( mCurrentStatus );
			}
		}
	}

	/**
	 * State monitoring.
	 */
	@Override
    void startStateMonitoring() {
		LogUtil.d("mMonitoringCount = " + mMonitoringCount);
		// Every start is sent; startStateMonitoringImpl checks the count on the handler before
		// starting the timer.
		sendMessage( 14002, 0, 0, null );
	}

	@Override
    void endStateMonitoring() {
        LogUtil.IN();
		sendMessage( 14003, 0, 0, null );
	}

	@Override
	void startAllMonitoring() {
        LogUtil.IN();
		sendMessage( 14012, 0, 0, null);
	}

	@Override
    void endAllMonitoring() {
        LogUtil.IN();
		sendMessage( 14013, 0, 0, null );
	}

	/**
	 * 14001 is one of the two codes handleMessage runs even while expired, so a renderer change
	 * always reaches setRendererImpl.
	 */
	@Override
	void setRenderer( RendererInfo info ) {
        LogUtil.IN();
		super.setRenderer( info );
		sendMessage( 14001, 0, 0, null );
	}

	/**
	 * Get the Eco status
	 * This is the request to AVR. Do not call it from the UI thread.
	 */
	@Override
    public EcoStatus getEcoStatus( final boolean update ) {
        LogUtil.IN();
		// DO NOT send the request while mIsExpired flag is true.
		EcoStatus stat = null;
		// Holds mLockObject, the lock handleMessage also takes, for the whole query, so this waits
		// for any message in progress. It returns null when expired, and also when update is false
		// and nothing is cached. With update true it queries the native layer without refreshing
		// the cache.
		synchronized (mLockObject) {
			if( getExpired() ) {
				return null;
			}
			if(mCurrentStatus != null && !update){
				stat = mCurrentStatus;
			}else if (update) {
				final RendererInfo rinfo = getRendererInfo();
				if( rinfo != null ) {
					final String udn = rinfo.getUdn();
					if (rinfo.isLEGOAVR()) {
						// Runs the query on a one-off thread so the wait can be bounded at 4
						// seconds. Only the timeout case raises the connection-timeout
						// notification, and shutdown does not stop a native call still running
						// after the timeout.
						final ExecutorService executor = Executors.newSingleThreadExecutor();
						try {
							stat = executor.submit( () -> JNI_getEcoModeAll( udn ) ).get( 4, TimeUnit.SECONDS );
						} catch (ExecutionException e) {
							LogUtil.e("Error: Exception in the method: " + e.getCause());
						} catch (InterruptedException e) {
							LogUtil.e("Error: Process was interrupted.");
						} catch (TimeoutException e) {
							LogUtil.e("Error: Timeout.");
							setConnectionTimeoutNotify();
						} finally {
							executor.shutdown();
						}
					} else {
						// Other renderers call the native query directly, bracketed by the base
						// class connection timeout count instead of a bounded wait.
						final DlnaManagerService.Connection con = startConnectionTimeoutCount();
						stat = JNI_getEcoModeAll( udn );
						cancelConnectionTimeoutCount(con);
					}
				}
			}
		}
		if(stat != null){LogUtil.d("ecoStatus.getEcoMode() = " + stat.getEcoMode());}
		return stat;
	}

	/**
	 * Request the Eco status
	 */
	@Override
    public void requestEcoStatus( final boolean update ) {
        LogUtil.IN();
		// The boxed update flag travels in obj and is unboxed for code 14004; the answer arrives
		// through onNotifyStatusObtained, not as a return value.
		sendMessage( 14004, 0, 0, update );
	}
	
	/**
	 * Set EcoMode
	 */
	@Override
    public void setEcoMode( int mode ) {
        LogUtil.IN();
		sendMessage( 14005, mode, 0, null );
	}
	
	/**
	 * Set EcoPwOnDefault
	 */
	@Override
    public void setEcoPwOnDefault( int mode ) {
        LogUtil.IN();
		sendMessage( 14006, mode, 0, null );
	}

	@Override
    public void setEcoDisplay( int mode ) {
        LogUtil.IN();
		sendMessage( 14007, mode, 0, null );
	}
	@Override
    public void setAutoStandby( final String zoneName, final int value ) {
        LogUtil.IN();
		// The zone name travels in obj and the value in arg1, matching the cast in case 14008.
		sendMessage( 14008, value, 0, zoneName );
	}

	@Override
	public void handleMessage( final Message msg ) {
		// Holds mLockObject for the whole dispatch, so getEcoStatus callers on other threads wait
		// until the queued work finishes.
		synchronized( mLockObject ) {
			// While expired, only set-renderer and end-monitoring pass; others are queued and retried
			if( getExpired() && msg.what != 14001 && msg.what != 14003) {
				// Code 0 is only the retry tick, so it is never stored. Other messages are copied
				// because the looper recycles the original Message once handleMessage returns.
				if( msg.what != 0 ) {
					final Message msg2 = new Message();
					msg2.copyFrom(msg);
					mMessageStack.push(msg2);
					LogUtil.i("Message push to stack only : msg.what=" + msg.what);
				}
				// Every parked message and every tick schedules another tick. The first tick after
				// expiry clears runs all parked messages.
				this.sendEmptyMessageDelayed(0, 1000L);
				return;
			}

			// Being expired here means 14001 or 14003 got through: it runs alone and the parked
			// stack waits for a tick. Otherwise the new message joins the stack and all of it
			// runs. For example, two parked set-eco-mode requests plus a new 14004 make three
			// dispatches in this one call.
			final boolean expired = getExpired();
			if( msg.what != 0 && !expired ) {
				mMessageStack.push(msg);
			}
			final Iterable<Message> toRun = expired ? Collections.singletonList(msg) : mMessageStack;
			for( Message msg2 : toRun ) {
				LogUtil.i("Stack message.what=" + msg2.what);

				try {
					// Each message gets its own connection timeout count; an exception from one is
					// logged and the loop moves on to the next.
					final Connection con = this.startConnectionTimeoutCount();
					switch ( msg2.what) {
						case 14001: // set renderer
							setRendererImpl( con );
							break;
						case 14004: // request eco mode
							requestEcoModeImpl( con, (boolean)msg2.obj );
							break;
						case 14002: // start state monitoring
							startStateMonitoringImpl( con );
							break;
						case 14003: // end state monitoring
							endStateMonitoringImpl( con );
							break;
						case 14005: // set eco mode
							setEcoModeImpl( con, msg2.arg1 );
							break;
						case 14006: // set eco power-on default
							setEcoPwOnDefault( con, msg2.arg1 );
							break;
						case 14007: // set eco display
							setEcoDisplay( con, msg2.arg1 );
							break;
						case 14008: // set auto standby
							setAutoStandby( con, (String) msg2.obj, msg2.arg1 );
							break;
						case 14012: // start all state monitoring
							startAllMonitoringImpl( con );
							break;
						case 14013: // end all state monitoring
							endAllMonitoringImpl( con );
							break;
					}
					this.cancelConnectionTimeoutCount( con );
				}
				catch(Exception e){
                    LogUtil.w("handleMessage "+e);
				}
			}	
			// When not expired, everything on the stack was tried once above, so nothing is retried after this.
			if( !expired ) {
				mMessageStack.clear();
			}
		}
	}

	/**
	 * Only the 0→1 transition starts the poll. With no renderer the request is not counted. For
	 * example, start, start, end leaves the count at 1 and the poll running.
	 */
	private void startStateMonitoringImpl( final Connection con ) {
		final RendererInfo info = getRendererInfo();
		if( info != null ) {
			if( mMonitoringCount == 0 ) {
				stateMonitoring( con, info );
			}
			mMonitoringCount++;
		}
	}

	/**
	 * The timer stops only when the count drops from 1 to 0; an end at 0 is ignored.
	 */
	private void endStateMonitoringImpl( final Connection con ) {
        LogUtil.IN();
		if( mMonitoringCount > 0 ) {
			mMonitoringCount--;
			if( mMonitoringCount == 0 ) {
				endStateMonitoringImpl();
			}
		}
	}

	/**
	 * Shares mMonitoringCount with state monitoring. If a state poll is already counted, this only
	 * increments the count and no native monitoring starts.
	 */
	private void startAllMonitoringImpl( final Connection con ) {
		final RendererInfo info = getRendererInfo();
		if ( info != null ) {
			if ( mMonitoringCount == 0 ) {
				stateAllMonitoring( con, info );
			}
			mMonitoringCount++;
		}
	}

	/**
	 * At zero this calls endAllStateMonitoringImpl, which stops both native monitoring and any
	 * poll timer.
	 */
	private void endAllMonitoringImpl( final Connection con ) {
		if( mMonitoringCount > 0 ) {
			mMonitoringCount--;
			if( mMonitoringCount == 0 ) {
				endAllStateMonitoringImpl();
			}
		}
	}

	/**
	 * Drops all monitoring at once and resets the count, so monitoring stays off for the new
	 * renderer until another start arrives.
	 */
	private void setRendererImpl( final Connection con ) {
		if( mMonitoringCount > 0 ) {
			endAllStateMonitoringImpl();
		}
	}

	/**
	 * Polls every 15000 ms, with the first run immediate. The timer thread only posts to this
	 * handler, so the native call runs on the handler thread. Listeners get onNotifyModeChanged
	 * only when the value differs from the last poll. While mCurrEcoMode is -1, each poll also
	 * sends an analytics event. For example, a first poll returning 2 notifies listeners, logs
	 * "success" and stores 2. A poll returning -1 logs "fail" and keeps the event firing on later
	 * polls.
	 */
	private void stateMonitoring( final Connection con, RendererInfo info ) {
		LogUtil.i("stateMonitoring --->");
		mTimer = new Timer();

		final int interval = 15000;
		final String udn = info.getUdn();
		final String modelName = info.getDescriptionModelName();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				post(new Runnable(){
					@Override
					public void run() {
						LogUtil.d("Timer has expired.");
						int ret = JNI_getEcoMode(udn);
						LogUtil.d("ret = " + ret);
						if( ret != mCurrEcoMode ) {
							synchronized( mEcoModeListeners ) {
								for( EcoModeListener li : mEcoModeListeners ) {
									if( li != null ) {
										li.onNotifyModeChanged( ret );
									}
								}
							}
						}
						if(mCurrEcoMode == -1) {
							String status;
							if(ret == -1) {
								status = "fail";
							} else {
								status = "success";
							}
							FirebaseAnalyticsModel.setGAmodelName(modelName);
							DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_WebApiToShowHomeScreen, "eco", status, 0);
						}						
						mCurrEcoMode = ret;
					}
				});
			}
		};
		mTimer.schedule(task, 0, interval);
	}

	/**
	 * Stops only the poll timer; a poll already posted to the handler still runs.
	 */
	private void endStateMonitoringImpl() {
        LogUtil.IN();
		LogUtil.d("mTimer = " + mTimer);
		if( mTimer != null ) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

	/**
	 * Starts native monitoring with this object as the callback target and caches the returned
	 * status. On the executor path a failure or timeout skips the assignment, so listeners get the
	 * previous cached status, possibly null.
	 */
	private void stateAllMonitoring( final Connection con, final RendererInfo info ) {
		LogUtil.i("stateAllMonitoring --->");
		final String udn = info.getUdn();
		if (info.isLEGOAVR()) {
			ExecutorService executor = Executors.newSingleThreadExecutor();
			try{
				mCurrentStatus = executor.submit( () -> JNI_startStateMonitoring( udn, this ) ).get( 4, TimeUnit.SECONDS );
			}catch( ExecutionException e ) {
                LogUtil.e("Error: Exception in the method: " + e.getCause());
			}catch( InterruptedException e ) {
                LogUtil.e("Error: Process was interrupted.");
			}catch( TimeoutException e ) {
                LogUtil.e("Error: Timeout.");
			}finally{
				executor.shutdown();
			}
		} else {
			mCurrentStatus = JNI_startStateMonitoring( udn, this );
		}
		synchronized( mEcoModeListeners ) {
			for( EcoModeListener li : mEcoModeListeners ) {
				if( li != null ) {
					li.onNotify( mCurrentStatus );
				}
			}
		}
	}

	/**
	 * Resets the count to 0 however many starts were outstanding, and also cancels the poll timer,
	 * so it ends both kinds of monitoring.
	 */
	private void endAllStateMonitoringImpl() {
		LogUtil.i("stateAllMonitoring <---");
		JNI_endStateMonitoring();
		mMonitoringCount = 0;
		LogUtil.d("mTimer = " + mTimer);
		if( mTimer != null ) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;

		}
	}

	/**
	 * Without update, or with no renderer, listeners receive the cached status. With update, a
	 * null native result falls back to the cache, so the loop retries only while the cache is also
	 * null and con.flag stays true.
	 */
	private void requestEcoModeImpl(final Connection con, final boolean update ){

		EcoStatus ecoStatus = mCurrentStatus;
		final RendererInfo info = getRendererInfo();

		if(info != null) {
			final String udn = info.getUdn();
			if(update) {
				ecoStatus = null;
				while(ecoStatus == null && con.flag) {
					ecoStatus = JNI_getEcoModeAll(udn);
					if(ecoStatus == null){
						// Nothing obtained -> fall back to the cached status
						ecoStatus = mCurrentStatus;
					}
				}
			}
		}

		synchronized( mEcoModeListeners ) {
			for( final EcoModeListener li : mEcoModeListeners ) {
				if( li != null ) {
					li.onNotifyStatusObtained( ecoStatus );
				}
			}
		}
	}

	/**
	 * The native return code is only logged. Each listener triggers its own getEcoStatus(true), so
	 * three listeners mean three native reads, and a failed read is delivered as null.
	 */
	private void setEcoModeImpl(final Connection con, int mode ){
		final RendererInfo info = getRendererInfo();
		if( info != null ) {
			int ret = JNI_setEcoMode( info.getUdn(), mode );
			LogUtil.d("ret = " + ret);
			synchronized( mEcoModeListeners ) {
				for( EcoModeListener li : mEcoModeListeners ) {
					li.onNotify(getEcoStatus(true));
				}
			}
		}
	}

	/**
	 * The return code is only logged, and no status refresh follows here, unlike setEcoMode and
	 * setAutoStandby.
	 */
	private void setEcoPwOnDefault(final Connection con, int which ){
		final RendererInfo info = getRendererInfo();
		if( info != null ) {
			int ret = JNI_setEcoPwOnDefault( info.getUdn(), which );
			LogUtil.d("ret = " + ret);
		}
	}

	private void setEcoDisplay(final Connection con, int mode ){
		final RendererInfo info = getRendererInfo();
		if( info != null ) {
			int ret = JNI_setEcoDisplay( info.getUdn(), mode );
			LogUtil.d("ret = " + ret);
		}
	}

	private void setAutoStandby( final Connection con, final String zoneName, final int value ){
		LogUtil.IN();
		int ret;

		final RendererInfo info = getRendererInfo();
		if( info != null ) {
			ret = JNI_setAutoStandby( info.getUdn(), zoneName, value );
			LogUtil.d("zoneName = " + zoneName);
			LogUtil.d("value = " + value);
			LogUtil.d("ret = " + ret);
		}

		// The 250 ms pause blocks this handler while it holds mLockObject. The refresh below is
		// queued even with no renderer and runs as a later message.
		try {
			Thread.sleep(250);
		} catch (Exception e) {
			LogUtil.i("Wait Error after Set command");
		}

		requestEcoStatus( true );
	}

	// JNI "StateMonitoring" methods
	private native EcoStatus JNI_startStateMonitoring( final String udn, final Object obj );
	private native void JNI_endStateMonitoring();

	// JNI "State" methods
	private native EcoStatus JNI_getEcoModeAll( final String udn );

	// JNI "Control" methods
	private native int JNI_setEcoMode( final String udn, final int which );
	private native int JNI_setEcoPwOnDefault( final String udn, final int which );
	private native int JNI_setEcoDisplay( final String udn, final int which );
	/**
	 * Polled by stateMonitoring, which treats -1 as a failed read.
	 */
	private native int JNI_getEcoMode( final String udn );
	private native int JNI_setAutoStandby( String udn, String zoneName, int which );
}
