/*
 * Stores the "data.result" entry with an empty-string fallback. result stays null when "data" is
 * missing, not a map, or empty.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;

public class OnlyResultDataSource extends BaseDataSource {

	private static final long serialVersionUID = 1L;
	
	public String result;

	@SuppressWarnings("unchecked")
	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if(map.containsKey("data") && 
				map.get("data") instanceof HashMap) {
			HashMap<String, Object> data_map = (HashMap<String, Object>) map.get("data");
			if(data_map != null && data_map.size() >= 1) {
				result = CoordinateUtil.orDefault(data_map.get("result"), "");
			}
		}
	}

	

}
