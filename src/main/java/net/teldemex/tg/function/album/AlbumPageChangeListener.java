/*
 * Keeps DealAlbumActivity's position field and its counter text in step with the pager. The
 * counter is one-based, so page index 2 of 5 images reads "3/5". The other callbacks do nothing.
 */
package net.teldemex.tg.function.album;

import android.support.v4.view.ViewPager;

/**
 * Keeps the album's position and its "n/N" counter on the page shown.
 */
class AlbumPageChangeListener implements ViewPager.OnPageChangeListener {

	final DealAlbumActivity activity;

	AlbumPageChangeListener(DealAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.position = position;
		activity.countView.setText((position + 1) + "/" + activity.imageUrls.size());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
