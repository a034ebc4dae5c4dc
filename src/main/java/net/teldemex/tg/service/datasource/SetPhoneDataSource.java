/*
 * Accepts a response map and ignores it, reading no fields.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

public class SetPhoneDataSource extends BaseDataSource{

	@Override
	protected void parseMap(HashMap<String, Object> map) {
		
	}

}
