/*
 * Turns a decoded response that lists referred friends into RebateFriends. parseMap passes each
 * map under data.list through map2RebateFriend and appends the result to rebateFriends.listRebate,
 * then copies the paging counters from data.count. The container is created once in the
 * constructor and not cleared here, so entries from several parsed pages pile up.
 */
package net.teldemex.tg.service.datasource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.service.model.RebateFriend;
import net.teldemex.tg.service.model.RebateFriends;

public class RebateFriendsDataSource extends BaseDataSource implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public RebateFriends rebateFriends;
	
	public RebateFriendsDataSource()
	{
		rebateFriends = new RebateFriends();
	}
	
	//user properties
	private RebateFriend map2RebateFriend (HashMap<String, Object> map)
	{
		// Every field is a string cast, so money amounts and is_seller stay as text; a missing key
		// gives null and a non-String value throws ClassCastException.
		RebateFriend rebateFriend = new RebateFriend();
		rebateFriend.uid = (String)map.get("uid");
		// uname is read from the "uname" key.
		rebateFriend.uname = (String)map.get("uname");
		rebateFriend.total_money = (String)map.get("total_money");
		rebateFriend.salary_money = (String)map.get("salary_money");
		rebateFriend.regtime = (String)map.get("regtime");
		rebateFriend.phone = (String)map.get("phone");
		rebateFriend.is_seller = (String)map.get("is_seller");

		return rebateFriend;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void parseMap (HashMap<String, Object> map)
	{
		if (map.containsKey("data") && map.get("data") instanceof HashMap)
		{
			HashMap<String, Object> d = (HashMap<String, Object>)map.get("data");

			// Absent, non-map or empty data leaves rebateFriends unchanged.
			if (d == null || d.size() < 1)
				return;

			if (d != null)
			{
				if (d.containsKey("list") && d.get("list") instanceof ArrayList)
				{
					ArrayList<HashMap> listTmp = (ArrayList<HashMap>)d.get("list");

					for (int i = 0; i < listTmp.size(); i++)
					{
						// map2RebateFriend always returns a new object, so each list element is
						// appended, in server order.
						RebateFriend temp = map2RebateFriend(listTmp.get(i));
						if (temp != null)
							rebateFriends.listRebate.add(temp);
					}
				}

				if (d.containsKey("count") && d.get("count") instanceof HashMap)
				{
					HashMap<String, Object> count = (HashMap<String, Object>)d.get("count");

					// total is taken as an Integer or parsed from a string, so "12" gives 12; a
					// missing total reaches parseInt(null) and throws NumberFormatException.
					if (count.get("total") instanceof Integer)
					{
						rebateFriends.total = (Integer)count.get("total");
					}
					else
					{
						rebateFriends.total = Integer.parseInt((String)count.get("total"));
					}

					// These counters are cast directly and must already be Integer or Boolean
					// values.
					rebateFriends.perpage = (Integer)count.get("perpage");
					rebateFriends.pageall = (Integer)count.get("pageall");
					rebateFriends.pagenow = (Integer)count.get("pagenow");
					rebateFriends.paged = (Boolean)count.get("paged");
				}
			}
		}

	}
}
