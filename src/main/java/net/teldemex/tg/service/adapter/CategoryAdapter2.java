/*
 * Adapts a list of category groups to category_child_item rows. The row at selectedPosition is
 * checked. Each row shows oslcount when type is 1 and procount otherwise, and shows the haschild
 * arrow when sublogs is non-empty. setSelectedPosition only changes the field, so the caller must
 * refresh the list for the check to move.
 */
package net.teldemex.tg.service.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.ArrayList;

import net.teldemex.tg.service.model.Catagory;

/**
 * Left pane of the category picker: the groups, the selected one checked, with their count
 * (deals, or shops for type 1) and an arrow when they have children.
 */
public class CategoryAdapter2 extends BaseAdapter {

	private Activity activity;
	private ArrayList<Catagory> groups;
	/**
	 * An index into groups; -1 or any index outside the list leaves every row unchecked.
	 */
	private int selectedPosition;
	/**
	 * Only the value 1 is special; every other value shows procount.
	 */
	private int type;

	public CategoryAdapter2(Activity activity, ArrayList<Catagory> groups, int selectedPosition, int type) {
		this.activity = activity;
		this.groups = groups;
		this.selectedPosition = selectedPosition;
		this.type = type;
	}

	/**
	 * The checked row redraws only after the caller calls notifyDataSetChanged.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is fully rewritten below, so it never keeps the previous group's
			// check, count or arrow.
			convertView = LayoutInflater.from(activity).inflate(R.layout.category_child_item, null);
		}
		Catagory group = groups.get(position);
		CheckedTextView nameView = (CheckedTextView) convertView.findViewById(R.id.name);
		nameView.setText(group.name);
		nameView.setChecked(position == selectedPosition);
		((TextView) convertView.findViewById(R.id.count)).setText(String.valueOf(type == 1 ? group.oslcount : group.procount));
		// A null or empty sublogs hides the arrow. INVISIBLE keeps its space so names and counts
		// line up across rows.
		boolean hasChildren = group.sublogs != null && group.sublogs.size() > 0;
		convertView.findViewById(R.id.haschild).setVisibility(hasChildren ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
