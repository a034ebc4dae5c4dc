/*
 * Converts a paged deal-list response into DealList. parseMap turns each map under data.list into
 * a Deal through map2Deal, which also builds tags and cuts through its helpers, and reads the
 * paging numbers from data.count. These list items carry fewer fields than the single-deal parser
 * reads, and most text fields default to an empty string rather than null. Deals accumulate in the
 * instance's dealList across parse calls.
 */
package net.teldemex.tg.service.datasource;

import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Cut;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.DealList;
import net.teldemex.tg.service.model.DealTag;

public class DealsDataSource extends BaseDataSource {
	private static final long serialVersionUID = -3615195925084096322L;
	
	/**
	 * Created once per instance; listDeal keeps growing with each parsed response, while the
	 * paging fields are overwritten.
	 */
	public DealList dealList = new DealList();
	
	/**
	 * Every field goes through CoordinateUtil, with a 0.0 default for the cut amount, false for
	 * enable and null for the text fields.
	 */
	private Cut map2Cut(HashMap<String, Object> object) {
		Cut cut = new Cut();

		cut.cut = CoordinateUtil.optDouble(object.get("cut"), 0.0);
		cut.flag = CoordinateUtil.optString(object.get("flag"),(String)null);
		cut.enable = CoordinateUtil.optBoolean(object.get("enable"),false);
		cut.desc = CoordinateUtil.optString(object.get("desc"), (String) null);
		return cut;
	}
	
	/**
	 * Builds one list entry. Absent text fields default to "", so a deal without "name" gets an
	 * empty name rather than null.
	 */
	private Deal map2Deal(HashMap<String, Object> m) {
		Deal item = new Deal();
		
		item.id = CoordinateUtil.optString(m.get("id"), "");
		item.category = CoordinateUtil.optString(m.get("category"), "");
		item.city = CoordinateUtil.optString(m.get("city"),"");
		// surplus passes 999 as its default, while every other integer field here passes 0.
		item.surplus = CoordinateUtil.optInteger(m.get("surplus"), 999);
		item.favorite = CoordinateUtil.optBoolean(m.get("favorite"), false);
		// These two fields are cast directly, so a missing key gives null and a non-String value
		// throws ClassCastException.
		item.city_place_region = (String)m.get("city_place_region");
		item.city_place_street = (String)m.get("city_place_street");
		item.name = CoordinateUtil.optString(m.get("name"),"");
		item.flag = CoordinateUtil.optString(m.get("flag"), "");
		item.price = CoordinateUtil.optDouble(m.get("price"), 0.0);
		item.nowprice = CoordinateUtil.optDouble(m.get("nowprice"), 0.0);
		item.img =CoordinateUtil.optString(m.get("img"), "");
		// imgs is cast without a check; any non-list value throws ClassCastException.
		item.imgs = (ArrayList<String>)m.get("imgs");
		item.intro = CoordinateUtil.optString(m.get("intro"), "");
		item.is_countdown = CoordinateUtil.optString(m.get("is_countdown"), "0");
		// begintime and overtime accept numeric text or numbers, and default to 0 when missing.
		item.begintime = CoordinateUtil.optLong(m.get("begintime"), Long.valueOf(0));
		item.overtime = CoordinateUtil.optLong(m.get("overtime"), Long.valueOf(0));
		item.time_remain = CoordinateUtil.optLong(m.get("time_remain"), Long.valueOf(0));
		item.type = CoordinateUtil.optString(m.get("type"), "");
		item.discount = CoordinateUtil.optDouble(m.get("discount"), 0.0);
		item.sells_count = CoordinateUtil.optInteger(m.get("sells_count"), 0);
		item.succ_buyers = CoordinateUtil.optInteger(m.get("succ_buyers"), 0);
		item.gdistance = CoordinateUtil.optString(m.get("gdistance"), "0");
		item.rebate_money = CoordinateUtil.optDouble(m.get("rebate_money"), 0.0);
		item.limit_level = CoordinateUtil.optInteger(m.get("limit_level"), 0);
		item.yungou = CoordinateUtil.optString(m.get("yungou"), "0");
		
		// Only presell's "text" is kept, and only when the presell map is non-empty.
		if (m.containsKey("presell") && m.get("presell") instanceof HashMap) {
			HashMap<String, Object> arraydata = (HashMap<String, Object>) m.get("presell");
			if (arraydata != null && arraydata.size() > 0) {
				item.presell = CoordinateUtil.optString(arraydata.get("text"), "");
			}
		}
		
		if (m.containsKey("tags") && m.get("tags") instanceof ArrayList) {
			ArrayList<HashMap<String, Object>> m1 = (ArrayList<HashMap<String, Object>>) m.get("tags");
			for (int i = 0; i < m1.size(); ++i) {
				DealTag tag = map2DealTag((HashMap<String, Object>) m1.get(i));

				if (tag != null) {
					item.tags.add(tag);
				}
			}
		}
		// The outer "cuts" map must itself contain a "cuts" list; each element must be a map, or
		// the cast in the loop throws.
		if(m.containsKey("cuts") && m.get("cuts") instanceof HashMap){
			HashMap<String,Object> cudata = (HashMap<String,Object>) m.get("cuts");
			if(cudata.containsKey("cuts") && cudata.get("cuts") instanceof ArrayList){
				ArrayList<HashMap<String,Object>> cuts = (ArrayList<HashMap<String,Object>>) cudata.get("cuts");
				for(int i=0;i<cuts.size();++i){
					Cut cut = map2Cut(cuts.get(i));
					if(item != null){
						item.cuts.add(cut);
					}
				}
			}
		}

		return item;
	}
	
	/**
	 * id, name and desc are read as text with a null default.
	 */
	private DealTag map2DealTag(HashMap<String, Object> map) {
		DealTag item = new DealTag();
		
		item.id = CoordinateUtil.optString(map.get("id"), (String) null);
		item.name = CoordinateUtil.optString(map.get("name"), (String) null);
		item.desc = CoordinateUtil.optString(map.get("desc"), (String) null);
		
		return item;
	}
	
	/**
	 * Overrides the BaseDataSource hook. A missing or empty "data" map leaves dealList unchanged.
	 */
	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if (map.containsKey("data") && map.get("data")
				instanceof HashMap) {
			HashMap<String, Object> data = (HashMap<String, Object>) map
					.get("data");
			if (data == null || data.size() < 1) {
				return;
			}
			
			if (data.containsKey("list") && data.get("list") instanceof ArrayList) {
				ArrayList<HashMap<String, Object>> m = (ArrayList<HashMap<String, Object>>) data.get("list");
				for (int i = 0; i < m.size(); ++i) {
					Deal coupon = map2Deal((HashMap<String, Object>) m.get(i));
					if (coupon != null) {
						dealList.listDeal.add(coupon);
					}
				}
			}
			
			if (data.containsKey("count") && data.get("count") instanceof HashMap) {
				HashMap<String, Object> count = (HashMap<String, Object>) data.get("count");
				// Every paging value goes through CoordinateUtil, so a missing count field becomes
				// 0 instead of throwing.
				dealList.total = CoordinateUtil.optInteger(count.get("total"), 0);
				dealList.perpage = CoordinateUtil.optInteger(count.get("perpage"),0);
				dealList.pageall = CoordinateUtil.optInteger(count.get("pageall"),0);
				dealList.pagenow = CoordinateUtil.optInteger(count.get("pagenow"),0);
				// paged passes true as its default when the key is absent.
				dealList.paged  = CoordinateUtil.optBoolean(count.get("paged"), true);
			}
		}
	}
}
