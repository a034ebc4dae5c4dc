package net.teldemex.tg.service.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a source adapter and reports an endless count. The position is passed through unchanged,
 * so the source must map it into its own range.
 */
public class LoopAdapter extends RecyclingPagerAdapter {

	private AdvertisingAdapter source;

	public LoopAdapter(AdvertisingAdapter source) {
		this.source = source;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		return source.getView(position, convertView, container);
	}

	// effectively endless so the pager can keep scrolling in a loop
	@Override
	public int getCount() {
		// Integer.MAX_VALUE is the largest count an int allows.
		return Integer.MAX_VALUE;
	}
}
