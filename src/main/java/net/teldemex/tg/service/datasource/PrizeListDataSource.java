/*
 * Turns a decoded prize-list response into a PrizeList. Each map under data.list becomes a Prize
 * through map2Prize and is appended to prizeList.listPrize, and the paging counters come from
 * data.count. prizeList is created along with the object and never reset here, so parsing a second
 * response appends to the first one's entries.
 */
package net.teldemex.tg.service.datasource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.service.model.Prize;
import net.teldemex.tg.service.model.PrizeList;

public class PrizeListDataSource extends BaseDataSource implements Serializable {

	private static final long serialVersionUID = 1L;

	public PrizeList prizeList = new PrizeList();
	
	
	private Prize map2Prize (HashMap<String, Object> map)
	{
		Prize prize = new Prize();
		
		// All nine fields are read as strings; a missing key leaves the field null and a
		// non-String value throws ClassCastException.
		prize.orderid = (String)map.get("orderid");
		prize.productid = (String)map.get("productid");
		prize.userid = (String)map.get("userid");
		prize.buytime = (String)map.get("buytime");
		prize.flag = (String)map.get("flag");
		prize.overtime = (String)map.get("overtime");
		prize.begintime = (String)map.get("begintime");
		prize.img = (String)map.get("img");
		prize.number = (String)map.get("number");
		
		return prize;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void parseMap (HashMap<String, Object> map)
	{
		if (map.containsKey("data") && map.get("data") instanceof HashMap)
		{
			HashMap<String, Object> d = (HashMap<String, Object>)map.get("data");

			// Missing, non-map or empty data leaves prizeList unchanged.
			if (d == null || d.size() < 1)
				return;

			if (d != null)
			{
				if (d.containsKey("list") && d.get("list") instanceof ArrayList)
				{
					ArrayList<HashMap> listTmp = (ArrayList<HashMap>)d.get("list");

					for (int i = 0; i < listTmp.size(); i++)
					{
						Prize temp = map2Prize(listTmp.get(i));
						if (temp != null)
							prizeList.listPrize.add(temp);
					}
				}

				if (d.containsKey("count") && d.get("count") instanceof HashMap)
				{
					HashMap<String, Object> count = (HashMap<String, Object>)d.get("count");

					// total is accepted as an Integer or as a numeric string, such as 7 or "7"; a
					// missing total reaches parseInt(null) and throws NumberFormatException.
					if (count.get("total") instanceof Integer)
					{
						prizeList.total = (Integer)count.get("total");
					}
					else
					{
						prizeList.total = Integer.parseInt((String)count.get("total"));
					}

					// The remaining counters are cast directly, so they must already be Integer
					// and Boolean values.
					prizeList.perpage = (Integer)count.get("perpage");
					prizeList.pageall = (Integer)count.get("pageall");
					prizeList.pagenow = (Integer)count.get("pagenow");
					prizeList.paged = (Boolean)count.get("paged");
				}
			}
		}

	}
	
	
}
