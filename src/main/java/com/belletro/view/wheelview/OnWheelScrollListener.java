package com.belletro.view.wheelview;

/**
 * Told when a wheel starts moving (touch or animated scroll) and when it has come to rest on an
 * item.
 */
public interface OnWheelScrollListener {

	/**
	 * Called once per gesture or animated scroll, not per frame.
	 */
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
