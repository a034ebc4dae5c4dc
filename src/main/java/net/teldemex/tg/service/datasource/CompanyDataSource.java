/*
 * Reads the data map of a reply into one Company holding contact fields and two switches. company
 * stays null until a non-empty data map is parsed.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Company;

public class CompanyDataSource extends BaseDataSource {

	private static final long serialVersionUID = 1L;

	public Company company;

	private Company map2Merchants(HashMap<String, Object> map) {
		Company company = new Company();
		company.qq = (String) map.get("qq");
		company.phone = (String) map.get("phone");
		// "register.closemail" and "default_cart.open" are looked up as flat keys that contain a
		// dot, not as nested objects. closemail falls back to true and default_cart to false.
		company.closemail = CoordinateUtil.valueOrDefault(
				map.get("register.closemail"), true);
		company.default_cart = CoordinateUtil.valueOrDefault(
				map.get("default_cart.open"), false);
		return company;
	}

	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if (map.containsKey("data")
				&& map.get("data") instanceof HashMap<?, ?>) {
			HashMap<String, Object> dataMap = (HashMap<String, Object>) map
					.get("data");
			if (dataMap != null && dataMap.size() >= 1) {
				this.company = map2Merchants(dataMap);
			}
		}

	}

}
