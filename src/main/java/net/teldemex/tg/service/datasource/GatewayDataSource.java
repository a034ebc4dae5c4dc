/*
 * Reads a response map's "data" object and fills either six payment fields or a single linker
 * value, depending on whether "data.linker" is itself a map. Nothing is set when "data" is
 * missing, not a map, or empty.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;

public class GatewayDataSource extends BaseDataSource {

	private static final long serialVersionUID = 1L;
	
	/** 微信参数 */
	
	public String appid;
	public String mch_id;
	public String w_package;
	public String timestamp;
	public String nonce_str;
	public String prepayid;
	public String sign;
	
	// or
	
	public String linker;

	@SuppressWarnings("unchecked")
	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if(map.containsKey("data") && 
				map.get("data") instanceof HashMap) {
			HashMap<String, Object> data_map = (HashMap<String, Object>) map.get("data");
			if(data_map != null && data_map.size() >= 1) {
				// A nested linker map fills the payment fields, with some server keys renamed on
				// the way: "partnerid" goes to mch_id, "package" to w_package and "noncestr" to
				// nonce_str.
				if(data_map.containsKey("linker") && data_map.get("linker") instanceof HashMap) {
					HashMap<String, Object> linker_map = (HashMap<String, Object>) data_map.get("linker");
					appid = CoordinateUtil.orDefault(linker_map.get("appid"), "");
					mch_id = CoordinateUtil.orDefault(linker_map.get("partnerid"), "");
					w_package = CoordinateUtil.orDefault(linker_map.get("package"), "");
					timestamp = CoordinateUtil.orDefault(linker_map.get("timestamp"), "0");
					prepayid = CoordinateUtil.orDefault(linker_map.get("prepayid"), "0");
					sign = CoordinateUtil.orDefault(linker_map.get("sign"), "0");
					nonce_str = CoordinateUtil.orDefault(linker_map.get("noncestr"), "0");
				} else {
					// Any non-map linker value is passed on as a whole with an empty-string
					// fallback, and the payment fields keep whatever they held.
					linker = CoordinateUtil.orDefault(data_map.get("linker"), "");
				}
			}
		}
	}

}
