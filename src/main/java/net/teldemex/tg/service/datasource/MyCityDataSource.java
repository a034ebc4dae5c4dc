/*
 * Scans the "data.list" array for entries whose "default" flag is true and stores that entry's
 * cityid and cityname as a City. map2City returns null for any entry without a true flag, and
 * parseMap assigns only non-null results. As a result, city ends as the last default entry in the
 * list, or null if there is none.
 */
package net.teldemex.tg.service.datasource;

import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.service.model.City;

public class MyCityDataSource extends BaseDataSource {
	
	public City city;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if(map.containsKey("data") && 
				map.get("data") instanceof HashMap) {
			HashMap<String, Object> data_map = (HashMap<String, Object>) map.get("data");
			if(data_map != null && data_map.size() >= 1) {
				if(data_map.containsKey("list") && data_map.get("list") instanceof ArrayList) {
					ArrayList<HashMap<String, Object>> cities = (ArrayList<HashMap<String, Object>>) data_map.get("list");
					for(int i=0;i<cities.size();i++) {
						// only the default city yields a value; keep it once found
						City parsed = map2City(cities.get(i));
						if(parsed != null) {
							city = parsed;
						}
					}
				}
				
			}
		}
	}
	
	private City map2City(HashMap<String, Object> hashMap) {
		City c = null;
		if(hashMap.containsKey("default") && hashMap.get("default") != null) {
			// Unboxing expects a Boolean, so a non-null flag of another type, such as the text
			// "true", throws ClassCastException.
			boolean isDefault = (Boolean) hashMap.get("default");
			if(isDefault) {
				c = new City();
				c.cityid = (String) hashMap.get("cityid");
				c.cityname = (String) hashMap.get("cityname");
			}
		}
		return c;
	}

}
