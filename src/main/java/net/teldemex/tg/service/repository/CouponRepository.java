/*
 * Checks coupons and fetches coupon lists and coupon details through BaseRepository form POSTs.
 * Each method pairs one ApiUrls route with a new DataSource and returns it once the response is
 * parsed.
 */
package net.teldemex.tg.service.repository;

import android.content.Context;

import java.util.List;

import net.teldemex.tg.service.datasource.CouponInfoDataSource;
import net.teldemex.tg.service.datasource.CouponsDataSource;
import net.teldemex.tg.service.datasource.QrCpScanDataSource;

import org.apache.http.NameValuePair;

public class CouponRepository extends BaseRepository {

	public CouponRepository(Context context) {
		super(context);
	}

	public QrCpScanDataSource scanQrCode(String number, String password) {
		// The only method here that builds its own form body: the number and password arguments
		// become the two fields "number" and "password".
		return call(urls.getCheckCouponUrl(), params("number", number, "password", password), new QrCpScanDataSource());
	}

	public CouponsDataSource fetchCoupons(List<NameValuePair> params) {
		// The caller's params are posted as they are.
		return call(urls.getCouponListUrl(), params, new CouponsDataSource());
	}

	public CouponInfoDataSource fetchCouponInfo(List<NameValuePair> params) {
		return call(urls.getCouponInfoUrl(), params, new CouponInfoDataSource());
	}
}
