/*
 * Records the district picked on AddConsigneeActivity by copying its code and name into the
 * activity; unlike the province and city listeners, it loads nothing further.
 */
package net.teldemex.tg.function.adress;

import android.view.View;
import android.widget.AdapterView;

class DistrictSelectedListener implements AdapterView.OnItemSelectedListener {

	final AddConsigneeActivity activity;
	
	DistrictSelectedListener(AddConsigneeActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,long id) {
		// position indexes districts directly, because the adapter was built from that list in the
		// same order.
		String districtCode = activity.districts.get(position).getCode();
		activity.districtName = activity.districts.get(position).getName();
		activity.districtCode = districtCode;
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
}
