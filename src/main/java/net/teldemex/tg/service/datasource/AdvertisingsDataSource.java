/*
 * Fills one Advertisings object from an "ok" reply. Each entry of data.list becomes an Advertising
 * appended to listAdvert, data.count supplies the paging numbers, and data.config supplies time.
 * Each of the three sections is read only when its value has the expected type, so a missing
 * section leaves the object's initial values in place. The result object is created once per
 * instance, so a second fromJson call on the same instance appends to the same list.
 */
package net.teldemex.tg.service.datasource;

import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Advertising;
import net.teldemex.tg.service.model.Advertisings;

public class AdvertisingsDataSource extends BaseDataSource {

	private static final long serialVersionUID = 1L;
	
	public Advertisings advertisings = new Advertisings();

	private Advertising map2Advert(HashMap<String, Object> map) {
		Advertising advertising = new Advertising();
		// Display fields fall back to the empty string, while pid falls back to a typed null.
		advertising.image = CoordinateUtil.valueOrDefault(map.get("image"), ""); 
		advertising.link = CoordinateUtil.valueOrDefault(map.get("link"), ""); 
		advertising.text = CoordinateUtil.valueOrDefault(map.get("text"), "");
		advertising.pid = CoordinateUtil.valueOrDefault(map.get("pid"), (String)null);
		return advertising;
	};
	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if(map.containsKey("data") && map.get("data") instanceof HashMap<?, ?>){
			HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
			if(dataMap !=null && dataMap.size() >=1){
				if(dataMap.containsKey("list") && dataMap.get("list") instanceof ArrayList<?>){
					// List elements are cast to maps without a per-element check, so the list is
					// expected to hold JSON objects.
					ArrayList<HashMap<String, Object>> dataAdvertList = (ArrayList<HashMap<String, Object>>) dataMap.get("list");
					for (int i = 0; i < dataAdvertList.size(); i++)
					{
						Advertising adv = map2Advert(dataAdvertList.get(i));
						if (adv != null)
						{
							advertisings.listAdvert.add(adv);
						}
					}
				}
				
				if(dataMap.containsKey("count") && dataMap.get("count") instanceof HashMap<?, ?>){
					HashMap<String, Object> countDataMap = (HashMap<String, Object>) dataMap.get("count");
						advertisings.total = CoordinateUtil.valueOrDefault(countDataMap.get("total"), 0);
						advertisings.perpage = CoordinateUtil.valueOrDefault(countDataMap.get("perpage"), 0);
						advertisings.pageall = CoordinateUtil.valueOrDefault(countDataMap.get("pageall"), 0);
						advertisings.pagenow = CoordinateUtil.valueOrDefault(countDataMap.get("pagenow"), 0);
						// paged falls back to true and time to 1, unlike the numeric counters,
						// which fall back to 0.
						advertisings.paged = CoordinateUtil.valueOrDefault(countDataMap.get("paged"), true);
				}
				
				if(dataMap.containsKey("config") && dataMap.get("config") instanceof HashMap<?, ?>){
					HashMap<String, Object> configDataMap = (HashMap<String, Object>) dataMap.get("config");
					advertisings.time = CoordinateUtil.valueOrDefault(configDataMap.get("time"), 1);
				}
			}
		}
	}

}
