/*
 * parseMap checks for a non-empty data map but copies nothing from it, so coupon keeps whatever
 * value it already had, which is null on a new instance.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

import net.teldemex.tg.service.model.Coupon;

public class QrCodeDataSource extends BaseDataSource {

	public Coupon coupon;
	
	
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
			}
		}

	}
}
