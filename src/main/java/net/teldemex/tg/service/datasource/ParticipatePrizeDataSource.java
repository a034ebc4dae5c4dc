/*
 * Wraps the whole "data" map as one ParticipatePrize, copying its "result", "flag" and
 * "prizenumber" strings. Nothing is built when "data" is missing, not a map, or empty. A present
 * value that is not a String makes the cast in map2ParticipatePrize throw ClassCastException.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

import net.teldemex.tg.service.model.ParticipatePrize;

public class ParticipatePrizeDataSource extends BaseDataSource {
	
	public ParticipatePrize participatePrize;
	
	private ParticipatePrize map2ParticipatePrize(HashMap<String, Object> hashMap) {
		ParticipatePrize pp = new ParticipatePrize();
		pp.result = (String) hashMap.get("result");
		pp.flag = (String) hashMap.get("flag");
		pp.prizenumber = (String) hashMap.get("prizenumber");
		return pp;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if(map.containsKey("data") && 
				map.get("data") instanceof HashMap) {
			HashMap<String, Object> data_map = (HashMap<String, Object>) map.get("data");
			if(data_map != null && data_map.size() >= 1) {
				participatePrize = map2ParticipatePrize(data_map);
			}
		}
	}

}
