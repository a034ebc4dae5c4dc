/*
 * Builds a paged list of orders from a response. Each entry of "data.list" goes through map2Order,
 * which reads the order fields, the "product" via map2Deal and the "attrs.dsp" entries via
 * map2PhysicalAttrSub, and the results are appended to orderList.listOrder. "data.count" then
 * supplies the paging numbers. Most order fields here are plain String casts, so a missing key
 * gives null and a numeric value throws ClassCastException. orderList is created with the object
 * and only appended to, so calling parseMap twice accumulates the orders of both responses.
 */
package net.teldemex.tg.service.datasource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.OrderList;
import net.teldemex.tg.service.model.PhysicalAttrSub;

public class OrdersDataSource extends BaseDataSource implements Serializable {
	
	private static final long serialVersionUID = 5530630636000277122L;
	
	public OrderList orderList = new OrderList();
	
	/**
	 * A lighter Deal mapping than in OrderDataSource, with no content, cue, yungou, tags or
	 * needknow, and with a double fallback for weight.
	 */
	private Deal map2Deal(HashMap<String, Object> hashMap) {
		Deal deal = new Deal();
		deal.id = String.valueOf(hashMap.get("id"));
		deal.favorite = (Boolean) hashMap.get("favorite");
		deal.name = String.valueOf(hashMap.get("name"));
		deal.flag = String.valueOf(hashMap.get("flag"));
		deal.price = CoordinateUtil.orDefault(hashMap.get("price"), 0d);
		deal.nowprice = CoordinateUtil.orDefault(hashMap.get("nowprice"), 0d);
		deal.img = String.valueOf(hashMap.get("img"));
		deal.intro = String.valueOf(hashMap.get("intro"));
		deal.type = String.valueOf(hashMap.get("type"));
		deal.weight = CoordinateUtil.orDefault(hashMap.get("weight"), 0d);
		deal.weightunit = String.valueOf(hashMap.get("weightunit"));
		deal.time_remain = CoordinateUtil.orDefault(hashMap.get("time_remain"), 0L);
		deal.gdistance = CoordinateUtil.orDefault(hashMap.get("gdistance"), "0");
		deal.surplus = CoordinateUtil.orDefault( hashMap.get("surplus"), 0 );
		deal.is_countdown = CoordinateUtil.orDefault( hashMap.get("is_countdown"), "0" );
		return deal;
	}
	
	@SuppressWarnings("unchecked")
	private Order map2Order(HashMap<String, Object> hashMap) {
		Order order = new Order();
		order.orderid = (String) hashMap.get("orderid");
		order.productid = (String) hashMap.get("productid");
		order.productnum = (String) hashMap.get("productnum");
		order.userid = (String) hashMap.get("userid");
		order.buytime = (String) hashMap.get("buytime");
		order.paytype = (String) hashMap.get("paytype");
		order.pay = (String) hashMap.get("pay");
		order.paytime = (String) hashMap.get("paytime");
		order.refundmoney = (String) hashMap.get("refundmoney");
		order.refundstatus = (String) hashMap.get("refundstatus");
		order.status = (String) hashMap.get("status");
		order.addressid = (String) hashMap.get("addressid");
		order.expresstype = (String) hashMap.get("expresstype");
		order.invoice = (String) hashMap.get("invoice");
		order.expresstime = (String) hashMap.get("expresstime");
		order.expressprice = (String) hashMap.get("expressprice");
		order.extmsg = (String) hashMap.get("extmsg");
		order.extmsg_reply = (String) hashMap.get("extmsg_reply");
		order.productprice = (String) hashMap.get("productprice");
		// Only comment, totalprice, paymoney, sellername and img get fallbacks here; totalprice
		// and paymoney default to "0.0" rather than the "0" used by OrderDataSource.
		order.comment = CoordinateUtil.orDefault(hashMap.get("comment"), "0");
		order.totalprice = CoordinateUtil.orDefault(hashMap.get("totalprice"), "0.0");
		order.paymoney = CoordinateUtil.orDefault(hashMap.get("paymoney"), "0.0");
		order.process = (String) hashMap.get("process");
		order.username = (String) hashMap.get("username");
		order.sellername	= CoordinateUtil.orDefault( hashMap.get("sellername"), (String) null );		
		order.img	= CoordinateUtil.orDefault( hashMap.get("img"), "" );
		
		if(hashMap.containsKey("product") &&hashMap.get("product") instanceof HashMap) {
			HashMap<String, Object> product = (HashMap<String, Object>) hashMap.get("product");
			order.product = map2Deal(product);
		}
		// Display attributes are appended to order.dsp in list order, the same way OrderDataSource
		// handles them.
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
		return order;
	}
	
	private PhysicalAttrSub map2PhysicalAttrSub(HashMap<String, Object> map) {
		PhysicalAttrSub dsp = new PhysicalAttrSub();
		// name is a plain cast here, so a non-string name throws ClassCastException. price takes
		// the same print-and-parse path, so 3 becomes 3.0.
		dsp.name = (String) map.get("name");
		if(map.get("price") != null )
			dsp.price_moves = Double.parseDouble(String.valueOf(map.get("price")));
		return dsp;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parseMap(HashMap<String, Object> map) {		
		if(map.containsKey("data") && 
				map.get("data") instanceof HashMap) {
			HashMap<String, Object> data_map = 
					(HashMap<String, Object>) map.get("data");
			if(data_map != null && data_map.size() >= 1  ) {				
				// Orders keep the server's list order, and since map2Order always returns an
				// object, every list entry is added.
				if(data_map.containsKey("list") && data_map.get("list") instanceof ArrayList) {
					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data_map.get("list");
					for(int i=0;i<list.size();i++) {
						Order order = map2Order(list.get(i));
						if(order != null) {
							orderList.listOrder.add(order);
						}
					}				
				}
				// Paging info is optional. When present, "total" may be an Integer or numeric
				// text, so both 42 and "42" give 42.
				if(data_map.containsKey("count") && data_map.get("count") instanceof HashMap) {
					HashMap<String, Object> count = (HashMap<String, Object>) data_map.get("count");
					if(count.get("total") instanceof Integer) {
						orderList.total = (Integer)count.get("total");	
					} else {
						// Any total that is not an Integer is cast to String. A missing total
						// makes Integer.parseInt throw NumberFormatException, and a Long or other
						// non-string throws ClassCastException.
						orderList.total = Integer.parseInt((String)count.get("total"));
					}					
					// The remaining paging values are cast without conversion, so they must
					// already be Integer, and paged a Boolean, or the cast throws.
					orderList.perpage = (Integer) count.get("perpage");
					orderList.pageall = (Integer) count.get("pageall");
					orderList.pagenow = (Integer) count.get("pagenow");
					orderList.paged = (Boolean) count.get("paged");
				}
			}
		}
	}

}
