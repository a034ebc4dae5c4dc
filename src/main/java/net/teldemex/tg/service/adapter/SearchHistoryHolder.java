/*
 * Caches the text view of a search history row for SearchHistoryAdapter.
 */
package net.teldemex.tg.service.adapter;

import android.widget.TextView;

class SearchHistoryHolder {
	
	final SearchHistoryAdapter parent;
	
	TextView textView;
	
	SearchHistoryHolder(SearchHistoryAdapter parent){
		this.parent = parent;
	}

}
