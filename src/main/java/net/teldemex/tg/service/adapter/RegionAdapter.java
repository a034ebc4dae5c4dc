/*
 * Adapts a city's regions to the category_child_item rows the category pickers use. The row at
 * selectedPosition is checked and the count is hidden. The haschild arrow shows when a region has
 * streets. setSelectedPosition only changes the field, so the caller must refresh the list for the
 * check to move.
 */
package net.teldemex.tg.service.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.huituan.www.R;

import java.util.ArrayList;

import net.teldemex.tg.service.model.Region;

/**
 * Left pane of the region picker: the city's regions, the selected one checked, with an arrow
 * when they have streets.
 */
public class RegionAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Region> regions;
	/**
	 * An index into regions; an index outside the list leaves every row unchecked.
	 */
	private int selectedPosition;

	public RegionAdapter(Activity activity, ArrayList<Region> regions, int selectedPosition) {
		this.activity = activity;
		this.regions = regions;
		this.selectedPosition = selectedPosition;
	}

	/**
	 * The checked row moves only after the caller calls notifyDataSetChanged.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return regions.size();
	}

	@Override
	public Object getItem(int position) {
		return regions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.category_child_item, null);
		}
		Region region = regions.get(position);
		CheckedTextView nameView = (CheckedTextView) convertView.findViewById(R.id.name);
		nameView.setText(region.name);
		nameView.setChecked(position == selectedPosition);
		// Regions carry no count. The view is hidden with INVISIBLE so the shared row layout keeps
		// its shape.
		convertView.findViewById(R.id.count).setVisibility(View.INVISIBLE);
		// A null or empty street list means no arrow.
		boolean hasStreets = region.streets != null && region.streets.size() > 0;
		convertView.findViewById(R.id.haschild).setVisibility(hasStreets ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
