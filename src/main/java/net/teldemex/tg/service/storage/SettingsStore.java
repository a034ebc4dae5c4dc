/*
 * Keeps client settings in the app's default SharedPreferences. The token and the logged-in
 * account are stored there, the account as Jackson JSON. City, company, category and sort-key
 * values are not stored here. They are handed to, or read from, the TeldeMexApplication the store
 * was built with. Callers use one process-wide instance from getInstance. release drops that
 * instance, and the next getInstance builds a new one over the same preferences.
 */
package net.teldemex.tg.service.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;

import net.teldemex.groupbuy.TeldeMexApplication;
import net.teldemex.tg.service.model.Account;
import net.teldemex.tg.service.model.Catagory;
import net.teldemex.tg.service.model.City;
import net.teldemex.tg.service.model.Company;
import net.teldemex.tg.service.model.SortKey;

/**
 * 客户端设置：token、城市、已登录账户，存于默认 SharedPreferences（与 TeldeMexApplication 同一份）。
 */
public class SettingsStore {

	/**
	 * The one shared instance. It is null until the first getInstance call and again after
	 * release.
	 */
	private static SettingsStore instance;
	private Context context;
	private SharedPreferences prefs;

	/**
	 * Keeps only the application context, which app() later casts to TeldeMexApplication. The
	 * process's Application must therefore be that class.
	 */
	public SettingsStore(Context context) {
		this.context = context.getApplicationContext();
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	/**
	 * Synchronized so concurrent first calls create only one store. The context argument is used
	 * only on that first call.
	 */
	public static synchronized SettingsStore getInstance(Context context) {
		if (instance == null) {
			instance = new SettingsStore(context);
		}
		return instance;
	}

	public String getToken() {
		// Null until a token has been saved.
		return prefs.getString("token", null);
	}

	public void setToken(String token) {
		// apply() updates the in-memory value at once and writes it to disk in the background.
		prefs.edit().putString("token", token).apply();
	}

	public void saveToken(String token) {
		// Same as setToken.
		setToken(token);
	}

	/** 当前城市 id：刚选的城市（TeldeMexApplication.getCityId），未选时为存下的 "myCityId" */
	public String getCity() {
		return app().getCityId();
	}

	public void saveAccount(Account account) {
		try {
			// Jackson turns the account into a JSON string stored under "account". If
			// serialization throws, the stack trace is printed and the earlier value is left in
			// place.
			prefs.edit().putString("account", new ObjectMapper().writeValueAsString(account)).apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Account getSavedAccount() {
		String json = prefs.getString("account", null);
		try {
			// Returns null both when nothing is stored and when the stored JSON cannot be read
			// back as an Account.
			return json == null ? null : new ObjectMapper().readValue(json, Account.class);
		} catch (Exception e) {
			return null;
		}
	}

	/** 退出登录：清除已保存的账户（token 保留） */
	public void clearSession() {
		prefs.edit().remove("account").apply();
	}

	public void save() {
		// Commits an editor that has no changes of its own, so no key is added or removed here.
		prefs.edit().commit();
	}

	public void release() {
		// Calls save() before clearing the instance.
		save();
		// Only the reference is dropped. The preferences keep their contents, so a later
		// getInstance sees the same token and account.
		instance = null;
	}

	public void saveCity(City city) {
		// The city is held by the application object, not written to these preferences by this
		// class.
		app().setCity(city);
	}

	public void saveCompany(Company company) {
		app().setCompany(company);
	}

	public void saveCatagoryList(ArrayList<Catagory> list) {
		// Like saveCity, this passes the value straight to the application.
		app().setCategories(list);
	}

	public void saveSortKeyList(ArrayList<SortKey> list) {
		app().setSortKeys(list);
	}

	private TeldeMexApplication app() {
		return (TeldeMexApplication) context;
	}
}
