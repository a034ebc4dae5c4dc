/*
 * Handles phone verification and prize participation, lists prizes and their results, and draws
 * the lottery. Each is a BaseRepository form POST to one ApiUrls route, parsed into a new
 * DataSource. The first three methods build their own form from plain string arguments with
 * params. The rest post the caller's list unchanged.
 */
package net.teldemex.tg.service.repository;

import android.content.Context;

import java.util.List;

import net.teldemex.tg.service.datasource.CheckSmsCodeDataSource;
import net.teldemex.tg.service.datasource.GetVerifyPhoneCodeDataSource;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;
import net.teldemex.tg.service.datasource.ParticipatePrizeDataSource;
import net.teldemex.tg.service.datasource.PrizeListDataSource;
import net.teldemex.tg.service.datasource.PrizeResultDataSource;
import net.teldemex.tg.service.datasource.YungouListDataSource;
import net.teldemex.tg.service.datasource.YungouResultDataSource;

import org.apache.http.NameValuePair;

/**
 * Keeps no state between calls. For example, the phone number sent to requestVerifyCode must be
 * passed again to verifySmsCode.
 */
public class PrizeRepository extends BaseRepository {

	public PrizeRepository(Context context) {
		super(context);
	}

	public GetVerifyPhoneCodeDataSource requestVerifyCode(String phone) {
		// Sends a single field, "phone". The code the server issues is then checked by
		// verifySmsCode.
		return call(urls.getVerifyCodeUrl(), params("phone", phone), new GetVerifyPhoneCodeDataSource());
	}

	public CheckSmsCodeDataSource verifySmsCode(String phone, String code) {
		// Builds the form from two fields: phone=<phone>, code=<code>.
		return call(urls.getCheckVerifyCodeUrl(), params("phone", phone, "code", code), new CheckSmsCodeDataSource());
	}

	public ParticipatePrizeDataSource participatePrize(String pid) {
		// Sends only "pid" to the prize-init route, as one pair.
		return call(urls.getPrizeInitUrl(), params("pid", pid), new ParticipatePrizeDataSource());
	}

	public PrizeListDataSource fetchPrizeList(List<NameValuePair> params) {
		// This and every method below post the caller's params unchanged.
		return call(urls.getPrizeListUrl(), params, new PrizeListDataSource());
	}

	public PrizeResultDataSource fetchPrizeResult(List<NameValuePair> params) {
		return call(urls.getPrizeResultUrl(), params, new PrizeResultDataSource());
	}

	public YungouListDataSource fetchYungouList(List<NameValuePair> params) {
		// The Yungou list and result calls mirror the prize list and result calls, but each uses
		// its own route and DataSource.
		return call(urls.getYungouListUrl(), params, new YungouListDataSource());
	}

	public YungouResultDataSource fetchYungouResult(List<NameValuePair> params) {
		return call(urls.getYungouResultUrl(), params, new YungouResultDataSource());
	}

	public OnlyResultDataSource drawLottery(List<NameValuePair> params) {
		// The lottery route's reply is parsed into an OnlyResultDataSource.
		return call(urls.getLotteryUrl(), params, new OnlyResultDataSource());
	}
}
