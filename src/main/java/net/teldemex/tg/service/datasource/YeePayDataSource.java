/*
 * Stores data.result in yeeUrl through getOrDefault with an empty-string fallback argument. yeeUrl
 * starts as an empty string and changes only when data is a non-empty map.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;

public class YeePayDataSource extends BaseDataSource{
	public String yeeUrl = "";
	
	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if(map.containsKey("data")&&map.get("data") instanceof HashMap)
		{
			HashMap data  = (HashMap)map.get("data");
			if(data!=null&&data.size()>=1)
			{
				this.yeeUrl= CoordinateUtil.getOrDefault(data.get("result"), "");
			}
		}
	}

}
