/*
 * parseMap is overridden with an empty body, so responses set no fields here.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

public class PutOrderDataSource extends BaseDataSource {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected void parseMap(HashMap<String, Object> map) {
	}
}
