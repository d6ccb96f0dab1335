/*
 * Both touch hooks are gated by one flag, so with swiping off the pager neither steals touches
 * from its children nor drags on its own touches.
 */
package com.belletro.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off; pages can still be changed in code.
 */
public class CustomViewPager extends ViewPager {
	private boolean swipeEnabled = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Short-circuit: with swiping off, the superclass never sees the event and cannot start a
		// drag, and false lets the touch go elsewhere.
		return swipeEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipeEnabled && super.onTouchEvent(event);
	}
}
