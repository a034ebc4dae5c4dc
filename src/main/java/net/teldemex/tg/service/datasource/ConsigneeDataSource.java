/*
 * Turns the data map of a reply into a single Consignee stored in the consignee field. That field
 * stays null when data is missing, is not a map, or is empty.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Consignee;

public class ConsigneeDataSource extends BaseDataSource {
	public Consignee consignee;

	private Consignee map2Consignee(HashMap<String, Object> map) {
		Consignee consignee = new Consignee();
		// Every field falls back to a typed null, so no field takes an empty string as fallback.
		// ConsigneesDataSource maps the same keys with plain casts instead, where a non-string
		// value throws.
		consignee.id = CoordinateUtil.valueOrDefault(map.get("id"), (String) null);
		consignee.owner = CoordinateUtil.valueOrDefault(map.get("owner"), (String) null);
		consignee.name = CoordinateUtil.valueOrDefault(map.get("name"), (String) null);
		consignee.address = CoordinateUtil.valueOrDefault(map.get("address"), (String) null);
		consignee.phone = CoordinateUtil.valueOrDefault(map.get("phone"), (String) null);
		consignee.region = CoordinateUtil.valueOrDefault(map.get("region"), (String) null);
		consignee.zip = CoordinateUtil.valueOrDefault(map.get("zip"), (String) null);
		consignee.region_loc = CoordinateUtil.valueOrDefault(map.get("region_loc"), (String) null);
		return consignee;
	}

	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if (map.containsKey("data") && map.get("data") instanceof HashMap<?, ?>) {
			HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
			if (dataMap != null && dataMap.size() >= 1) {
				consignee = map2Consignee(dataMap);
			}
		}
	}
}
