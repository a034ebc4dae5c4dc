/*
 * Accepts any response without reading it, because parseMap is empty and the type keeps no fields.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

public class GetVerifyPhoneCodeDataSource extends BaseDataSource {

	@Override
	protected void parseMap(HashMap<String, Object> map) {
		
	}

}
