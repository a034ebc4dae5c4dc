/*
 * Turns a decoded response map into coupon objects. parseMap reads the "data" map and converts
 * each entry of its "list" through map2Coupon. map2Coupon hands any nested "product" map to
 * map2Deal. parseMap then copies the paging numbers from "count" into couponList. Coupons are
 * appended to the one couponList the instance holds, so parsing two responses with the same
 * instance keeps the coupons of both.
 */
package net.teldemex.tg.service.datasource;

import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Coupon;
import net.teldemex.tg.service.model.CouponList;
import net.teldemex.tg.service.model.Deal;

public class CouponsDataSource extends BaseDataSource {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Created once per instance and only ever appended to; each "count" block overwrites the
	 * paging fields on it.
	 */
	public CouponList couponList = new CouponList();
	
	/**
	 * Most fields are cast straight to String, so a missing key gives null and a non-String value
	 * throws ClassCastException. Only status goes through CoordinateUtil, with an empty-string
	 * default.
	 */
	private Coupon map2Coupon(HashMap<String, Object> map) {
		Coupon coupon = new Coupon();

		coupon.tickid = (String) map.get("tickid");
		coupon.uid = (String) map.get("uid");
		coupon.productid = (String) map.get("productid");
		coupon.orderid = (String) map.get("orderid");
		coupon.number = (String) map.get("number");
		coupon.password = (String) map.get("password");
		coupon.usetime = (String) map.get("usetime");
		coupon.status = CoordinateUtil.optString(map.get("status"), "");
		coupon.mutis = (String) map.get("mutis");
		coupon.perioddate = (String) map.get("perioddate");
		
		// The product is converted only when it is itself a map; otherwise coupon.deal is not
		// assigned here.
		if (map.containsKey("product") && map.get("product") instanceof HashMap) {
			coupon.deal =  map2Deal((HashMap<String, Object>) map.get("product"));
		}
		return coupon;
	}
	
	/**
	 * String.valueOf turns a missing value into the text "null" rather than null: with no "name"
	 * key, name becomes "null". price and nowprice pass 99999 as the default argument, and
	 * time_remain passes 0.
	 */
	private Deal map2Deal(HashMap<String, Object> map) {
		Deal deal = new Deal();
		deal.id = String.valueOf(map.get("id"));
		deal.favorite = (Boolean) map.get("favorite");
		deal.name = String.valueOf(map.get("name"));
		deal.flag = String.valueOf(map.get("flag"));
		deal.price = CoordinateUtil.optDouble(map.get("price"), Double.valueOf(99999));
		deal.nowprice = CoordinateUtil.optDouble(map.get("nowprice"), Double.valueOf(99999));
		deal.favorite = (Boolean) map.get("favorite");
		deal.img = String.valueOf(map.get("img"));
		deal.intro = String.valueOf(map.get("intro"));
		deal.sellername = CoordinateUtil.optString(map.get("sellername"), (String) null);
		deal.sellerphone = CoordinateUtil.optString(map.get("sellerphone"), (String) null);
		deal.selleraddress = CoordinateUtil.optString(map.get("selleraddress"), (String) null);
		deal.type = String.valueOf(map.get("type"));
		deal.time_remain = CoordinateUtil.optLong(map.get("time_remain"), Long.valueOf(0));
		deal.gdistance = CoordinateUtil.optString(map.get("gdistance"), "0");
		deal.surplus = CoordinateUtil.optInteger(map.get("surplus"), 0);
		deal.is_countdown = CoordinateUtil.optString(map.get("is_countdown"), "0");
		return deal;
	}
	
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
					Coupon coupon = map2Coupon((HashMap<String, Object>) m.get(i));
					if (coupon != null) {
						couponList.listCoupon.add(coupon);
					}
				}
			}
			
			if (data.containsKey("count") && data.get("count") instanceof HashMap) {
				HashMap<String, Object> count = (HashMap<String, Object>) data.get("count");
				// total may arrive as an Integer or as numeric text, so "25" becomes 25. A missing
				// total reaches parseInt as null and throws NumberFormatException. The later
				// fields are cast directly, so values of any other type throw ClassCastException.
				if (count.get("total") instanceof Integer) {
					couponList.total = (Integer) count.get("total");
				} else {
					couponList.total = Integer.parseInt((String) count.get("total"));
				}
				couponList.perpage = (Integer) count.get("perpage");
				couponList.pageall = (Integer) count.get("pageall");
				couponList.pagenow = (Integer) count.get("pagenow");
				couponList.paged  = (Boolean) count.get("paged");
			}
		}
	}
}
