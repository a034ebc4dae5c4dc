/*
 * Builds one Order from a response's "data" object by walking its nested maps. parseMap hands
 * "data" to map2Order, which fills the scalar fields and then calls map2Deal for "product",
 * map2Seller for "seller_info", map2PhysicalAttrSub for each "attrs.dsp" entry, map2Consignee for
 * "consignee" and map2Express for "express". map2Deal in turn calls map2DealTag for each "tags"
 * entry and map2NeedKnow for "needknow". Each nested part is built only when its key holds the
 * expected map or list type, so absent parts leave those fields as the new Order set them.
 */
package net.teldemex.tg.service.datasource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Consignee;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.DealTag;
import net.teldemex.tg.service.model.Express;
import net.teldemex.tg.service.model.NeedKnow;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.PhysicalAttrSub;
import net.teldemex.tg.service.model.Seller;

public class OrderDataSource extends BaseDataSource implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays null until parseMap finds a non-empty "data" map, and each such call replaces it with
	 * a fresh Order.
	 */
	public Order order;
	
	/**
	 * Every consignee field gets a null fallback, unlike the empty-string fallbacks used for many
	 * order fields.
	 */
	private Consignee map2Consignee(HashMap<String, Object> hashMap) {
		Consignee consignee = new Consignee();
		consignee.id = CoordinateUtil.orDefault(hashMap.get("id"), (String) null);
		consignee.owner = CoordinateUtil.orDefault(hashMap.get("owner"), (String) null);
		consignee.name = CoordinateUtil.orDefault(hashMap.get("name"), (String) null);
		consignee.address = CoordinateUtil.orDefault(hashMap.get("address"), (String) null);
		consignee.phone = CoordinateUtil.orDefault(hashMap.get("phone"), (String) null);
		consignee.region = CoordinateUtil.orDefault(hashMap.get("region"), (String) null);
		consignee.zip = CoordinateUtil.orDefault(hashMap.get("zip"), (String) null);
		consignee.region_loc = CoordinateUtil.orDefault(hashMap.get("region_loc"), (String) null);
		return consignee;
	}
	
	/**
	 * Text fields such as name, img and content go through String.valueOf, so an absent key
	 * becomes the text "null". Prices, weight, timers and flags get explicit fallbacks instead.
	 */
	@SuppressWarnings("unchecked")
	private Deal map2Deal(HashMap<String, Object> hashMap) {
		Deal deal = new Deal();
		deal.id = String.valueOf(hashMap.get("id"));
		// favorite is cast directly, so an absent key gives null and a non-Boolean value throws
		// ClassCastException.
		deal.favorite = (Boolean) hashMap.get("favorite");
		deal.name = String.valueOf(hashMap.get("name"));
		deal.flag = String.valueOf(hashMap.get("flag"));
		deal.price = CoordinateUtil.orDefault(hashMap.get("price"), 0d);
		deal.nowprice = CoordinateUtil.orDefault(hashMap.get("nowprice"), 0d);
		deal.img = String.valueOf(hashMap.get("img"));
		deal.intro = String.valueOf(hashMap.get("intro"));
		deal.type = String.valueOf(hashMap.get("type"));
		deal.content = String.valueOf(hashMap.get("content"));
		// weight gets an int fallback and is then unboxed with intValue(), whereas
		// OrdersDataSource uses a double fallback for the same key.
		deal.weight = CoordinateUtil.orDefault(hashMap.get("weight"), 0).intValue();
		deal.weightunit = String.valueOf(hashMap.get("weightunit"));
		deal.time_remain = CoordinateUtil.orDefault(hashMap.get("time_remain"), 0L);
		deal.gdistance = CoordinateUtil.orDefault(hashMap.get("gdistance"), "0");
		deal.surplus = CoordinateUtil.orDefault( hashMap.get("surplus"), 0 );
		deal.is_countdown = CoordinateUtil.orDefault( hashMap.get("is_countdown"), "0" );
		deal.cue = CoordinateUtil.orDefault( hashMap.get("cue"), "" );
		deal.yungou = CoordinateUtil.orDefault( hashMap.get("yungou"), "0" );
		// Tags are converted in list order and appended to deal.tags, so a new Deal must already
		// hold a non-null tags list.
		if(hashMap.containsKey("tags") && hashMap.get("tags") instanceof ArrayList) {
			ArrayList<HashMap<String, Object>> dealtags = (ArrayList<HashMap<String, Object>>) hashMap.get("tags");
			for(int i=0;i<dealtags.size();i++) {
				DealTag dealtag = map2DealTag(dealtags.get(i));
				if(dealtag != null) {
					deal.tags.add(dealtag);
				}
			}
		}
		if(hashMap.containsKey("needknow") && hashMap.get("needknow") instanceof HashMap) {
			HashMap<String, Object> needknow = (HashMap<String, Object>) hashMap.get("needknow");
			// needknow is parsed only when it has more than one entry. For example, {"special":
			// "x"} leaves deal.needKnow unset, while a map with two keys is parsed.
			if(needknow != null && needknow.size() > 1) {
				deal.needKnow = map2NeedKnow(needknow);
			}
		}
		return deal;
	}
	
	/**
	 * Builds a tag from "id", "name" and "desc", each with a null fallback, and returns an object
	 * even for an empty map.
	 */
	private DealTag map2DealTag(HashMap<String, Object> hashMap) {
		DealTag tag = new DealTag();
		tag.id	= CoordinateUtil.orDefault( hashMap.get("id"), (String) null );
		tag.name	= CoordinateUtil.orDefault( hashMap.get("name"), (String) null );
		tag.desc	= CoordinateUtil.orDefault( hashMap.get("desc"), (String) null );
		return tag;
	}
	
	/**
	 * The two unit counts get an int fallback and the two prices a double fallback, while id, name
	 * and detail fall back to null.
	 */
	private Express map2Express(HashMap<String, Object> hashMap) {
		Express express = new Express();
		express.id = CoordinateUtil.orDefault(hashMap.get("id"), (String) null);
		express.name = CoordinateUtil.orDefault(hashMap.get("name"), (String) null);
		express.firstunit = CoordinateUtil.orDefault(hashMap.get("firstunit"), 0);
		express.firstprice = CoordinateUtil.orDefault(hashMap.get("firstprice"), 0d);
		express.continueunit = CoordinateUtil.orDefault(hashMap.get("continueunit"), 0);
		express.continueprice = CoordinateUtil.orDefault(hashMap.get("continueprice"), 0d);
		express.detail = CoordinateUtil.orDefault(hashMap.get("detail"), (String) null);
		return express;
	}
	
	/**
	 * Copies eight text entries of the needknow map, each with a null fallback.
	 */
	private NeedKnow map2NeedKnow(HashMap<String, Object> hashMap) {
		NeedKnow needknow = new NeedKnow();
		needknow.valid_date = CoordinateUtil.orDefault(hashMap.get("valid_date"), (String) null);
		needknow.usetime = CoordinateUtil.orDefault(hashMap.get("usetime"), (String) null);
		needknow.unuse_time = CoordinateUtil.orDefault(hashMap.get("unuse_time"), (String) null);
		needknow.reminder = CoordinateUtil.orDefault(hashMap.get("reminder"), (String) null);
		needknow.seller_service = CoordinateUtil.orDefault(hashMap.get("seller_service"), (String) null);
		needknow.distribution = CoordinateUtil.orDefault(hashMap.get("distribution"), (String) null);
		needknow.after_sales = CoordinateUtil.orDefault(hashMap.get("after_sales"), (String) null);
		needknow.special = CoordinateUtil.orDefault(hashMap.get("special"), (String) null);
		return needknow;
	}
	
	/**
	 * Fallbacks differ by field: orderid, productid, productnum, userid, paytype, invoice and
	 * expressname fall back to "". buytime, productprice, totalprice, paymoney, yungou_numbers and
	 * comment fall back to "0". The remaining text fields fall back to null.
	 */
	@SuppressWarnings("unchecked")
	private Order map2Order(HashMap<String, Object> hashMap) {
		Order order = new Order();
		order.orderid = CoordinateUtil.orDefault(hashMap.get("orderid"), "");		
		order.productid = CoordinateUtil.orDefault(hashMap.get("productid"), "");
		order.productnum = CoordinateUtil.orDefault(hashMap.get("productnum"), "");
		order.userid = CoordinateUtil.orDefault(hashMap.get("userid"), "");
		order.buytime = CoordinateUtil.orDefault(hashMap.get("buytime"), "0");
		order.paytype = CoordinateUtil.orDefault(hashMap.get("paytype"), "");
		order.pay = CoordinateUtil.orDefault(hashMap.get("pay"), (String) null);
		order.paytime = CoordinateUtil.orDefault(hashMap.get("paytime"), (String) null);
		order.status = CoordinateUtil.orDefault(hashMap.get("status"), (String) null);
		order.refund = CoordinateUtil.orDefault(hashMap.get("refund"), (String) null);
		order.refundmoney = CoordinateUtil.orDefault(hashMap.get("refundmoney"), (String) null);
		order.refundstatus = CoordinateUtil.orDefault(hashMap.get("refundstatus"), (String) null);
		order.addressid = CoordinateUtil.orDefault(hashMap.get("addressid"), (String) null);
		order.expresstype = CoordinateUtil.orDefault(hashMap.get("expresstype"), (String) null);
		order.invoice = CoordinateUtil.orDefault( hashMap.get("invoice"), "" );
		order.expressname = CoordinateUtil.orDefault( hashMap.get("expressname"), "" );
		order.expresstime = CoordinateUtil.orDefault(hashMap.get("expresstime"), (String) null);
		order.expressprice = CoordinateUtil.orDefault(hashMap.get("expressprice"), (String) null);
		order.extmsg = CoordinateUtil.orDefault(hashMap.get("extmsg"), (String) null);
		order.extmsg_reply = CoordinateUtil.orDefault(hashMap.get("extmsg_reply"), (String) null);
		order.productprice = CoordinateUtil.orDefault(hashMap.get("productprice"), "0");
		order.totalprice = CoordinateUtil.orDefault(hashMap.get("totalprice"), "0");
		order.paymoney = CoordinateUtil.orDefault(hashMap.get("paymoney"), "0");
		
		order.process = CoordinateUtil.orDefault(hashMap.get("process"), (String) null);
		order.username	= CoordinateUtil.orDefault( hashMap.get("username"), (String) null );
		order.yungou_numbers	= CoordinateUtil.orDefault( hashMap.get("yungou_numbers"), "0" );
		order.sellername	= CoordinateUtil.orDefault( hashMap.get("sellername"), (String) null );
		order.comment = CoordinateUtil.orDefault(hashMap.get("comment"), "0");
		// The product goes through this class's map2Deal, which also reads tags and needknow.
		if(hashMap.containsKey("product") &&hashMap.get("product") instanceof HashMap) {
			HashMap<String, Object> product = (HashMap<String, Object>) hashMap.get("product");
			order.product = map2Deal(product);
		}
		if(hashMap.containsKey("seller_info") && hashMap.get("seller_info") instanceof HashMap) {
			HashMap<String, Object> seller_info = (HashMap<String, Object>) hashMap.get("seller_info");
			order.seller_info = map2Seller(seller_info);
		}
		// Each "attrs.dsp" entry becomes a PhysicalAttrSub appended in list order to order.dsp, so
		// a new Order must start with a non-null dsp list.
		if(hashMap.containsKey("attrs") && hashMap.get("attrs") instanceof HashMap) {
			HashMap<String, Object> attrs = (HashMap<String, Object>) hashMap.get("attrs");
			if(attrs.containsKey("dsp") && attrs.get("dsp") instanceof ArrayList) {
				ArrayList<HashMap<String, Object>> dsps = 
						(ArrayList<HashMap<String, Object>>) attrs.get("dsp");
				for(int i=0;i<dsps.size();i++) {
					PhysicalAttrSub dsp = map2PhysicalAttrSub(dsps.get(i));
					if(dsp != null) {
						order.dsp.add(dsp);
					}
				}				
			}			
		}
		//消费者信息
		if(hashMap.containsKey("consignee") && hashMap.get("consignee") instanceof HashMap) {
			// A missing or non-map consignee leaves order.consignee as the new Order set it, and
			// the same holds for express below.
			HashMap<String, Object> consignee = (HashMap<String, Object>) hashMap.get("consignee");
			order.consignee = map2Consignee(consignee);
		}
		if(hashMap.containsKey("express") && hashMap.get("express") instanceof HashMap) {
			HashMap<String, Object> express = (HashMap<String, Object>) hashMap.get("express");
			order.express = map2Express(express);
		}
		return order;
	}
	
	private PhysicalAttrSub map2PhysicalAttrSub(HashMap<String, Object> map) {
		PhysicalAttrSub dsp = new PhysicalAttrSub();
		dsp.name = CoordinateUtil.orDefault(map.get("name"), (String) null);
		// price may be a number or numeric text, because it is printed and parsed again. For
		// example, 12 gives 12.0 and "12.5" gives 12.5, while non-numeric text throws
		// NumberFormatException.
		if(map.get("price") != null )
			dsp.price_moves = Double.parseDouble(String.valueOf(map.get("price")));
		return dsp;
	}
	
	@SuppressWarnings("unchecked")
	private Seller map2Seller(HashMap<String, Object> seller) {
		Seller s = new Seller();
		s.id = CoordinateUtil.orDefault(seller.get("id"), "");
		s.img = CoordinateUtil.orDefault(seller.get("img"), "");		
		// imgs is cast straight from the map, so an absent key gives null and the element types of
		// the list are not checked here.
		s.imgs = (ArrayList<String>) seller.get("imgs");
		s.sellername = CoordinateUtil.orDefault(seller.get("sellername"), "");
		s.price_avg = CoordinateUtil.orDefault(seller.get("price_avg"), "");
		// commentscore gets a float fallback, while the other seller fields fall back to "".
		s.commentscore = CoordinateUtil.orDefault(seller.get("commentscore"), 0f);
		s.selleraddress = CoordinateUtil.orDefault(seller.get("selleraddress"), "");
		s.sellerphone = CoordinateUtil.orDefault(seller.get("sellerphone"), "");
		return s;
	}

	/**
	 * The whole "data" map is treated as one order. It must be a map with at least one entry;
	 * otherwise order keeps its previous value.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if(map.containsKey("data") && 
				map.get("data") instanceof HashMap) {
			HashMap<String, Object> data_map = 
					(HashMap<String, Object>) map.get("data");
			if(data_map != null && data_map.size() >= 1 ) {
				order = map2Order(data_map);
			}
		}
	}
}
