/*
 * Parses a paged address list. Each element of data.list becomes a Consignee appended to
 * consignees.listConsignee, and data.count fills total, perpage, pageall, pagenow and paged.
 * Fields are read with plain casts, so a type mismatch throws an exception.
 */
package net.teldemex.tg.service.datasource;

import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.service.model.Consignee;
import net.teldemex.tg.service.model.Consignees;

public class ConsigneesDataSource extends BaseDataSource {

	public Consignees consignees = new Consignees();

	private Consignee map2Consignee(HashMap<String, Object> map) {
		Consignee consignee = new Consignee();
		// These are plain casts: a non-string value throws ClassCastException.
		consignee.id = (String) map.get("id");
		consignee.owner = (String) map.get("owner");
		consignee.name = (String) map.get("name");
		consignee.address = (String) map.get("address");
		consignee.phone = (String) map.get("phone");
		consignee.region = (String) map.get("region");
		consignee.zip = (String) map.get("zip");
		consignee.region_loc = (String) map.get("region_loc");
		return consignee;
	}

	@Override
	protected void parseMap(HashMap<String, Object> map) {	
		if (map.containsKey("data") && map.get("data") instanceof HashMap<?,?>) {
			HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
			if (dataMap != null && dataMap.size() >= 1) {
				
				if (dataMap.containsKey("list") && dataMap.get("list") instanceof ArrayList<?>) {
					ArrayList<HashMap<String, Object>> dataAdvertList = (ArrayList<HashMap<String, Object>>) dataMap.get("list");	
					for (int i = 0; i < dataAdvertList.size(); i++) {
						Consignee tmp = map2Consignee(dataAdvertList.get(i));
						if (tmp != null) {
							consignees.listConsignee.add(tmp);
						}
					}
				}
				
		          if(dataMap.containsKey("count") && dataMap.get("count") instanceof HashMap<?, ?>){
		                HashMap<String, Object> countDataMap = (HashMap<String, Object>) dataMap.get("count");
		                // total is accepted either as an Integer or as a numeric string, so 12 and
		                // "12" both give 12.
		                if(countDataMap.get("total") instanceof Integer)
		                	consignees.total = (Integer)countDataMap.get("total");
		                else
		                	consignees.total = Integer.parseInt((String)countDataMap.get("total"));
		                // These counters are cast straight to Integer, and paged to Boolean, with
		                // no string fallback.
		                consignees.perpage = (Integer)countDataMap.get("perpage");
		                consignees.pageall = (Integer)countDataMap.get("pageall");
		                consignees.pagenow = (Integer)countDataMap.get("pagenow");
		                consignees.paged = (Boolean)countDataMap.get("paged");
		           }
			}
		}
	}
}
