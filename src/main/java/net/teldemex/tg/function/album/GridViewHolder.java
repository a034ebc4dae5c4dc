/*
 * Caches one grid cell's image, info image and selection checkbox for reuse.
 */
package net.teldemex.tg.function.album;

import android.widget.CheckBox;
import android.widget.ImageView;

class GridViewHolder {
	final AlbumGridAdapter adapter;
	GridViewHolder(AlbumGridAdapter adapter){
		this.adapter = adapter;
	}
	ImageView image;
	ImageView imageInfo;
	CheckBox select;
	
}
