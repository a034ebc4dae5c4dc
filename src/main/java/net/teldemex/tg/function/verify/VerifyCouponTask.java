/*
 * Checks a coupon number and password off the main thread. doInBackground passes the first
 * name-value list to ApiClient.fetchCouponInfo, keeps the reply in dataSource and returns its
 * code. onPostExecute cancels the calling activity's dialog and acts on the code, and for "ok"
 * also on the coupon's status.
 */
package net.teldemex.tg.function.verify;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.CouponInfoDataSource;

import org.apache.http.NameValuePair;

class VerifyCouponTask extends AsyncTask<List<NameValuePair>, Integer, String> {
	final VerifyCouponActivity activity;
	private CouponInfoDataSource dataSource;
	private Context context;

	public VerifyCouponTask(VerifyCouponActivity verifyCouponActivity,
			Context context) {
		this.activity = verifyCouponActivity;
		this.context = context;
	}

	protected String requestCoupon(List<NameValuePair>... listParams) {
		List<NameValuePair> nvPairs = null;
		// With no list passed, fetchCouponInfo is called with null.
		if (listParams.length > 0)
			nvPairs = (List<NameValuePair>) listParams[0];

		dataSource = ApiClient.getInstance(context).fetchCouponInfo(nvPairs);
		return dataSource.code;
	}

	protected void handleResult(String result) {
		activity.verifyProgressDialog.cancel();
		if (result.equals("ok")) {
			// Only status "0" opens the confirmation screen, using request code 0 so that
			// VerifyCouponActivity's onActivityResult clears the fields when it closes. Status "1"
			// shows the use time, "2" and "3" show expired and invalid notices, and any other
			// status shows nothing.
			if (dataSource.coupon.status.equals("0")) {
				Intent intent = new Intent(context,
						VerifyCouponResultActivity.class);
				intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_COUPON",
						dataSource.coupon);
				activity.startActivityForResult(intent, 0);
			} else if (dataSource.coupon.status.equals("1")) {
				AppUtils.showMessageFor(context,
						"                 团购券已使用\n使用时间:"
								+ dataSource.coupon.usetime, Toast.LENGTH_LONG);
			} else if (dataSource.coupon.status.equals("2")) {
				AppUtils.showMessageFor(context, "团购券已过期",
						Toast.LENGTH_LONG);
			} else if (dataSource.coupon.status.equals("3")) {
				AppUtils.showMessageFor(context, "团购券已失效",
						Toast.LENGTH_LONG);
			}
		} else if (result.equals("server.netover")) {
			AppUtils.showResToast(context, R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {
			// Any code other than "ok" and "server.netover" shows the message ErrorMessages gives
			// for the reply's errcode.
			ErrorMessages errorMsg = new ErrorMessages();
			AppUtils.showMessageFor(context, errorMsg.getMessage(dataSource.errcode),
					Toast.LENGTH_SHORT);
		}

	}

	@Override
	protected String doInBackground(List<NameValuePair>... listParams) {
		return requestCoupon(listParams);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}
}
