/*
 * Submits a recharge order for AccountRechargeActivity. onPreExecute shows a progress dialog;
 * submit then creates the order through ApiClient in the background and keeps the
 * RechargeOrderDatasource. handleResult reads that datasource on the UI thread. A successful order
 * is stored on the activity and sent to ConfirmRechargeOrderActivity, which is started for a
 * result; every other outcome shows an error.
 */
package net.teldemex.tg.function.account;

import android.content.Intent;
import android.os.AsyncTask;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.function.order.ConfirmRechargeOrderActivity;
import net.teldemex.tg.service.datasource.RechargeOrderDatasource;

import org.apache.http.NameValuePair;

class SubmitRechargeTask extends AsyncTask {

	final AccountRechargeActivity activity;
	private RechargeOrderDatasource rechargeDatasource;

	SubmitRechargeTask(AccountRechargeActivity activity) {
		this.activity = activity;
	}

	protected String submit(List<NameValuePair>... params) {
		List<NameValuePair> tmp = null;
		// Only the first list is used; with no argument, null is passed to createRechargeOrder.
		if (params.length > 0)
			tmp = params[0];
		rechargeDatasource = ApiClient.getInstance(activity.context)
				.createRechargeOrder(tmp);
		return rechargeDatasource.code;
	}

	protected void handleResult(String code) {
		if (code.equals("ok") && rechargeDatasource.order != null) {
			activity.order = rechargeDatasource.order;
			Intent intent = new Intent(activity.context,
					ConfirmRechargeOrderActivity.class);
			intent.putExtra("net.teldemex.tg.intent.extra.ORDER", activity.order);
			// The result of this confirmation comes back to AccountRechargeActivity under request
			// code 1.
			activity.startActivityForResult(intent,
					1);
		} else if (code.equals("server.netover")) {
			// A network-limit code gets its own toast instead of the errcode lookup.
			AppUtils.showResToast(activity.context, R.string.error_netover,
					0);
		} else {
			ErrorMessages errors = new ErrorMessages();
			AppUtils.showMessageFor(activity.context,
					errors.getMessage(rechargeDatasource.errcode), 0);
		}
		// Runs on every path, so the progress shown in onPreExecute is always followed by this
		// call.
		activity.hideProgress();
	}

	@Override
	protected Object doInBackground(Object[] objs) {
		return this.submit((List<NameValuePair>[]) objs);
	}

	@Override
	protected void onPostExecute(Object res) {
		String result = (String) res;
		this.handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		this.activity.showProgressDialog("正在提交订单");
	}
}
