/*
 * Supplies one ImagePageFragment per path in the owning AlbumDetailActivity's images list, passing
 * the path in the fragment's arguments. getCount reads that list live, so images must be set
 * before this adapter is attached.
 */
package net.teldemex.tg.function.album;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class AlbumDetailPagerAdapter extends FragmentPagerAdapter {

	final AlbumDetailActivity activity;

	public AlbumDetailPagerAdapter(AlbumDetailActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.activity.images.size();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new ImagePageFragment();
		Bundle args = new Bundle();
		args.putString("net.teldemex.tg.intent.extra.EXTRA_DATA",this.activity.images.get(position));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}
	
}
