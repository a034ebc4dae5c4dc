/*
 * Asks the server through ApiClient.verifyOrder whether a payment went through and shows the
 * answer on RechargeResultActivity. A progress dialog with a fixed message is shown before the
 * request, and checkPayResult keeps the response data source in a field. handlePayResult then sets
 * the label and icon from it and hides the progress.
 */
package net.teldemex.tg.function.account;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.VerifyDataSource;

import org.apache.http.NameValuePair;

/**
 * 查询支付结果
 */
class PayResultTask extends AsyncTask {
	private VerifyDataSource dataSource;

	PayResultTask(RechargeResultActivity activity) {
		this.activity = activity;
	}

	final RechargeResultActivity activity;

	@SuppressWarnings("unchecked")
	protected String checkPayResult(List<NameValuePair>... param) {

		List<NameValuePair> args = null;
		if (param.length > 0) {
			args = param[0];
		}

		dataSource = ApiClient.getInstance(activity).verifyOrder(args);
		return dataSource.code;
	}

	protected void handlePayResult(String result) {
		// A code of "ok" only means the query itself worked. The payment status is then read from
		// dataSource.result, where only "TRADE_OK" counts as paid.
		if (result.equals("ok")) {
			activity.container.setVisibility(View.VISIBLE);

			if (dataSource.result.equals("TRADE_OK")) {
				activity.label.setText("支付成功");
			} else {
				activity.label.setText("支付失败");
				activity.icon.setBackgroundResource(R.drawable.ic_payresult_fail);
			}
		} else {
			// When the query fails, the container's visibility is left as it was, while the label
			// and the failure icon are still set.
			ErrorMessages errorMessages = new ErrorMessages();
			AppUtils.showMessageFor(activity, errorMessages.getMessage(dataSource.errcode),
					Toast.LENGTH_SHORT);
			activity.label.setText("获取支付结果失败");
			activity.icon.setBackgroundResource(R.drawable.ic_payresult_fail);
		}
		// Runs after either branch, so the progress is hidden whatever the outcome.
		activity.hideProgress();
	}

	// 后台运行
	@Override
	protected Object doInBackground(Object[] params) {
		return checkPayResult((List<NameValuePair>[]) params);
	}

	// 运行后操作
	@Override
	protected void onPostExecute(Object result) {
		handlePayResult((String) result);
	}

	// 运行前操作
	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("正在检测支付结果，请稍后");
	}

}
