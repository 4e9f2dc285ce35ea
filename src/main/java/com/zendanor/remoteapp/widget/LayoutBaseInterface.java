package com.zendanor.remoteapp.widget;

import com.zendanor.remoteapp.service.CommonListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeListener;

/**
 * Life cycle and status events that activities, dialogs, layouts and fragments pass down to the
 * children registered with them: the service's common and home events, the rotation steps, and
 * the calls below.
 */
public interface LayoutBaseInterface extends CommonListener, HomeListener, OrientationChangeInterface {
	public void onFinishInflateEx();
	public void refresh(DlnaManagerCommon dlnaManagerCommon);
	public void updateStatus(DlnaManagerCommon dlnaManagerCommon);
	public void addChildLayoutBaseInterface(LayoutBaseInterface child);
	public void removeChildLayoutBaseInterface(LayoutBaseInterface child);
	public void onPaused();
}
