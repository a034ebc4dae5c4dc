/*
 * Builds listSpecial from data.list, turning each entry into a Special whose product entries
 * become Deals with their tags and discount cuts. The mappers follow the single-special parser in
 * this package but read fewer keys. No paging counts are read for each Special, and no
 * rebate_money, limit_level, tc or needknow values for each Deal. listSpecial is created in the
 * constructor and only appended to, so repeated parses accumulate entries.
 */
package net.teldemex.tg.service.datasource;

import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Cut;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.DealTag;
import net.teldemex.tg.service.model.Special;

public class SpecialsDataSource extends BaseDataSource{

	private static final long serialVersionUID = 1L;
	/**
	 * Specials are appended one at a time, so if a later entry throws while mapping, the specials
	 * added before it remain in the list.
	 */
	public ArrayList<Special> listSpecial;
	
	public SpecialsDataSource()
	{
		listSpecial = new ArrayList<Special>();
	}

	/**
	 * Reads cut, flag, enable and desc; cut gets a 0.0 fallback argument, enable false, and the
	 * two strings typed nulls.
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
	 * Most fields use getOrDefault with a typed fallback, for example 999 for surplus and 0l for
	 * begintime, overtime and time_remain. city_place_region, city_place_street and imgs are
	 * direct casts that give null when the key is absent.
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
		
		// Tag entries are cast to HashMap one by one; a non-map element throws ClassCastException
		// out through parseMap.
		if(map.containsKey("tags")&&(map.get("tags") instanceof ArrayList)){
			ArrayList list = (ArrayList)map.get("tags");
			for(int i=0;i<list.size();i++)
			{
				DealTag temp=this.map2DealTag((HashMap)(list.get(i)));
				if(temp!=null)
					deal.tags.add(temp);
			}
		}	
		// The discount list sits under cuts.cuts; a cuts value that is a list instead of a map
		// adds nothing.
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
		return special;
	}
	@Override
	protected void parseMap(HashMap<String, Object> map) {
		// Only data.list is read. A non-map data value, an empty data map, or a missing or
		// non-list list value leaves listSpecial untouched.
		if(map.containsKey("data")&&map.get("data") instanceof HashMap)
		{
			HashMap data = (HashMap)(map.get("data"));
			if(data!=null&&data.size()>=1)
			{
				if(data.containsKey("list")&&(data.get("list") instanceof ArrayList)){
					ArrayList list = (ArrayList)data.get("list");
					for(int i=0;i<list.size();i++)
					{
						Special temp=this.map2Special((HashMap<String,Object>)(list.get(i)));
						if(temp!=null)
							listSpecial.add(temp);
					}
					
				}
				
			}
		}		
	}

}
