/*
 * Copies twelve flat entries of a response's "data" map into public order and signing fields,
 * giving each text field an empty-string fallback. Nothing is set unless "data" is a map with at
 * least one entry, so on a missing or empty payload every field stays null.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;

public class KuaiBillDataSource extends BaseDataSource {
	
	public String orderId;
	public Double amt;//订单总额
	public String merchantName;
	public String productName;
	public String unitPrice;//单价
	public String total;
	public String merchantOrderTime;
	public String mebCode;
	public String merchantId;
	public String partnerUserId;
	public String orderSign;
	public String querySign;

	@SuppressWarnings("unchecked")
	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if(map.containsKey("data") && 
				map.get("data") instanceof HashMap) {
			HashMap<String, Object> data_map = 
					(HashMap<String, Object>) map.get("data");
			if(data_map != null && data_map.size() >= 1) {
				orderId = CoordinateUtil.orDefault(data_map.get("orderId"), "");
				// amt is the only numeric field, so it gets the double fallback 0d while every
				// other entry falls back to "".
				amt = CoordinateUtil.orDefault(data_map.get("amt"), 0d);
				merchantName = CoordinateUtil.orDefault(data_map.get("merchantName"), "");
				productName = CoordinateUtil.orDefault(data_map.get("productName"), "");
				unitPrice = CoordinateUtil.orDefault(data_map.get("unitPrice"), "");
				total = CoordinateUtil.orDefault(data_map.get("total"), "");
				merchantOrderTime = CoordinateUtil.orDefault(data_map.get("merchantOrderTime"), "");
				mebCode = CoordinateUtil.orDefault(data_map.get("mebCode"), "");
				merchantId = CoordinateUtil.orDefault(data_map.get("merchantId"), "");
				partnerUserId = CoordinateUtil.orDefault(data_map.get("partnerUserId"), "");
				orderSign = CoordinateUtil.orDefault(data_map.get("orderSign"), "");
				querySign = CoordinateUtil.orDefault(data_map.get("querySign"), "");
			}
		}
	}
}
