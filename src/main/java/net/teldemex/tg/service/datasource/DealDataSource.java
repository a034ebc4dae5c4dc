/*
 * Builds one fully detailed Deal from a response map. parseMap unwraps "data" and passes it to
 * map2Deal. map2Deal reads the scalar fields through CoordinateUtil, then walks the nested
 * structures: tags, presell, entity attributes with their sub-options, "tc" packages, needknow,
 * cuts and summary. Each nested shape is delegated to a small map2 helper that returns a new
 * object. The result replaces the deal field on every successful parse.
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
import net.teldemex.tg.service.model.PhysicalAttr;
import net.teldemex.tg.service.model.PhysicalAttrSub;

public class DealDataSource extends BaseDataSource {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until parseMap sees a non-empty "data" map; each later successful parse replaces
	 * it rather than merging.
	 */
	public Deal deal;
	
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
	 * Scalars come first, then each optional nested block is checked with containsKey plus
	 * instanceof before it is cast. A block with the wrong type is skipped instead of throwing,
	 * and the matching Deal collection is left as constructed.
	 */
	private Deal map2Deal(HashMap<String, Object> data) {
		Deal deal = new Deal();
		deal.id = CoordinateUtil.optString(data.get("id"), (String) null); 
		deal.category = CoordinateUtil.optString(data.get("category"), (String) null);
		deal.favorite = CoordinateUtil.optBoolean(data.get("favorite"),false);
		deal.city = CoordinateUtil.optString(data.get("city"),(String)null);
		deal.city_place_region = CoordinateUtil.optString(data.get("city_place_region"), (String) null);
		deal.city_place_street = CoordinateUtil.optString(data.get("city_place_street"), (String) null);
		deal.name = CoordinateUtil.optString(data.get("name"), (String) null);
		deal.flag = CoordinateUtil.optString(data.get("flag"),(String)null);
		deal.price = CoordinateUtil.optDouble(data.get("price"), 0.0);
		deal.nowprice = CoordinateUtil.optDouble(data.get("nowprice"),0.0);
		deal.img = CoordinateUtil.optString(data.get("img"),(String)null);
		// imgs and sellermap are cast without a type check, so a missing key gives null and a
		// non-list value throws ClassCastException.
		deal.imgs = (ArrayList<String>) data.get("imgs");
		// Tags are appended in list order; every element must be a map, otherwise the cast inside
		// the loop throws.
		if(data.containsKey("tags") && data.get("tags") instanceof ArrayList){
			ArrayList<HashMap<String, Object>> m = (ArrayList<HashMap<String, Object>>) data.get("tags");
			for (int i = 0; i < m.size(); ++i) {
				DealTag item = map2DealTag((HashMap<String, Object>) m.get(i));

				if (item != null) {
					deal.tags.add(item);
				}
			}
		}
		deal.intro = CoordinateUtil.optString(data.get("intro"), (String) null);
		deal.begintime =CoordinateUtil.optLong(data.get("begintime"), Long.valueOf(0));
		deal.overtime = CoordinateUtil.optLong(data.get("overtime"), Long.valueOf(0));
		// Unlike begintime and overtime, which pass 0, time_remain passes null as its default
		// argument.
		deal.time_remain = CoordinateUtil.optLong(data.get("time_remain"), (Long) null);
		deal.type = CoordinateUtil.optString(data.get("type"),(String) null);
		deal.cue = CoordinateUtil.optString(data.get("cue"),"");
		deal.discount = CoordinateUtil.optDouble(data.get("discount"),0.0);
		deal.sells_count = CoordinateUtil.optInteger(data.get("sells_count"),0);
		deal.succ_buyers = CoordinateUtil.optInteger(data.get("succ_buyers"),0);
		deal.sellerid = CoordinateUtil.optString(data.get("sellerid"),(String)null);
		deal.is_countdown = CoordinateUtil.optString(data.get("is_countdown"), "0");
		deal.sellername = CoordinateUtil.optString(data.get("sellername"), (String) null);
		deal.sellerphone = CoordinateUtil.optString(data.get("sellerphone"), (String) null);
		deal.selleraddress = CoordinateUtil.optString(data.get("selleraddress"), (String) null);
		deal.content = CoordinateUtil.optString(data.get("content"), (String) null);
		deal.seller_img = CoordinateUtil.optString(data.get("seller_img"), (String) null);
		deal.seller_comment = CoordinateUtil.optString(data.get("seller_comment"), "0");
		deal.seller_score = CoordinateUtil.optString(data.get("seller_score"),"0");
		deal.product_count = CoordinateUtil.optString(data.get("product_count"), "0");
		deal.sellermap = (ArrayList<String>) data.get("sellermap");
		deal.oncemax = CoordinateUtil.optInteger(data.get("oncemax"),0);
		deal.successnum = CoordinateUtil.optInteger(data.get("successnum"), 0);
		deal.maxnum = CoordinateUtil.optInteger(data.get("maxnum"), 0);
		deal.multibuy = CoordinateUtil.optBoolean(data.get("multibuy"), false);
		deal.allinone = CoordinateUtil.optBoolean(data.get("allinone"), false);
		deal.weight = CoordinateUtil.optInteger(data.get("weight"), 0);
		deal.weightunit = CoordinateUtil.optString(data.get("weightunit"), (String)null);
		deal.succ_remain = CoordinateUtil.optInteger(data.get("succ_remain"), 0);
		deal.surplus = CoordinateUtil.optInteger(data.get("surplus"), 0);
		deal.postcomment = CoordinateUtil.optString(data.get("postcomment"), (String)null);
		deal.rebate_money = CoordinateUtil.optDouble(data.get("rebate_money"), 0.0);
		deal.limit_level = CoordinateUtil.optInteger(data.get("limit_level"), 0);
		deal.yungou = CoordinateUtil.optString(data.get("yungou"), "0");
		deal.sub_sellercount = CoordinateUtil.optInteger(data.get("sub_sellercount"), 0);
		
		// Only presell's "text" entry is kept; an empty presell map leaves deal.presell
		// unassigned.
		if (data.containsKey("presell") && data.get("presell") instanceof HashMap ) {
			HashMap<String, Object> arraydata = (HashMap<String, Object>) data.get("presell");
			if (arraydata != null && arraydata.size() > 0) {
				deal.presell = CoordinateUtil.optString(arraydata.get("text"), "");
			}
		}
		
		// Each "entity" element becomes a PhysicalAttr carrying its own list of sub-options, built
		// by map2PhysicalAttr.
		if (data.containsKey("entity") && data.get("entity") instanceof ArrayList) {
			ArrayList<HashMap<String, Object>> m = (ArrayList<HashMap<String, Object>>) data.get("entity");
			for (int i = 0; i < m.size(); ++i) {
				PhysicalAttr attr = map2PhysicalAttr((HashMap<String, Object>) m.get(i));

				if (attr != null) {
					deal.physicalAttrs.add(attr);
				}
			}
		}
		
		// "tc" entries become Pakage objects appended to deal_pack in list order.
		if (data.containsKey("tc") && data.get("tc") instanceof ArrayList ) {
			ArrayList<HashMap<String, Object>> m = (ArrayList<HashMap<String, Object>>) data.get("tc");
			for(int i=0;i<m.size();++i){
				Pakage pakage = map2Package((HashMap<String, Object>) m.get(i));
				if(pakage != null){
					deal.deal_pack.add(pakage);
				}
			}
		}
		
		if(data.containsKey("needknow") && data.get("needknow") instanceof HashMap){
			HashMap<String,Object> m = (HashMap<String,Object>) data.get("needknow");
			// needknow is only converted when it has at least two entries, so a map holding only
			// "valid_date" is ignored and deal.needKnow is not assigned.
			if (m != null && m.size() > 1) {
				NeedKnow needknow = map2NeedKnow(m);
				deal.needKnow = needknow;
			}
		}
		
		// Cuts are nested twice: the outer "cuts" value must be a map that itself holds a "cuts"
		// list.
		if(data.containsKey("cuts") && data.get("cuts") instanceof HashMap){
			HashMap<String,Object> m = (HashMap<String,Object>) data.get("cuts");
			if(m.containsKey("cuts") && m.get("cuts") instanceof ArrayList){
				ArrayList<HashMap<String,Object>> cuts = (ArrayList<HashMap<String,Object>>) m.get("cuts");
				for(int i=0;i<cuts.size();++i){
					Cut cut = map2Cut(cuts.get(i));
					if(deal != null){
						deal.cuts.add(cut);
					}
				}
			}
		}

		// The summary's "count" and "average" go to summarCount and summarAvg, with defaults of 0
		// and 0.0.
		if (data.containsKey("summary") && data.get("summary") instanceof HashMap) {
			HashMap<String, Object> extra = (HashMap<String, Object>) data.get("summary");
			if (extra != null && extra.size() >= 1) {
				deal.summarCount = CoordinateUtil.optInteger(extra.get("count"), 0);
				deal.summarAvg = CoordinateUtil.optDouble(extra.get("average"), 0.0);
			}
		}

		return deal;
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
	 * All eight fields are read as text with a null default; the caller has already required at
	 * least two entries.
	 */
	private NeedKnow map2NeedKnow(HashMap<String,Object> m) {
		NeedKnow needknow = new NeedKnow();
		
		needknow.valid_date = CoordinateUtil.optString(m.get("valid_date"), (String)null);
		needknow.usetime = CoordinateUtil.optString(m.get("usetime"), (String)null);
		needknow.unuse_time = CoordinateUtil.optString(m.get("unuse_time"), (String)null);
		needknow.reminder = CoordinateUtil.optString(m.get("reminder"), (String)null);
		needknow.seller_service = CoordinateUtil.optString(m.get("seller_service"), (String)null);
		needknow.distribution = CoordinateUtil.optString(m.get("distribution"), (String)null);
		needknow.after_sales = CoordinateUtil.optString(m.get("after_sales"), (String)null);
		needknow.special = CoordinateUtil.optString(m.get("special"), (String)null);
		
		return needknow;
	}
	
	/**
	 * Package name, number and price are all kept as text, each defaulting to an empty string.
	 */
	private Pakage map2Package(HashMap<String, Object> m) {
		Pakage p = new Pakage();
		
		p.pack_name =CoordinateUtil.optString(m.get("pack_name"), "");
		p.pack_num = CoordinateUtil.optString(m.get("pack_num"), "");
		p.pack_price = CoordinateUtil.optString(m.get("pack_price"), "");
		
		return p;
	}
	
	/**
	 * Reads the attribute's own fields, then appends one PhysicalAttrSub per map in "attrs",
	 * keeping list order.
	 */
	private PhysicalAttr map2PhysicalAttr(HashMap<String, Object> data) {
		PhysicalAttr attr = new PhysicalAttr();
		attr.id = CoordinateUtil.optString(data.get("id"), (String)null);
		attr.product_id = CoordinateUtil.optString(data.get("product_id"), (String)null);
		attr.name = CoordinateUtil.optString(data.get("name"), (String)null);
		attr.required = CoordinateUtil.optBoolean(data.get("required"), false);
		
		if(data.containsKey("attrs") && data.get("attrs") instanceof ArrayList){
			ArrayList<HashMap<String, Object>> m = (ArrayList<HashMap<String, Object>>) data.get("attrs");
			for (int i = 0; i < m.size(); ++i) {
				PhysicalAttrSub sub = map2PhysicalAttrSub((HashMap<String, Object>) m.get(i));

				if (attr != null) {
					attr.listSub.add(sub);
				}
			}	
		}

		return attr;
	}
	
	/**
	 * binding passes true as its default argument, while price_moves passes 0.0.
	 */
	private PhysicalAttrSub map2PhysicalAttrSub(HashMap<String, Object> data) {
		PhysicalAttrSub sub = new PhysicalAttrSub();

		sub.id = CoordinateUtil.optString(data.get("id"), (String)null);
		sub.cat_id = CoordinateUtil.optString(data.get("cat_id"), (String)null);
		sub.name = CoordinateUtil.optString(data.get("name"), (String)null);
		sub.price_moves = CoordinateUtil.optDouble(data.get("price_moves"), 0.0);
		sub.binding = CoordinateUtil.optBoolean(data.get("binding"), true);

		return sub;
	}
	
	/**
	 * Overrides the BaseDataSource hook. A response without a "data" map, or with an empty one,
	 * leaves deal unchanged.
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
			
			deal = map2Deal((HashMap<String, Object>) data);
		}
	}
}
