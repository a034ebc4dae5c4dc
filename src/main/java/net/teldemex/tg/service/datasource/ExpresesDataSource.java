/*
 * Fills expreses with one Express per map found under data.list. map2Express reads each field
 * through CoordinateUtil. Parsing twice with the same instance appends to the same list.
 */
package net.teldemex.tg.service.datasource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Expreses;
import net.teldemex.tg.service.model.Express;

public class ExpresesDataSource extends BaseDataSource implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Created once per instance and only ever appended to.
	 */
	public Expreses expreses = new Expreses();
	
	/**
	 * Unit counts default to 0, prices to 0.0, and id, name and detail to null.
	 */
	@SuppressWarnings("unchecked")
	private Express map2Express(HashMap<String, Object> map) {
		Express express = new Express();

		express.id = CoordinateUtil.optString(map.get("id"), (String) null);
		express.name = CoordinateUtil.optString(map.get("name"), (String) null);
		express.firstunit = CoordinateUtil.optInteger(map.get("firstunit"), 0);
		express.firstprice = CoordinateUtil.optDouble(map.get("firstprice"), 0.0);
		express.continueunit = CoordinateUtil.optInteger(map.get("continueunit"), 0);
		express.continueprice = CoordinateUtil.optDouble(map.get("continueprice"), 0.0);
		express.detail = CoordinateUtil.optString(map.get("detail"), (String) null);

		return express;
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
			
			// If "list" is absent or not an ArrayList, nothing is added and no error is raised.
			if (data.containsKey("list") && data.get("list")
					instanceof ArrayList) {
				ArrayList<HashMap<String, Object>> m = (ArrayList<HashMap<String, Object>>) data.get("list");
				for (int i = 0; i < m.size(); ++i) {
					Express e = map2Express((HashMap<String, Object>) m.get(i));
					if (e != null) {
						expreses.listExpress.add(e);
					}
				}
			}
		}
	}
}
