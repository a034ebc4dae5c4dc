/*
 * Shows each string as a simple_list_item_1 row. The row's TextView is cached in a TextHolder tag,
 * so recycled rows skip findViewById.
 */
package net.teldemex.tg.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of plain one-line texts.
 */
public class TextAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held, not copied; changes to the list show after notifyDataSetChanged.
	 */
	private List<String> texts;

	public TextAdapter(Context context, List<String> texts) {
		this.context = context;
		this.texts = texts;
	}

	@Override
	public int getCount() {
		return texts.size();
	}

	@Override
	public Object getItem(int position) {
		return texts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching gives the row the parent's layout
			// params.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
			TextHolder holder = new TextHolder(this);
			holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
			// The tag is set only on newly inflated rows, so a convertView must come from this
			// adapter for the cast above to hold.
			convertView.setTag(holder);
		}
		((TextHolder) convertView.getTag()).textView.setText(texts.get(position));
		return convertView;
	}
}
