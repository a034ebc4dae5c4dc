/*
 * Caches one row's child views for RouteLineAdapter.getView, stored in the row's tag, together
 * with the owning adapter.
 */
package net.teldemex.tg.function.map;

import android.view.View;
import android.widget.TextView;

class ViewHolder {
	TextView roadText;

	TextView timeText;

	TextView lengthText;

	View lastSeparator;

	TextView walkLengthText;
	
    final RouteLineAdapter adapter;
    
    ViewHolder(RouteLineAdapter adapter){
    	this.adapter = adapter;
    }
}
