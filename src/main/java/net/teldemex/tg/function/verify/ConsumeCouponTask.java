/*
 * Consumes a coupon off the main thread. doInBackground asks ApiClient to scan the given number
 * and password, keeps the reply in dataSource and returns its code. onPostExecute then runs on the
 * main thread and cancels the calling activity's progress dialog. It then either opens the result
 * screen and closes that activity with RESULT_OK, or shows a network or error-code message.
 */
package net.teldemex.tg.function.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.QrCpScanDataSource;

class ConsumeCouponTask extends AsyncTask<Void, Integer, String> {
	final VerifyCouponResultActivity activity;
	/**
	 * Written in the background step and read in handleResult; AsyncTask makes the write visible
	 * to onPostExecute.
	 */
	private QrCpScanDataSource dataSource;
	private Context context;
	private String couponNumber;
	private String password;

	public ConsumeCouponTask(VerifyCouponResultActivity verifyCouponResultActivity, Context context, String couponNumber, String password) {
		this.activity = verifyCouponResultActivity;
		this.context = context;
		this.couponNumber = couponNumber;
		this.password = password;
	}

	protected String requestConsume(Void... params) {
		dataSource = ApiClient.getInstance(context).scanQrCode(couponNumber, password);
		return dataSource.code;
	}

	protected void handleResult(String result) {
		activity.progressDialog.cancel();
		// A code of "ok" without a qrCoupon falls through to the last branch, which shows the
		// message for dataSource.errcode.
		if (result.equals("ok") && dataSource.qrCoupon != null) {
			Intent intent = new Intent(context,
					ConsumeCouponResultActivity.class);
			activity.startActivity(intent);

			Intent intent2 = new Intent(context,
					VerifyCouponActivity.class);
			activity.setResult(Activity.RESULT_OK, intent2);
			activity.finish();
		} else if (result.equals("server.netover")) {
			AppUtils.showResToast(context, R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {
			ErrorMessages errorMsg = new ErrorMessages();
			AppUtils.showMessageFor(context, errorMsg.getMessage(dataSource.errcode),
					Toast.LENGTH_SHORT);
		}

	}

	@Override
	protected String doInBackground(Void... params) {
		return requestConsume(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

}
