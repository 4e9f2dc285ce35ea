/*
 * The LinearLayout counterpart of FrameLayoutEx: it passes each status and life-cycle event to its
 * LayoutBaseInterface children. Inflated direct children are collected when inflation finishes.
 * Children added or removed later are tracked through a hierarchy listener on this layout, and
 * other receivers can register or unregister explicitly. updateStatus runs this layout's refresh
 * hook and then updates each child. All other events are simply relayed in list order.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;

/**
 * LinearLayout that takes part in the layout life cycle: its direct children implementing
 * LayoutBaseInterface, and those registered through addChildLayoutBaseInterface, receive every
 * event it receives. updateStatus refreshes this layout first, then updates the children.
 */
public class LinearLayoutEx extends LinearLayout implements LayoutBaseInterface, ViewGroup.OnHierarchyChangeListener {

	/**
	 * Each receiver appears at most once. Order is by child index for inflated children, then by
	 * time of registration.
	 */
	private final WeakList<LayoutBaseInterface> mChild = new WeakList<LayoutBaseInterface>();

	/**
	 * This constructor is used when the layout is built in code. No inflation callback follows, so
	 * children are tracked only once onFinishInflateEx is called or when they are registered
	 * explicitly.
	 */
	public LinearLayoutEx(Context context) {
		super(context);
	}

	public LinearLayoutEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// By this point inflation has attached every child from the layout file, so all of them
		// are found.
		onFinishInflateEx();
	}

	@Override
	public void onFinishInflateEx() {
		// Emptying the list first means a repeated call does not list children twice; it also
		// drops receivers that were added from outside.
		mChild.clear();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof LayoutBaseInterface) {
				mChild.add((LayoutBaseInterface) child);
			}
		}
		// Installed only after the scan, so the inflated children are not added again. This
		// replaces any hierarchy listener already set, and a later one set on this layout would
		// stop the tracking.
		setOnHierarchyChangeListener(this);
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
		if (parent == this && child instanceof LayoutBaseInterface) {
			// Routed through addChildLayoutBaseInterface so that a child registered earlier by
			// hand is not listed twice.
			addChildLayoutBaseInterface((LayoutBaseInterface) child);
		}
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		if (parent == this && child instanceof LayoutBaseInterface) {
			// Removes the child even if it was also registered explicitly, because it has left
			// this layout.
			mChild.remove(child);
		}
	}

	@Override
	public void addChildLayoutBaseInterface(LayoutBaseInterface child) {
		if (!mChild.contains(child)) {
			mChild.add(child);
		}
	}

	@Override
	public void removeChildLayoutBaseInterface(LayoutBaseInterface child) {
		mChild.remove(child);
	}

	/**
	 * Hook for this layout's own display of the status; empty unless a subclass overrides it.
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {}

	@Override
	public void updateStatus(DlnaManagerCommon dlnaManagerCommon) {
		// Running refresh first means the parent is up to date before its children are. In a
		// nested tree the updates therefore run from the top down.
		refresh(dlnaManagerCommon);
		for (LayoutBaseInterface child : mChild) {
			child.updateStatus(dlnaManagerCommon);
		}
	}

	@Override
	public void onDigitalOutChanged(boolean isDigitalOut) {
		// Each event below is passed to every receiver with its arguments unchanged and no
		// filtering, so the receivers check zone, index or value themselves.
		for (LayoutBaseInterface child : mChild) {
			child.onDigitalOutChanged(isDigitalOut);
		}
	}

	@Override
	public void onInputFunctionSelected(int zone, String name) {
		for (LayoutBaseInterface child : mChild) {
			child.onInputFunctionSelected(zone, name);
		}
	}

	@Override
	public void onMdaxChanged(int mdaxMode) {
		for (LayoutBaseInterface child : mChild) {
			child.onMdaxChanged(mdaxMode);
		}
	}

	@Override
	public void onMuteChanged(int zone, boolean isMute) {
		for (LayoutBaseInterface child : mChild) {
			child.onMuteChanged(zone, isMute);
		}
	}

	@Override
	public void onPowerChanged(int zone, int powerState) {
		for (LayoutBaseInterface child : mChild) {
			child.onPowerChanged(zone, powerState);
		}
	}

	@Override
	public void onRestorerModeChanged(int restorerMode) {
		for (LayoutBaseInterface child : mChild) {
			child.onRestorerModeChanged(restorerMode);
		}
	}

	@Override
	public void onSleepTimerChanged(int sleepTimer) {
		for (LayoutBaseInterface child : mChild) {
			child.onSleepTimerChanged(sleepTimer);
		}
	}

	@Override
	public void onSurroundChanged(String surroundName) {
		for (LayoutBaseInterface child : mChild) {
			child.onSurroundChanged(surroundName);
		}
	}

	@Override
	public void onSoundModeListChanged(String soundMode) {
		for (LayoutBaseInterface child : mChild) {
			child.onSoundModeListChanged(soundMode);
		}
	}

	@Override
	public void onAllZoneStereoStatusChanged(String status) {
		for (LayoutBaseInterface child : mChild) {
			child.onAllZoneStereoStatusChanged(status);
		}
	}

	@Override
	public void onAllZoneStereoValueChanged(String value) {
		for (LayoutBaseInterface child : mChild) {
			child.onAllZoneStereoValueChanged(value);
		}
	}

	@Override
	public void onAllZoneStereoZonesChanged(String zones) {
		for (LayoutBaseInterface child : mChild) {
			child.onAllZoneStereoZonesChanged(zones);
		}
	}

	@Override
	public void onAllZoneStereoSelectionsChanged(String selections) {
		for (LayoutBaseInterface child : mChild) {
			child.onAllZoneStereoSelectionsChanged(selections);
		}
	}

	@Override
	public void onVolumeChanged(int zone, float volume) {
		for (LayoutBaseInterface child : mChild) {
			child.onVolumeChanged(zone, volume);
		}
	}

	@Override
	public void onVolumeStateChanged(int zone, int volumeState) {
		for (LayoutBaseInterface child : mChild) {
			child.onVolumeStateChanged(zone, volumeState);
		}
	}

	@Override
	public void onVolumeLimitChanged(int zone, float volumeLimit) {
		for (LayoutBaseInterface child : mChild) {
			child.onVolumeLimitChanged(zone, volumeLimit);
		}
	}

	@Override
	public void onVolumeDispChanged(int zone, int dispMode) {
		for (LayoutBaseInterface child : mChild) {
			child.onVolumeDispChanged(zone, dispMode);
		}
	}

	@Override
	public void onZoneNameChanged(int zone, String zoneName) {
		for (LayoutBaseInterface child : mChild) {
			child.onZoneNameChanged(zone, zoneName);
		}
	}

	@Override
	public void onQuickSelectNameChanged(int index, String name) {
		for (LayoutBaseInterface child : mChild) {
			child.onQuickSelectNameChanged(index, name);
		}
	}

	@Override
	public void onQuickSelectNameChangedSource(int index, String source) {
		for (LayoutBaseInterface child : mChild) {
			child.onQuickSelectNameChangedSource(index, source);
		}
	}

	@Override
	public void onSourceRenameChanged(String source, String name) {
		for (LayoutBaseInterface child : mChild) {
			child.onSourceRenameChanged(source, name);
		}
	}

	@Override
	public void onCinemaEqChanged(int status) {
		for (LayoutBaseInterface child : mChild) {
			child.onCinemaEqChanged(status);
		}
	}

	@Override
	public void onAudioDelayChanged(int delay) {
		for (LayoutBaseInterface child : mChild) {
			child.onAudioDelayChanged(delay);
		}
	}

	/**
	 * The same two array references reach every child, so a child that changes them changes what
	 * the children after it read.
	 */
	@Override
	public void onAudioDelayChangedVer2(int[] valid, int[] delay) {
		for (LayoutBaseInterface child : mChild) {
			child.onAudioDelayChangedVer2(valid, delay);
		}
	}

	@Override
	public void onRendererConnectionChanged(boolean isConnected) {
		for (LayoutBaseInterface child : mChild) {
			child.onRendererConnectionChanged(isConnected);
		}
	}

	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
		for (LayoutBaseInterface child : mChild) {
			child.onZoneStatusObtained(zone, zoneStatus);
		}
	}

	@Override
	public void onConnectionTimeout(int kind) {
		for (LayoutBaseInterface child : mChild) {
			child.onConnectionTimeout(kind);
		}
	}

	@Override
	public void onPaused() {
		for (LayoutBaseInterface child : mChild) {
			child.onPaused();
		}
	}

	@Override
	public void onCommandFinished(int command) {
		for (LayoutBaseInterface child : mChild) {
			child.onCommandFinished(command);
		}
	}

	@Override
	public void onBindService() {
		for (LayoutBaseInterface child : mChild) {
			child.onBindService();
		}
	}

	@Override
	public void onUnbindService() {
		for (LayoutBaseInterface child : mChild) {
			child.onUnbindService();
		}
	}

	@Override
	public void onPreViewRearrange(SaveStates saveStates) {
		for (LayoutBaseInterface child : mChild) {
			// For children of this kind the call goes depth first, completing one child's subtree
			// before the next.
			child.onPreViewRearrange(saveStates);
		}
	}

	@Override
	public void doChangeOrientataion() {
		for (LayoutBaseInterface child : mChild) {
			child.doChangeOrientataion();
		}
	}

	@Override
	public void onPostViewRearrange(SaveStates saveStates) {
		// Children are called in the current list order, which can differ from the order at
		// onPreViewRearrange if views were added or removed in between.
		for (LayoutBaseInterface child : mChild) {
			child.onPostViewRearrange(saveStates);
		}
	}
}
