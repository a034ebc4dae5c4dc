/*
 * Reads the two text values buy_pre and sell_pre from the response's "data" map into a Divided
 * object held by the instance.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

import net.teldemex.tg.service.model.Divided;

public class DividedDataSource extends BaseDataSource {
	
	public Divided divided;

	private Divided map2Divided(HashMap<String, Object> map) {
		Divided div = new Divided();
		
		// Both are direct String casts, so a missing key gives null and a non-String value throws
		// ClassCastException.
		div.buy_pre = (String) map.get("buy_pre");
		div.sell_pre = (String) map.get("sell_pre");
		
		return div;
	}

	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if (map.containsKey("data") && map.get("data")
				instanceof HashMap) {
			HashMap<String, Object> data = (HashMap<String, Object>) map
					.get("data");
			if (data == null || data.size() < 1) {
				return;
			}

			divided = map2Divided(data);
		}
	}

}
