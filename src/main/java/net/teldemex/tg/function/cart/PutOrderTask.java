/*
 * Submits the chosen order settings in the background. On success it starts the payment step
 * chosen by the confirm screen's payment code. Gateway-style codes launch GatewayPayTask with the
 * order id and linker=raw, and the self code launches WalletQueryTask. kuaibillmobile and yeepay
 * each launch their own payment task. On failure the server error is shown.
 */
package net.teldemex.tg.function.cart;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.payment.KuaibillPayTask;
import net.teldemex.tg.payment.YeePayTask;
import net.teldemex.tg.service.datasource.PutOrderDataSource;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 支付页面提交订单线程(提交设定订单，跳转至对应支付)
 */
class PutOrderTask extends AsyncTask {

	/**
	 * 订单提交结果对象
	 */
	private PutOrderDataSource dataSource;

	final CartConfirmActivity activity;

	PutOrderTask(CartConfirmActivity cartconfirmactivity) {
		super();
		activity = cartconfirmactivity;
	}

	/**
	 * 后台线程，提交设定订单
	 */
	protected String submitPutOrder(List<NameValuePair>[] params) {
		List<NameValuePair> nvps = null;
		if (params.length > 0) {
			nvps = params[0];
		}
		dataSource = ApiClient.getInstance(activity.context).putCartOrder(
				nvps);
		return dataSource.code;
	}

	/**
	 * 设定订单提交结果，输出相关信息，跳转至对应支付
	 */
	protected void onPutOrderResult(String s) {
		if (s.equals("ok")) {
			// These seven codes all go to GatewayPayTask, which checks the same payment code again
			// to choose the SDK or web page.
			if ((activity.payment != null && "alipaymobile".equals(activity.payment.code))
					|| "unionpaymobile".equals(activity.payment.code)
					|| "lianlianpay".equals(activity.payment.code)
					|| "allinpay".equals(activity.payment.code)
					|| "alipaymobile2".equals(activity.payment.code)
					|| "tenpaywap".equals(activity.payment.code)
					|| "wxapppay".equals(activity.payment.code)) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("order",
						activity.order.orderid));
				// linker=raw is sent only on this path, and GatewayPayTask passes the returned
				// linker on to the flow it chooses.
				params.add(new BasicNameValuePair("linker", "raw"));
				GatewayPayTask myGatewayTask = new GatewayPayTask(
						activity);
				myGatewayTask.execute(new List[] { params });
			} else if ((activity.payment != null && "self"
					.equals(activity.payment.code)) || "".equals(activity.payment.code)) {
				// Wallet payment needs no gateway data; WalletQueryTask checks the trade status
				// directly.
				WalletQueryTask queryTask = new WalletQueryTask(
						activity);
				queryTask.execute(new Void[] {});
			} else if ("kuaibillmobile".equals(activity.payment.code)) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("order",
						activity.order.orderid));
				// KuaibillPayTask also receives the pay button and the order id itself.
				KuaibillPayTask myGatewayTask = new KuaibillPayTask(
						activity, activity.payButton, activity.order.orderid);
				myGatewayTask.execute(new List[] { params });
			} else if ("yeepay".equals(activity.payment.code)) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("order",
						activity.order.orderid));
				// paymentType, set by the card type dialog to mobile_debit or mobile_credit, is
				// sent as site and also picks the task's display name.
				params.add(new BasicNameValuePair("site", activity.paymentType));
				String name = activity.paymentType.equals("mobile_debit") ? ""
						: "易宝信用卡支付";
				YeePayTask yeePayTask = new YeePayTask(activity,
						name);
				yeePayTask.execute(new List[] { params });
			} else if ("".equals(activity.payment.code)) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("order",
						activity.order.orderid));
				GatewayPayTask myGatewayTask = new GatewayPayTask(
						activity);
				myGatewayTask.execute(new List[] { params });
			}
		} else {
			ErrorMessages err = new ErrorMessages();
			String errmsg = err.getMessage(dataSource.errcode);
			AppUtils.showMessageFor(activity.context, errmsg, Toast.LENGTH_SHORT);
			// Progress is hidden only on failure here. On success it stays up and is left to the
			// task just started.
			activity.hideProgress();
		}
	}

	/**
	 * 后台提交设定订单
	 */
	@Override
	protected Object doInBackground(Object[] aobj) {
		return submitPutOrder((List[]) aobj);
	}

	@Override
	protected void onPostExecute(Object result) {
		onPutOrderResult((String) result);
	}
}
