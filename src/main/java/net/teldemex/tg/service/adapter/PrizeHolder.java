/*
 * Caches the four views of one prize row so PrizeAdapter can rebind them without searching the
 * layout.
 */
package net.teldemex.tg.service.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PrizeHolder {
	final PrizeAdapter parent;
	
	ImageView imageView;
	TextView titleView;
	TextView timeView;
	TextView numberView;
	public PrizeHolder(PrizeAdapter prizeAdapter) {
		this.parent = prizeAdapter;
	}

}
