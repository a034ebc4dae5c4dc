/*
 * Adapter that lists streets as checkable names and checks the row whose id equals selectedId.
 * Rows reuse a StreetHolder stored as the view tag. setStreets and setSelectedId only replace
 * fields, so the caller must refresh the list for changes to show.
 */
package net.teldemex.tg.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.ArrayList;

import net.teldemex.tg.service.model.Street;

public class StreetAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<Street> streets;
	private String selectedId;
	
	public StreetAdapter(Context context, ArrayList<Street> streets, String selectedId) {
		this.context = context;
		this.streets = streets;
		this.selectedId = selectedId;
	}
	
	/**
	 * Throws for positions outside the list, as ArrayList.get does.
	 */
	public Street getStreet(int position){
		return streets.get(position);
	}
	
	public void setSelectedId(String selectedId){
		this.selectedId = selectedId;
	}
	
	public void setStreets(ArrayList<Street> streets){
		this.streets = streets;
	}
	
	@Override
	public int getCount() {
		return streets.size();
	}

	@Override
	public Object getItem(int position) {
		return getStreet(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.category_child_item, null);
			StreetHolder holder = new StreetHolder(this);
			holder.nameView = (CheckedTextView)convertView.findViewById(R.id.name);
			holder.countView = (TextView)convertView.findViewById(R.id.count);
			holder.arrowView = (ImageView)convertView.findViewById(R.id.haschild);
			convertView.setTag(holder);
		}
		
		StreetHolder holder = (StreetHolder)convertView.getTag();
		
		// selectedId must not be null, because equals is called on it. Both branches set the
		// checked state because rows are recycled.
		if(selectedId.equals(streets.get(position).id)){
			holder.nameView.setChecked(true);
		}else{
			holder.nameView.setChecked(false);
		}
		
		holder.nameView.setText(streets.get(position).name);
		// Clears any compound drawables and hides the count, so every row shows only its name.
		holder.nameView.setCompoundDrawables(null, null, null, null);
		holder.countView.setVisibility(View.INVISIBLE);
		
		return convertView;
	}

}
