/*
 * Turns a decoded response map into a Sellers page. Each entry of data.list becomes a Seller
 * appended to the sellers field, and data.count supplies the paging values. parseMap is the entry
 * point, and map2Seller copies one entry key by key. The Sellers object is created once in the
 * constructor, so repeated parses on one instance add to the same list and overwrite the paging
 * values.
 */
package net.teldemex.tg.service.datasource;

import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Seller;
import net.teldemex.tg.service.model.Sellers;

public class SellersDataSource extends BaseDataSource{


	private static final long serialVersionUID = 7798016424189532373L;
	/**
	 * Created once by the constructor and then filled in place by parseMap, so readers see
	 * everything appended by every parse so far.
	 */
	public Sellers sellers;
	
	public SellersDataSource()
	{
		sellers=new Sellers();
	}
	
	/**
	 * Builds and returns a new Seller on each call. Every field except imgs is read through
	 * CoordinateUtil.getOrDefault, with a fallback argument of the target's type. imgs is a plain
	 * cast, so an absent key leaves it null.
	 */
	private Seller map2Seller(HashMap<String,Object> map)
	{
		Seller seller=new Seller();
		seller.id=CoordinateUtil.getOrDefault(map.get("id"), "");
		seller.userid=CoordinateUtil.getOrDefault(map.get("userid"), "");
		seller.sellername=CoordinateUtil.getOrDefault(map.get("sellername"), "");
		seller.sellerphone=CoordinateUtil.getOrDefault(map.get("sellerphone"), "");
		seller.selleraddress=CoordinateUtil.getOrDefault(map.get("selleraddress"), "");
		seller.sellerurl=CoordinateUtil.getOrDefault(map.get("sellerurl"), "");
		seller.sellermap=CoordinateUtil.getOrDefault(map.get("sellermap"), "");
		seller.area=CoordinateUtil.getOrDefault(map.get("area"), "");
		seller.img=CoordinateUtil.getOrDefault(map.get("img"), "");
		seller.imgs=(ArrayList)(map.get("imgs"));
		seller.price_avg=CoordinateUtil.getOrDefault(map.get("price_avg"), "");
		seller.category=CoordinateUtil.getOrDefault(map.get("category"), "");
		seller.street=CoordinateUtil.getOrDefault(map.get("street"), "");
		seller.commentscore=CoordinateUtil.getOrDefault(map.get("commentscore"),0.0f);
		seller.commentnums=CoordinateUtil.getOrDefault(map.get("commentnums"), "");
		seller.gdistance=CoordinateUtil.getOrDefault(map.get("gdistance"), "0");
		// The casts on null fix the fallback's static type, which decides which getOrDefault form
		// each of these calls binds to.
		seller.assure_money=CoordinateUtil.getOrDefault(map.get("assure_money"), (String)null);
		seller.longitude=CoordinateUtil.getOrDefault(map.get("longitude"), (String)null);
		seller.is_paybill=CoordinateUtil.getOrDefault(map.get("is_paybill"), (Integer)null);
		seller.latitude=CoordinateUtil.getOrDefault(map.get("latitude"), (String)null);
		
		return seller;
	}

	@Override
	protected void parseMap(HashMap<String, Object> map) {
		// Only a response whose data value is itself a HashMap is read; anything else leaves
		// sellers unchanged.
		if(map.containsKey("data")&&map.get("data") instanceof HashMap)
		{
			HashMap data = (HashMap)(map.get("data"));
			// An empty data map is skipped, so neither the list nor the paging fields change.
			if(data!=null&&data.size()>=1)
			{
				if(data.containsKey("list")&&(data.get("list")instanceof ArrayList)){
					ArrayList list = (ArrayList)data.get("list");
					for(int i=0;i<list.size();i++)
					{
						// Each element is cast to HashMap; an element of another type throws
						// ClassCastException, which ends the loop while keeping the sellers
						// already added.
						Seller seller=this.map2Seller((HashMap)(list.get(i)));
						if(seller!=null)
						{
							sellers.listSeller.add(seller);
						}
					}
				}
				// Paging is read only when count is a map; otherwise total, perpage, pageall,
				// pagenow and paged keep their previous values.
				if(data.containsKey("count")&&(data.get("count") instanceof HashMap)){
					HashMap count=(HashMap)(data.get("count"));
					sellers.total=CoordinateUtil.getOrDefault(count.get("total"), 0);
					sellers.perpage=CoordinateUtil.getOrDefault(count.get("perpage"), 0);
					sellers.pageall=CoordinateUtil.getOrDefault(count.get("pageall"), 0);
					sellers.pagenow=CoordinateUtil.getOrDefault(count.get("pagenow"), 0);
					sellers.paged=CoordinateUtil.getOrDefault(count.get("paged"),true);
				}
			}
		}
	}

}
