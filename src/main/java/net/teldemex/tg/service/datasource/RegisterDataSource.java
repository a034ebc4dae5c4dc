/*
 * Takes the uid from the data map of a registration response; uid stays null when data is absent
 * or empty.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

public class RegisterDataSource extends BaseDataSource {

	public Integer uid;
		
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void parseMap (HashMap<String, Object> map)
	{
		if (map.containsKey("data") && map.get("data") instanceof HashMap)
		{
			HashMap<String, Object> d = (HashMap<String, Object>)map.get("data");

			if (d == null || d.size() < 1)
				return;

			if (d != null)
			{
				// uid must arrive as an Integer: a string value throws ClassCastException, and a
				// missing key gives null.
				uid = (Integer) d.get("uid");

			}
		}

	}
}
