/*
 * Reads "data.address_id" through String.valueOf, so a missing id becomes the text "null" rather
 * than null. A non-map "data" value throws ClassCastException at the cast.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

public class OperaAddressDataSource extends BaseDataSource {
	
	public String addressId;

	@SuppressWarnings("unchecked")
	@Override
	protected void parseMap(HashMap<String, Object> map) {
		HashMap<String, Object> data_map = (HashMap<String, Object>) map.get("data");
		if( data_map != null && data_map.size() >= 1 ) {
			addressId = String.valueOf(data_map.get("address_id"));
		}
	}

}
