/*
 * Turns the "data" object of a server reply into a single Account held in the public account
 * field. BaseDataSource.fromJson calls parseMap only after the reply's status reads "ok". Each
 * field is read through CoordinateUtil.valueOrDefault with its own fallback value. The account
 * field stays null until a non-empty data map has been parsed.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Account;

public class AccountDataSource extends BaseDataSource {
	/**
	 * Stays null when the reply has no "data" map or that map is empty.
	 */
	public Account account;

	private Account map2Account(HashMap<String, Object> map) {
		Account account = new Account();
		// The (String) null cast picks the String-typed overload of valueOrDefault, so text fields
		// get a typed null as fallback. scores and cart_count instead fall back to the string "0",
		// and the counters below to the int 0.
		account.email = CoordinateUtil.valueOrDefault(map.get("email"), (String) null);
		account.phone = CoordinateUtil.valueOrDefault(map.get("phone"), (String) null);
		account.qq = CoordinateUtil.valueOrDefault(map.get("qq"), (String) null);
		account.money = CoordinateUtil.valueOrDefault(map.get("money"), (String) null);
		account.id = CoordinateUtil.valueOrDefault(map.get("id"), (String) null);
		account.name = CoordinateUtil.valueOrDefault(map.get("name"), (String) null);
		account.role_id = CoordinateUtil.valueOrDefault(map.get("role_id"), (String) null);
		account.role_type = CoordinateUtil.valueOrDefault(map.get("role_type"), (String) null);
		account.lotteryphone = CoordinateUtil.valueOrDefault(map.get("lotteryphone"), (String) null);
		account.scores = CoordinateUtil.valueOrDefault(map.get("scores"), "0");
		account.favorites = CoordinateUtil.valueOrDefault(map.get("favorites"), 0);
		account.yespay = CoordinateUtil.valueOrDefault(map.get("yespay"), 0);
		account.nopay = CoordinateUtil.valueOrDefault(map.get("nopay"), 0);
		account.cart_count = CoordinateUtil.valueOrDefault(map.get("cart_count"), "0");
		account.refund = CoordinateUtil.valueOrDefault(map.get("refund"), 0);
		account.coupons = CoordinateUtil.valueOrDefault(map.get("coupons"), 0);
		account.prizesnum = CoordinateUtil.valueOrDefault(map.get("prizesnum"), 0);
		account.level = CoordinateUtil.valueOrDefault(map.get("level"), 0);
		return account;
	}

	@Override
	protected void parseMap(HashMap<String, Object> map) {
		// The instanceof test guards the unchecked cast below. A missing key or a non-object
		// value, such as a JSON array or string, leaves account untouched.
		if (map.containsKey("data") && map.get("data") instanceof HashMap<?, ?>) {
			HashMap<String, Object> hashMap = (HashMap<String, Object>) map
					.get("data");
			if (hashMap != null && hashMap.size() >= 1) {
				account = map2Account(hashMap);
			}
		}
	}

}
