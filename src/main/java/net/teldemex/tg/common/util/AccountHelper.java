/*
 * Process-wide cache of one Account in a static field, loaded lazily from SettingsStore on first
 * read; every getter goes through getAccount, and the setters only replace the in-memory copy.
 */
package net.teldemex.tg.common.util;

import android.content.Context;

import net.teldemex.tg.service.model.Account;
import net.teldemex.tg.service.storage.SettingsStore;

/**
 * 当前登录账户（唯一一个 Account 对象）；为空时从 SettingsStore 读取已保存的账户。
 */
public class AccountHelper {

	private static Account account;

	public static Account getAccount(Context context) {
		// While the store has no saved account, each call asks it again.
		if (account == null) {
			account = SettingsStore.getInstance(context).getSavedAccount();
		}
		return account;
	}

	/** 与 getAccount 相同，但从不返回 null，调用方改写字段后再保存 */
	public static Account getInstance(Context context) {
		if (getAccount(context) == null) {
			// The new Account is held in memory only; nothing here writes it to SettingsStore.
			account = new Account();
		}
		return account;
	}

	public static Account getUser(Context context) {
		return getAccount(context);
	}

	public static Account getCurrentUser(Context context) {
		return getAccount(context);
	}

	public static Account getLoginUser(Context context) {
		return getAccount(context);
	}

	public static boolean isLoggedIn(Context context) {
		Account a = getAccount(context);
		// A missing id or an id of "-1" counts as logged out.
		return a != null && a.id != null && !a.id.equals("-1");
	}

	public static void saveAccount(Account a) {
		account = a;
	}

	public static void setAccount(Account a) {
		account = a;
	}

	public static void setCurrentAccount(Account a) {
		account = a;
	}

	public static void clearAccount() {
		account = null;
	}
}
