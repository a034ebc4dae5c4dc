/*
 * Asks the server for the data needed to pay an order, then starts the payment flow that matches
 * the confirm screen's payment code. fetchGatewayData stores the response in dataSource, which
 * AlipayPayThread later reads through this task. On ok, the code picks the Alipay thread, the
 * UnionPay plugin, the lianlian payer, the allinpay helper, a web dialog activity, or a WeChat pay
 * request. Most routes pass dataSource.linker. A code that matches no branch only hides progress,
 * which happens after every result.
 */
package net.teldemex.tg.function.cart;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.payment.ICBCWebDialog;
import net.teldemex.tg.payment.MobileSecurePayer;
import net.teldemex.tg.payment.YeePayWebDialog;
import net.teldemex.tg.service.datasource.GatewayDataSource;

import org.apache.http.NameValuePair;

/**
 * 提交支付宝、银联等网上支付请求任务（发送请求，获得支付必要数据（跳转url））
 */
class GatewayPayTask extends AsyncTask {

	/**
	 * 返回访问地址，支付参数数据对象，微信App支付数据对象
	 */
	GatewayDataSource dataSource;

	final CartConfirmActivity activity;

	GatewayPayTask(CartConfirmActivity cartconfirmactivity) {
		super();
		activity = cartconfirmactivity;
	}

	/**
	 * 后台提交网上支付请求（发送请求，获得支付必要数据（跳转url））
	 */
	protected String fetchGatewayData(List<NameValuePair>[] params) {
		List<NameValuePair> nvps = null;
		if (params.length > 0) {
			nvps = params[0];
		}

		dataSource = ApiClient.getInstance(activity.context).fetchGateway(nvps);
		return dataSource.code;
	}

	protected void onGatewayResult(String s) {
		if (s.equals("ok")) {
			// Both Alipay codes share one path, and the blocking SDK call runs off the UI thread.
			if ("alipaymobile".equals(activity.payment.code)
					|| "alipaymobile2".equals(activity.payment.code)) {
				new AlipayPayThread(this).start();
			} else if ("unionpaymobile".equals(activity.payment.code)) {
				UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null,
						dataSource.linker, "");
			} else if ("lianlianpay".equals(activity.payment.code)) {
				MobileSecurePayer msp = new MobileSecurePayer();
				// The lianlian payer reports its result through the activity's orderHandler, not
				// through this task.
				msp.pay(dataSource.linker, activity.orderHandler,
						1, activity, false);
			} else if ("".equals(activity.payment.code)) {
				Intent intent = new Intent(activity.context,
						ICBCWebDialog.class);
				intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", dataSource.linker);
				activity.startActivityForResult(intent, 0);
			} else if ("allinpay".equals(activity.payment.code)) {
				com.payment.allinpay.AllinPayAssist
						.startPay(activity, dataSource.linker, "");
			} else if ("tenpaywap".equals(activity.payment.code)) {
				// The tenpaywap route loads the linker as a URL in YeePayWebDialog. It starts for
				// result with request code 0, so the outcome reaches the activity's
				// onActivityResult.
				Intent intent = new Intent(activity.context,
						YeePayWebDialog.class);
				intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", dataSource.linker);
				intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", "");
				activity.startActivityForResult(intent, 0);
			} else if ("wxapppay".equals(activity.payment.code)) {
				// Each signed field is copied from the response into PayReq. The outcome comes
				// back through the WeChat API, not through this task.
				PayReq request = new PayReq();
				request.appId = dataSource.appid;
				request.partnerId = dataSource.mch_id;
				request.prepayId = dataSource.prepayid;
				request.packageValue = dataSource.w_package;
				request.nonceStr = dataSource.nonce_str;
				request.timeStamp = dataSource.timestamp;
				request.sign = dataSource.sign;
				activity.wxApi.sendReq(request);
			}
		} else {
			// On a code other than ok, no payment starts and the server's error text is shown.
			ErrorMessages err = new ErrorMessages();
			String errmsg = err.getMessage(dataSource.errcode);
			AppUtils.showMessageFor(activity.context, errmsg, Toast.LENGTH_SHORT);
		}
		activity.hideProgress();
	}

	@Override
	protected Object doInBackground(Object[] aobj) {
		return fetchGatewayData((List[]) aobj);
	}

	@Override
	protected void onPostExecute(Object obj) {
		onGatewayResult((String) obj);
	}
}
