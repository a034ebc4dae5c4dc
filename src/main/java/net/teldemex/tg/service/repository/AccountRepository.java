/*
 * Maps account actions to server endpoints. Each method takes one URL from urls and makes one
 * request. Methods with no parameters use get, and the rest use call with a param list. Methods
 * that take strings build that list with params from alternating name and value pairs, and the
 * others pass the caller's list through unchanged. Every method hands the base class a new data
 * source of the result type and returns it, so no result object is shared between calls.
 */
package net.teldemex.tg.service.repository;

import android.content.Context;

import java.util.List;

import net.teldemex.tg.service.datasource.AccountDataSource;
import net.teldemex.tg.service.datasource.ConsigneesDataSource;
import net.teldemex.tg.service.datasource.DealsDataSource;
import net.teldemex.tg.service.datasource.LoginDataSource;
import net.teldemex.tg.service.datasource.LogoutDataSource;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;
import net.teldemex.tg.service.datasource.OperaAddressDataSource;
import net.teldemex.tg.service.datasource.RegisterDataSource;
import net.teldemex.tg.service.datasource.SetPhoneDataSource;
import net.teldemex.tg.service.datasource.TokenDataSource;

import org.apache.http.NameValuePair;

public class AccountRepository extends BaseRepository {

	public AccountRepository(Context context) {
		super(context);
	}

	public TokenDataSource fetchToken() {
		// A plain get with no params; the token comes back in the returned TokenDataSource.
		return get(urls.getTokenUrl(), new TokenDataSource());
	}

	public LoginDataSource login(String username, String password) {
		// The pairs go in the order username, then password.
		return call(urls.getLoginUrl(), params("username", username, "password", password), new LoginDataSource());
	}

	public RegisterDataSource register(String username, String password, String phone, String email, String invite) {
		// Five pairs in a fixed order: username, password, phone, email, invite.
		return call(urls.getRegisterUrl(), params("username", username, "password", password, "phone", phone, "email", email, "invite", invite), new RegisterDataSource());
	}

	public RegisterDataSource registerByPhone(List<NameValuePair> params) {
		return call(urls.getRegisterPhoneUrl(), params, new RegisterDataSource());
	}

	public LoginDataSource quickSignIn(List<NameValuePair> params) {
		return call(urls.getQuickSignInUrl(), params, new LoginDataSource());
	}

	public LoginDataSource loginWithParams(List<NameValuePair> params) {
		// Sent to the Tencent login URL with whatever params the caller built, answered like an
		// ordinary login.
		return call(urls.getTencentLoginUrl(), params, new LoginDataSource());
	}

	public LoginDataSource loginWechat(List<NameValuePair> params) {
		return call(urls.getWechatLoginUrl(), params, new LoginDataSource());
	}

	public LogoutDataSource logout() {
		return get(urls.getLogoutUrl(), new LogoutDataSource());
	}

	public SetPhoneDataSource bindPhone(String phone) {
		return call(urls.getPhoneBindUrl(), params("phone", phone), new SetPhoneDataSource());
	}

	public AccountDataSource getAccount() {
		return get(urls.getMemberInfoUrl(), new AccountDataSource());
	}

	public OnlyResultDataSource fetchAccountResult(List<NameValuePair> params) {
		return call(urls.getSigninUrl(), params, new OnlyResultDataSource());
	}

	public OnlyResultDataSource updateAccount(List<NameValuePair> params) {
		return call(urls.getUpdatePasswordUrl(), params, new OnlyResultDataSource());
	}

	public OnlyResultDataSource updateProfile(List<NameValuePair> params) {
		return call(urls.getVerifySendUrl(), params, new OnlyResultDataSource());
	}

	public DealsDataSource fetchDeals() {
		// Sends no params, but goes through call like the posting methods rather than through get.
		return call(urls.getFavoriteListUrl(), null, new DealsDataSource());
	}

	public ConsigneesDataSource fetchConsignees(List<NameValuePair> params) {
		return call(urls.getAddressListUrl(), params, new ConsigneesDataSource());
	}

	public OperaAddressDataSource fetchOperaAddress(List<NameValuePair> params) {
		return call(urls.getAddressSaveUrl(), params, new OperaAddressDataSource());
	}

	public OperaAddressDataSource fetchOperaAddressList(List<NameValuePair> params) {
		// Goes to the address-delete URL with the caller's params and answers with the same data
		// source type as the save call above.
		return call(urls.getAddressDeleteUrl(), params, new OperaAddressDataSource());
	}
}
