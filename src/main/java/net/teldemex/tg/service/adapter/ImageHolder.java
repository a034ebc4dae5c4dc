/*
 * Holder carrying one ImageView reference and nothing else.
 */
package net.teldemex.tg.service.adapter;

import android.widget.ImageView;

class ImageHolder {
	ImageView image;
}
