/*
 * Caches the name, count and arrow views of one street row so StreetAdapter can rebind them on
 * reuse.
 */
package net.teldemex.tg.service.adapter;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

public class StreetHolder {

	final StreetAdapter parent;
	
	CheckedTextView nameView;
	TextView countView;
	ImageView arrowView;
	
	public StreetHolder(StreetAdapter parent){
		this.parent = parent;
	}

}
