package com.zendanor.remoteapp.views;

/**
 * Told when a MarqueeView has scrolled its text through once.
 */
public interface MarqueeViewListener {
	void onFinishMarquee();
}
