/*
 * Adapter that lists search history strings and appends one fixed footer row built from the
 * clear-history layout. Item rows cache their text view in a SearchHistoryHolder tag; the footer
 * is inflated once and never rebound.
 */
package net.teldemex.tg.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> history;
	
	private final int typeItem = 0;
	private final int typeFooter = 1;
	private final int typeExtra = 2;
	
	public SearchHistoryAdapter(Context context, ArrayList<String> history){
		this.context = context;
		this.history = history;
	}
	
	
	public void setHistory(ArrayList<String> history) {
		this.history = history;
	}


	@Override
	public int getCount() {
		
		// One more than the history size because of the footer, so an empty history still shows
		// one row.
		return history.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Valid only for positions below history.size(), since the footer position has no string.
		return history.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Returns typeExtra, which is 2: one type for items and one for the footer.
		return typeExtra;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The footer is the row right after the last entry, so with three entries it is position
		// 3.
		if(position == history.size()){
			return typeFooter;
		}
		return typeItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int viewType = getItemViewType(position);
		
		if(convertView == null){
			switch (viewType) {
			case typeItem:
				convertView = LayoutInflater.from(context).inflate(R.layout.search_history_list_item, null);
				SearchHistoryHolder imgHolder = new SearchHistoryHolder(this);
				imgHolder.textView = (TextView)convertView.findViewById(R.id.history);
				convertView.setTag(imgHolder);
				break;
			case typeFooter:
				convertView = LayoutInflater.from(context).inflate(R.layout.clear_search_history_list_footer, null);
				break;
			}
		}
		
		switch (viewType) {
		case typeItem:
			SearchHistoryHolder holder = (SearchHistoryHolder)convertView.getTag();
			holder.textView.setText(history.get(position));
			break;
		}
		
		return convertView;
	}

}
