/*
 * Reads the value under "data.logout" into logoutTime by a direct cast. An absent key leaves null,
 * and a value that is not an Integer throws ClassCastException.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

public class LogoutDataSource extends BaseDataSource {
	
	public Integer logoutTime;

	@SuppressWarnings("unchecked")
	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if(map.containsKey("data") && 
				map.get("data") instanceof HashMap) {
			HashMap<String, Object> data_map = (HashMap<String, Object>) map.get("data");
			if(data_map != null && data_map.size() >= 1) {
				logoutTime = (Integer) data_map.get("logout");
			}
		}
	}

}
