/*
 * Turns a decoded rebate-record response into Rebates. Each map under data.list becomes a Rebate
 * through map2Rebate and is appended to rebates.listRebate, and the paging counters come from
 * data.count. rebates is created in the constructor and only appended to, so parsing again adds
 * more records.
 */
package net.teldemex.tg.service.datasource;

import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.service.model.Rebate;
import net.teldemex.tg.service.model.Rebates;

public class RebatesDataSource extends BaseDataSource {

	public Rebates rebates;
	
	public RebatesDataSource()
	{
		rebates = new Rebates();
	}
	
	private Rebate map2Rebate (HashMap<String, Object> map)
	{
		Rebate rebate = new Rebate();
		rebate.id = (String)map.get("id");
		rebate.uname = (String)map.get("uid");
		rebate.uname = (String)map.get("uname");
		// Amounts such as deal_money and salary_money are kept as strings, not converted to
		// numbers.
		rebate.deal_money = (String)map.get("deal_money");
		rebate.salary_pre = (String)map.get("salary_pre");
		rebate.salary_money = (String)map.get("salary_money");
		rebate.type = (String)map.get("type");
		rebate.addtime = (String)map.get("addtime");

		return rebate;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void parseMap (HashMap<String, Object> map)
	{
		if (map.containsKey("data") && map.get("data") instanceof HashMap)
		{
			HashMap<String, Object> d = (HashMap<String, Object>)map.get("data");

			// Missing, non-map or empty data returns with rebates unchanged.
			if (d == null || d.size() < 1)
				return;

			if (d != null)
			{
				if (d.containsKey("list") && d.get("list") instanceof ArrayList)
				{
					ArrayList<HashMap> listTmp = (ArrayList<HashMap>)d.get("list");

					for (int i = 0; i < listTmp.size(); i++)
					{
						Rebate temp = map2Rebate(listTmp.get(i));
						if (temp != null)
							rebates.listRebate.add(temp);
					}
				}

				if (d.containsKey("count") && d.get("count") instanceof HashMap)
				{
					HashMap<String, Object> count = (HashMap<String, Object>)d.get("count");

					// total may be an Integer or a numeric string; if it is missing, it reaches
					// parseInt(null) and throws NumberFormatException.
					if (count.get("total") instanceof Integer)
					{
						rebates.total = (Integer)count.get("total");
					}
					else
					{
						rebates.total = Integer.parseInt((String)count.get("total"));
					}

					// Direct casts, so a perpage sent as a string, for example, throws
					// ClassCastException.
					rebates.perpage = (Integer)count.get("perpage");
					rebates.pageall = (Integer)count.get("pageall");
					rebates.pagenow = (Integer)count.get("pagenow");
					rebates.paged = (Boolean)count.get("paged");
				}
			}
		}

	}
}
