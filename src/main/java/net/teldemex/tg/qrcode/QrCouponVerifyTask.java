/*
 * Checks a scanned coupon on a background thread and reports the outcome on the scanning screen.
 * doInBackground stores the server response in dataSource, and showVerifyResult reads it from
 * onPostExecute on the main thread.
 */
package net.teldemex.tg.qrcode;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.QrCpScanDataSource;
import net.teldemex.tg.service.model.PhysicalAttrSub;

class QrCouponVerifyTask extends AsyncTask<Void, Void, String> {

	final CouponQRScanning activity;
	private Context context;
	private String couponNo;
	private String verifyCode;
	private QrCpScanDataSource dataSource;

	public QrCouponVerifyTask(CouponQRScanning scanning, Context context,
			String couponNo, String verifyCode) {
		activity = scanning;
		this.context = context;
		this.couponNo = couponNo;
		this.verifyCode = verifyCode;
	}

	@Override
	protected String doInBackground(Void... params) {
		dataSource = ApiClient.getInstance(context).scanQrCode(couponNo, verifyCode);
		return dataSource.code;
	}

	@Override
	protected void onPostExecute(String code) {
		showVerifyResult(code);
	}

	protected void showVerifyResult(String code) {
		activity.verifyProgressDialog.cancel();
		// An ok code whose response has no coupon falls through to the error branch.
		if (code.equals("ok") && dataSource.qrCoupon != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(dataSource.qrCoupon.flag + "\n");
			sb.append(dataSource.qrCoupon.mutis + "份\n");
			if (dataSource.qrCoupon.dsp.size() > 0) {
				for (PhysicalAttrSub s : dataSource.qrCoupon.dsp) {
					sb.append(s.name + ",");
				}
				// Drops the comma after the last name, so names A and B end the text with A,B
				// rather than A,B followed by a comma.
				String resultStr = sb.substring(0, sb.toString().length() - 1);
				activity.showResultDialog(context.getString(R.string.scan_success),resultStr);
			}else {
				activity.showResultDialog(context.getString(R.string.scan_success), sb.toString());
			}

		} else if (code.equals("server.netover")) {
			// A network-over code only shows a toast. No result dialog opens, so the user stays on
			// the scanner.
			AppUtils.showResToast(context, R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {
			// Every other failure shows the errcode message twice, once as a toast and once in the
			// failure dialog.
			ErrorMessages em = new ErrorMessages();
			AppUtils.showMessageFor(context, em.getMessage(dataSource.errcode),
					Toast.LENGTH_SHORT);
			
			activity.showResultDialog(context.getString(R.string.scan_fail), em.getMessage(dataSource.errcode));
		}
	}
}
