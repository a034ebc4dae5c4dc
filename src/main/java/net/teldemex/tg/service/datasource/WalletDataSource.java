/*
 * Copies status, message and url from the data map into a new Wallet, which replaces the wallet
 * field on each parse of a non-empty data map. All three are plain String casts, so absent keys
 * give null.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

import net.teldemex.tg.service.model.Wallet;

public class WalletDataSource extends BaseDataSource {

	public Wallet wallet;

	public WalletDataSource() {

	}

	private Wallet map2Wallet(HashMap<String, Object> map) {
		Wallet wallet = new Wallet();
		wallet.status = (String) (map.get("status"));
		wallet.message = (String) (map.get("message"));
		wallet.url = (String) (map.get("url"));

		return wallet;
	}

	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if (map.containsKey("data") && map.get("data") instanceof HashMap) {
			HashMap data = (HashMap) (map.get("data"));
			if (data != null && data.size() >= 1) {
				wallet = this.map2Wallet(data);
			}
		}
	}

}
