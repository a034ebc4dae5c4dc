/*
 * Caches one directory row's cover, name and count views for reuse.
 */
package net.teldemex.tg.function.album;

import android.widget.ImageView;
import android.widget.TextView;

class DirViewHolder {
	final DirListAdapter adapter;

	DirViewHolder(DirListAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView cover;
	TextView name;
	TextView count;
}
