/*
 * Adapts the children of one category group to category_child_item rows. A row is checked by
 * matching selectedId against the child's id, not by position, so the check follows the right
 * child after setCategories swaps the list. Both setters only change fields, and the caller must
 * call notifyDataSetChanged to redraw. The arrow is always hidden because children have no deeper
 * level.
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
 * Right pane of the category picker (as StreetAdapter is for streets): the children of the
 * chosen group, the one with the selected id checked, with their count (deals, or shops for
 * type 1).
 */
public class ChildCategoryAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Catagory> categories;
	/**
	 * Must not be null, since getView calls selectedId.equals. With "12", the child whose id is
	 * "12" is checked, and if no id matches, no row is.
	 */
	private String selectedId;
	private int type;

	public ChildCategoryAdapter(Activity activity, ArrayList<Catagory> categories, String selectedId, int type) {
		this.activity = activity;
		this.categories = categories;
		this.selectedId = selectedId;
		this.type = type;
	}

	/**
	 * Only the reference is replaced; the list is held as given, not copied.
	 */
	public void setCategories(ArrayList<Catagory> categories) {
		this.categories = categories;
	}

	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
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
		Catagory category = categories.get(position);
		CheckedTextView nameView = (CheckedTextView) convertView.findViewById(R.id.name);
		nameView.setText(category.name);
		// Because the comparison runs from selectedId, a child with a null id is just left
		// unchecked.
		nameView.setChecked(selectedId.equals(category.id));
		((TextView) convertView.findViewById(R.id.count)).setText(String.valueOf(type == 1 ? category.oslcount : category.procount));
		// INVISIBLE rather than GONE keeps the arrow's width, so these rows line up with the group
		// rows that share the layout.
		convertView.findViewById(R.id.haschild).setVisibility(View.INVISIBLE);
		return convertView;
	}
}
