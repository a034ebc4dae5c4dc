/*
 * Reads a single prize result from a decoded response, treating the data map itself as the record
 * and storing it in prizeResult. prizeResult stays null until a non-empty data map is parsed.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.PrizeResult;

public class PrizeResultDataSource extends BaseDataSource {

	private static final long serialVersionUID = 1L;
	
	public PrizeResult prizeResult;
	
	
	private PrizeResult map2PrizeResult (HashMap<String, Object> map)
	{
		PrizeResult prize = new PrizeResult();
		
		// Each of the six fields goes through CoordinateUtil.valueOrDefault with "" as its second
		// argument, so every field is handled the same way.
		prize.pid = CoordinateUtil.valueOrDefault(map.get("pid"), "");
		prize.uid = CoordinateUtil.valueOrDefault(map.get("uid"), "");
		prize.phone = CoordinateUtil.valueOrDefault(map.get("phone"), "");
		prize.number = CoordinateUtil.valueOrDefault(map.get("number"), "");
		prize.username = CoordinateUtil.valueOrDefault(map.get("username"), "");
		prize.result = CoordinateUtil.valueOrDefault(map.get("result"), "");
		
		return prize;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void parseMap (HashMap<String, Object> map)
	{
		if (map.containsKey("data") && map.get("data") instanceof HashMap)
		{
			HashMap<String, Object> d = (HashMap<String, Object>)map.get("data");

			// An empty or absent data map leaves any earlier prizeResult in place.
			if (d == null || d.size() < 1)
				return;

			if (d != null)
			{
				prizeResult = map2PrizeResult(d);

			}
		}

	}
}
