/*
 * Connects a Fragment to the tree of layouts that receive the service's status and life-cycle
 * events. Each event looks up the root layout through getRootLayoutBaseInterface at the moment it
 * arrives and passes the call on unchanged; when there is no such layout, the event is dropped.
 * updateStatus is the exception: a status that arrives before the fragment has a layout is held in
 * mPendingDlnaManagerCommon and replayed from onViewCreated. Subclasses supply getRootView and may
 * override getRootLayoutBaseInterface to send events somewhere else.
 */
package com.zendanor.remoteapp.widget;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;

/**
 * Fragment that takes part in the layout life cycle: every event goes on to the layout returned by
 * getRootLayoutBaseInterface (by default the root view, when it implements LayoutBaseInterface).
 */
public abstract class FragmentEx extends Fragment implements LayoutBaseInterface {

	/**
	 * Holds the status that updateStatus could not deliver because there was no root layout. It is
	 * set back to null as soon as a root layout accepts a status, so onViewCreated replays only a
	 * status that was missed.
	 */
	private DlnaManagerCommon mPendingDlnaManagerCommon;

	/**
	 * Called for every event, so it should return the fragment's current view. Null, or a view
	 * that is not a LayoutBaseInterface, turns every forwarding method into a no-op.
	 */
	protected abstract View getRootView();

	/**
	 * The root is looked up on every call and never cached, so a view recreated later is picked up
	 * with no bookkeeping here. instanceof is false for a null root, so null comes back in that
	 * case too.
	 */
	protected LayoutBaseInterface getRootLayoutBaseInterface() {
		View root = getRootView();
		return root instanceof LayoutBaseInterface ? (LayoutBaseInterface) root : null;
	}

	/**
	 * Whether the root layout takes part in restoring the state after a rearrangement.
	 */
	protected boolean isPostViewRearranged() {
		return getRootLayoutBaseInterface() != null;
	}

	/**
	 * This is not a Fragment callback, so the host must call it itself. Returning false reports
	 * the key as not handled, and the host can go on with its own handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onPostViewRearrange(SaveStates saveStates) {
		// This step is gated by isPostViewRearranged rather than by a null check, so a subclass
		// can return false there to keep the root out of this one step while it still receives
		// every other event.
		if (isPostViewRearranged()) {
			getRootLayoutBaseInterface().onPostViewRearrange(saveStates);
		}
	}

	/**
	 * Empty because the layouts in this package run it themselves from their own onFinishInflate.
	 */
	@Override
	public void onFinishInflateEx() {}

	/**
	 * Empty, and updateStatus below never calls it (the layouts do call theirs), so all status
	 * work is done by the root layout.
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {}

	/**
	 * Every event method from here on follows one pattern: fetch the root, pass the arguments
	 * through untouched, and do nothing when there is no root. An event that arrives before the
	 * view exists, or after it is gone, is lost rather than queued.
	 */
	@Override
	public void onDigitalOutChanged(boolean isDigitalOut) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onDigitalOutChanged(isDigitalOut);
		}
	}

	@Override
	public void onInputFunctionSelected(int zone, String name) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onInputFunctionSelected(zone, name);
		}
	}

	@Override
	public void onMdaxChanged(int mdaxMode) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onMdaxChanged(mdaxMode);
		}
	}

	@Override
	public void onMuteChanged(int zone, boolean isMute) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onMuteChanged(zone, isMute);
		}
	}

	@Override
	public void onPowerChanged(int zone, int powerState) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onPowerChanged(zone, powerState);
		}
	}

	@Override
	public void onRestorerModeChanged(int restorerMode) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onRestorerModeChanged(restorerMode);
		}
	}

	@Override
	public void onSleepTimerChanged(int sleepTimer) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onSleepTimerChanged(sleepTimer);
		}
	}

	@Override
	public void onSurroundChanged(String surroundName) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onSurroundChanged(surroundName);
		}
	}

	@Override
	public void onSoundModeListChanged(String soundMode) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onSoundModeListChanged(soundMode);
		}
	}

	@Override
	public void onAllZoneStereoStatusChanged(String status) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onAllZoneStereoStatusChanged(status);
		}
	}

	@Override
	public void onAllZoneStereoValueChanged(String value) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onAllZoneStereoValueChanged(value);
		}
	}

	@Override
	public void onAllZoneStereoZonesChanged(String zones) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onAllZoneStereoZonesChanged(zones);
		}
	}

	@Override
	public void onAllZoneStereoSelectionsChanged(String selections) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onAllZoneStereoSelectionsChanged(selections);
		}
	}

	@Override
	public void onVolumeChanged(int zone, float volume) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onVolumeChanged(zone, volume);
		}
	}

	@Override
	public void onVolumeStateChanged(int zone, int volumeState) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onVolumeStateChanged(zone, volumeState);
		}
	}

	@Override
	public void onVolumeLimitChanged(int zone, float volumeLimit) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onVolumeLimitChanged(zone, volumeLimit);
		}
	}

	@Override
	public void onVolumeDispChanged(int zone, int dispMode) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onVolumeDispChanged(zone, dispMode);
		}
	}

	@Override
	public void onZoneNameChanged(int zone, String zoneName) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onZoneNameChanged(zone, zoneName);
		}
	}

	@Override
	public void onQuickSelectNameChanged(int index, String name) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onQuickSelectNameChanged(index, name);
		}
	}

	@Override
	public void onQuickSelectNameChangedSource(int index, String source) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onQuickSelectNameChangedSource(index, source);
		}
	}

	@Override
	public void onSourceRenameChanged(String source, String name) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onSourceRenameChanged(source, name);
		}
	}

	@Override
	public void onCinemaEqChanged(int status) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onCinemaEqChanged(status);
		}
	}

	@Override
	public void onAudioDelayChanged(int delay) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onAudioDelayChanged(delay);
		}
	}

	/**
	 * Both arrays are passed on as the same references, so the root layout reads whatever the
	 * caller put in them.
	 */
	@Override
	public void onAudioDelayChangedVer2(int[] valid, int[] delay) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onAudioDelayChangedVer2(valid, delay);
		}
	}

	@Override
	public void onRendererConnectionChanged(boolean isConnected) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onRendererConnectionChanged(isConnected);
		}
	}

	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onZoneStatusObtained(zone, zoneStatus);
		}
	}

	@Override
	public void onConnectionTimeout(int kind) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onConnectionTimeout(kind);
		}
	}

	/**
	 * This is the LayoutBaseInterface call, not Fragment.onPause, so the host decides when it is
	 * sent.
	 */
	@Override
	public void onPaused() {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onPaused();
		}
	}

	@Override
	public void onCommandFinished(int command) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onCommandFinished(command);
		}
	}

	@Override
	public void onBindService() {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onBindService();
		}
	}

	@Override
	public void onUnbindService() {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onUnbindService();
		}
	}

	/**
	 * onPreViewRearrange, doChangeOrientataion and onPostViewRearrange are each forwarded on their
	 * own, so the root sees them in whatever order the host calls them.
	 */
	@Override
	public void onPreViewRearrange(SaveStates saveStates) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.onPreViewRearrange(saveStates);
		}
	}

	@Override
	public void doChangeOrientataion() {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.doChangeOrientataion();
		}
	}

	/**
	 * Example: called just after the fragment is committed, root is null, so the manager is
	 * stored. Called again once a root exists, the field is cleared and the root layout is
	 * updated.
	 */
	@Override
	public void updateStatus(DlnaManagerCommon dlnaManagerCommon) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		// A fragment just committed has no view yet: its layout gets the status once it is created.
		mPendingDlnaManagerCommon = root == null ? dlnaManagerCommon : null;
		if (root != null) {
			root.updateStatus(dlnaManagerCommon);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The replay works only if getRootView already returns the new view at this point.
		// Otherwise updateStatus stores the manager again and keeps waiting.
		super.onViewCreated(view, savedInstanceState);
		if (mPendingDlnaManagerCommon != null) {
			updateStatus(mPendingDlnaManagerCommon);
		}
	}

	/**
	 * With no root layout, the child is registered nowhere and is not remembered, so it has to be
	 * added again once the view exists.
	 */
	@Override
	public void addChildLayoutBaseInterface(LayoutBaseInterface child) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.addChildLayoutBaseInterface(child);
		}
	}

	@Override
	public void removeChildLayoutBaseInterface(LayoutBaseInterface child) {
		LayoutBaseInterface root = getRootLayoutBaseInterface();
		if (root != null) {
			root.removeChildLayoutBaseInterface(child);
		}
	}
}
