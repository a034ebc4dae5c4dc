/*
 * Holds a seller row's child views in the row's tag, so reused rows skip findViewById.
 */
package net.teldemex.tg.function.seller;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class SellerViewHolder{
	ImageView image;
	TextView name, price, category, area, distance;
	TextView ratingCount;
	RatingBar rating;
	TextView discount,
			payTag;
}
