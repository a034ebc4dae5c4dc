/*
 * Turns entries of the "response.points" list into MapItude values, reading "y" as latitude and
 * "x" as longitude. Each point is converted in turn and assigned to the same field, so after the
 * loop mapItude holds the last point, or stays null when the list is empty or absent.
 */
package net.teldemex.tg.service.datasource;

import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.service.model.MapItude;

public class MapItudeDataSource extends BaseDataSource {
	
	public MapItude mapItude;
	
	private MapItude map2MapItude(HashMap<String, Object> hashMap) {
		MapItude mapItude = new MapItude();
		// The coordinate must already be a Double, so an integer value such as 3 makes this cast
		// throw ClassCastException.
		mapItude.latitude = (Double) hashMap.get("y");
		mapItude.longitude = (Double) hashMap.get("x");
		return mapItude;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if(map.containsKey("response") && 
				map.get("response") instanceof HashMap) {
			HashMap<String, Object> response_map = (HashMap<String, Object>) map.get("response");
			if(response_map != null && response_map.size() >= 1) {
				if(response_map.containsKey("points") && response_map.get("points") instanceof ArrayList) {
					ArrayList<HashMap<String, Object>> point_list = (ArrayList<HashMap<String, Object>>) response_map.get("points");
					for(int i=0;i<point_list.size();i++) {
						mapItude = map2MapItude(point_list.get(i));
					}
				}
				
			}
		}
	}

}
