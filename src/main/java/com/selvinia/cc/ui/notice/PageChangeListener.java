package com.selvinia.cc.ui.notice;

import androidx.viewpager.widget.ViewPager;

import com.selvinia.cc.util.audio.AudioPlayerManager;

/**
 * Page changes of the notification pager: a voice notice playing on the page left behind stops.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
	// The screen that owns the pager is passed in; stopping playback needs nothing from it.
	public PageChangeListener(NotifListActivity activity) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		AudioPlayerManager.stop();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
