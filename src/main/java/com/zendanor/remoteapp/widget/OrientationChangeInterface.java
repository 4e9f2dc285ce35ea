package com.zendanor.remoteapp.widget;

import com.zendanor.remoteapp.settings.SaveStates;

/**
 * Views that rebuild themselves when a tablet turns: state is saved before the rearrangement and
 * read back after it.
 */
public interface OrientationChangeInterface {
	public void onPreViewRearrange(SaveStates saveStates);

	public void doChangeOrientataion();

	public void onPostViewRearrange(SaveStates saveStates);
}
