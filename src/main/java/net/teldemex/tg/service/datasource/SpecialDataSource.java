/*
 * Builds a single Special from data.result. map2Special copies its scalar fields and paging
 * counts, and turns each product entry into a Deal through map2Deal. map2Deal in turn uses
 * map2DealTag, map2Cut, map2Package and map2NeedKnow for its nested lists and maps. parseMap is
 * the entry point and replaces the special field on each successful parse. Until then special
 * stays null, because no constructor assigns it. Every mapper returns a new object per call and
 * keeps no state of its own.
 */
package net.teldemex.tg.service.datasource;

import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Cut;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.DealTag;
import net.teldemex.tg.service.model.NeedKnow;
import net.teldemex.tg.service.model.Pakage;
import net.teldemex.tg.service.model.Special;

public class SpecialDataSource extends BaseDataSource{

	private static final long serialVersionUID = 1L;
	/**
	 * Null until a response carrying a data.result map is parsed; a later parse of such a response
	 * replaces it rather than merging into it.
	 */
	public Special special;
	
	/**
	 * Reads one discount entry; cut gets a 0.0 fallback argument, enable false, and flag and desc
	 * typed nulls.
	 */
	private Cut map2Cut(HashMap<String,Object> map)
	{
		Cut cut = new Cut();
		cut.cut=CoordinateUtil.getOrDefault(map.get("cut"), 0.0);
		cut.flag=CoordinateUtil.getOrDefault(map.get("flag"), (String)null);
		cut.enable=CoordinateUtil.getOrDefault(map.get("enable"), false);
		cut.desc=CoordinateUtil.getOrDefault(map.get("desc"), (String)null);
		return cut;
	}
	
	/**
	 * Copies one product entry into a Deal. Most scalars go through getOrDefault with a fallback
	 * of the target's type, for example 999 for surplus and 0l for begintime, overtime and
	 * time_remain. city_place_region, city_place_street and imgs are plain casts, so an absent key
	 * leaves null and a wrong type throws ClassCastException.
	 */
	private Deal map2Deal(HashMap<String,Object> map)
	{
		Deal deal=new Deal();
		deal.id = CoordinateUtil.getOrDefault(map.get("id"), "");
		deal.category = CoordinateUtil.getOrDefault(map.get("category"), "");
		deal.city = CoordinateUtil.getOrDefault(map.get("city"), "");
		deal.surplus = CoordinateUtil.getOrDefault(map.get("surplus"), 999);
		deal.favorite = CoordinateUtil.getOrDefault(map.get("favorite"), false);
		deal.city_place_region = (String)(map.get("city_place_region"));
		deal.city_place_street = (String)(map.get("city_place_street"));
		deal.name = CoordinateUtil.getOrDefault(map.get("name"), "");
		deal.flag = CoordinateUtil.getOrDefault(map.get("flag"), "");
		deal.price = CoordinateUtil.getOrDefault(map.get("price"), 0.0);
		deal.nowprice = CoordinateUtil.getOrDefault(map.get("nowprice"), 0.0);
		deal.img = CoordinateUtil.getOrDefault(map.get("img"), "");
		deal.imgs = (ArrayList)(map.get("imgs"));
		deal.intro = CoordinateUtil.getOrDefault(map.get("intro"), "");
		deal.is_countdown = CoordinateUtil.getOrDefault(map.get("is_countdown"), "0");
		deal.begintime = CoordinateUtil.getOrDefault(map.get("begintime"), 0l);
		deal.overtime = CoordinateUtil.getOrDefault(map.get("overtime"), 0l);
		deal.time_remain = CoordinateUtil.getOrDefault(map.get("time_remain"), 0l);
		deal.type = CoordinateUtil.getOrDefault(map.get("type"), "");
		deal.discount = CoordinateUtil.getOrDefault(map.get("discount"), 0.0);
		deal.sells_count = CoordinateUtil.getOrDefault(map.get("sells_count"), 0);
		deal.succ_buyers = CoordinateUtil.getOrDefault(map.get("succ_buyers"), 0);
		deal.gdistance = CoordinateUtil.getOrDefault(map.get("gdistance"), "0");
		deal.rebate_money=CoordinateUtil.getOrDefault(map.get("rebate_money"), 0.0);
		deal.limit_level=CoordinateUtil.getOrDefault(map.get("limit_level"), 0);
		
		// Each tags element must be a HashMap; a non-map element throws ClassCastException, which
		// propagates out through map2Special and parseMap.
		if(map.containsKey("tags")&&(map.get("tags") instanceof ArrayList)){
			ArrayList list = (ArrayList)map.get("tags");
			for(int i=0;i<list.size();i++)
			{
				DealTag temp=this.map2DealTag((HashMap<String,Object>)(list.get(i)));
				if(temp!=null)
					deal.tags.add(temp);
			}
		}	
		// Discounts are nested two levels deep: the cuts key holds a map whose own cuts key holds
		// the list. For example, cuts -> {cuts -> [{cut: 5.0}]} adds one Cut. If the outer cuts
		// value is a list rather than a map, no cuts are read.
		if(map.containsKey("cuts")&&(map.get("cuts") instanceof HashMap)){
			HashMap cuts=(HashMap)map.get("cuts");
			if(cuts.containsKey("cuts")&&(cuts.get("cuts") instanceof ArrayList)){
				ArrayList list = (ArrayList)cuts.get("cuts");
				for(int i=0;i<list.size();i++)
				{
					Cut temp=map2Cut((HashMap<String,Object>)(list.get(i)));
					if(deal!=null)
					{
						deal.cuts.add(temp);
					}
				}
			}
		}
		// Package entries come from the tc key and are appended to deal_pack in list order.
		if(map.containsKey("tc")&&(map.get("tc") instanceof ArrayList)){
			ArrayList list = (ArrayList)map.get("tc");
			for(int i=0;i<list.size();i++)
			{
				Pakage temp=this.map2Package((HashMap<String,Object>)(list.get(i)));
				if(temp!=null)
					deal.deal_pack.add(temp);
			}
		}
		if (map.containsKey("needknow") && (map.get("needknow") instanceof HashMap))// need_know
		{
			HashMap maptemp = (HashMap)map.get("needknow");
			// needKnow is mapped only when the map has at least two entries. A needknow map
			// holding a single key, such as valid_date alone, is ignored, and deal.needKnow keeps
			// whatever value Deal gives it.
			if (maptemp != null && maptemp.size() > 1)
				deal.needKnow = map2NeedKnow(maptemp);
		}
		return deal;
	}
	
	private DealTag map2DealTag(HashMap<String,Object> map)
	{
		DealTag dealTag = new DealTag();
		dealTag.id = CoordinateUtil.getOrDefault(map.get("id"), (String)null);
		dealTag.name = CoordinateUtil.getOrDefault(map.get("name"), (String)null);
		dealTag.desc = CoordinateUtil.getOrDefault(map.get("desc"), (String)null);
		return dealTag;
	}
	
	/**
	 * Every field passes a typed null as its fallback argument, unlike the empty-string fallbacks
	 * used for the Deal text fields.
	 */
	private NeedKnow map2NeedKnow(HashMap<String,Object> map){
		NeedKnow needKnow = new NeedKnow();
		needKnow.valid_date = CoordinateUtil.getOrDefault(map.get("valid_date"), (String) null);
		needKnow.usetime = CoordinateUtil.getOrDefault(map.get("usetime"), (String) null);
		needKnow.unuse_time = CoordinateUtil.getOrDefault(map.get("unuse_time"), (String) null);
		needKnow.reminder = CoordinateUtil.getOrDefault(map.get("reminder"), (String) null);
		needKnow.seller_service = CoordinateUtil.getOrDefault(map.get("seller_service"), (String) null);
		needKnow.distribution = CoordinateUtil.getOrDefault(map.get("distribution"), (String) null);
		needKnow.after_sales = CoordinateUtil.getOrDefault(map.get("after_sales"), (String) null);
		needKnow.special = CoordinateUtil.getOrDefault(map.get("special"), (String) null);
		return needKnow;
	}
	
	/**
	 * pack_num and pack_price are read as strings with empty-string fallback arguments, not as
	 * numbers.
	 */
	private Pakage map2Package(HashMap<String,Object> map)
	{
		Pakage deal_pack=new Pakage();
		deal_pack.pack_name=CoordinateUtil.getOrDefault(map.get("pack_name"), "");
		deal_pack.pack_num=CoordinateUtil.getOrDefault(map.get("pack_num"), "");
		deal_pack.pack_price=CoordinateUtil.getOrDefault(map.get("pack_price"), "");
		return deal_pack;
	}
	
	private Special map2Special(HashMap<String,Object> map)
	{
		Special special =new Special();
		special.id=CoordinateUtil.getOrDefault(map.get("id"), "-1");
		special.name=CoordinateUtil.getOrDefault(map.get("name"), "");
		special.intro=CoordinateUtil.getOrDefault(map.get("intro"), "");
		special.pic=CoordinateUtil.getOrDefault(map.get("pic"), "");
		special.type=CoordinateUtil.getOrDefault(map.get("type"), "");
		special.link=CoordinateUtil.getOrDefault(map.get("link"), "http://");
		if(map.containsKey("product")&&(map.get("product") instanceof ArrayList)){
			ArrayList list = (ArrayList)map.get("product");
			for(int i=0;i<list.size();i++)
			{
				Deal temp=this.map2Deal((HashMap<String,Object>)(list.get(i)));
				if(temp!=null)
					special.product.add(temp);
			}
		}
		if(map.containsKey("count")&&(map.get("count") instanceof HashMap)){
			HashMap count=(HashMap)(map.get("count"));
			special.total=CoordinateUtil.getOrDefault(count.get("total"), 0);
			special.perpage=CoordinateUtil.getOrDefault(count.get("perpage"), 0);
			special.pageall=CoordinateUtil.getOrDefault(count.get("pageall"), 0);
			special.pagenow=CoordinateUtil.getOrDefault(count.get("pagenow"), 0);
			special.paged=CoordinateUtil.getOrDefault(count.get("paged"), true);
		}
		return special;
	}
	@Override
	protected void parseMap(HashMap<String, Object> map) {
		// A non-map data value, an empty data map, or a data map lacking a result map each leave
		// special as it was.
		if(map.containsKey("data")&&map.get("data") instanceof HashMap)
		{
			HashMap data = (HashMap)(map.get("data"));
			if(data!=null&&data.size()>=1)
			{
				if(data.containsKey("result")&&(data.get("result") instanceof HashMap)){
					HashMap sp = (HashMap)(data.get("result"));
					// The assignment happens only after map2Special returns, so an exception
					// thrown while mapping nested entries leaves the previous special in place.
					special=this.map2Special(sp);
				}
			}
				
		}
	}

}
