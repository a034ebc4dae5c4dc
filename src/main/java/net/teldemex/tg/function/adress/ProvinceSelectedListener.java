/*
 * Records the province picked on AddConsigneeActivity by copying its code and name from the
 * activity's provinces list by spinner position. It then calls loadCities, so the city spinner,
 * and through its listener the district spinner, are refilled for that province.
 */
package net.teldemex.tg.function.adress;

import android.view.View;
import android.widget.AdapterView;

class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {

	final AddConsigneeActivity activity;
	
	ProvinceSelectedListener(AddConsigneeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,long id) {
		String provinceCode = activity.provinces.get(position).getCode();
		activity.provinceName = activity.provinces.get(position).getName();
		activity.provinceCode = provinceCode;
		activity.loadCities(provinceCode);
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
}
