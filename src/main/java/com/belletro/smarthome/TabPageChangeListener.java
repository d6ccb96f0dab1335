package com.belletro.smarthome;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab bar on the page the pager shows, also after a swipe.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final TabActivity activity;

	TabPageChangeListener(TabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The pager position is used as the tab index, so pages and tabs must be added in the same
		// order.
		activity.tabWidget.setCurrentTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
