/*
 * Handles a city choice on AddConsigneeActivity: it stores the chosen city's code and name in the
 * activity, resets the district code to empty and reloads the district spinner for that city.
 */
package net.teldemex.tg.function.adress;

import android.view.View;
import android.widget.AdapterView;

class CitySelectedListener implements AdapterView.OnItemSelectedListener {

	final AddConsigneeActivity activity;
	
	CitySelectedListener(AddConsigneeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		String cityCode = activity.cities.get(position).getCode();
		activity.cityName = activity.cities.get(position).getName();
		activity.cityCode = cityCode;
		// Reset before loading, so the district code stays blank until the district listener
		// writes one for the new city.
		activity.districtCode = "";
		activity.loadDistricts(cityCode);
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
}
