/*
 * Holds one TextView plus a reference to the owning TextAdapter.
 */
package net.teldemex.tg.service.adapter;

import android.widget.TextView;

public class TextHolder {

	final TextAdapter parent;
	
	TextView textView;
	
	public TextHolder(TextAdapter parent){
		this.parent = parent;
	}

}
