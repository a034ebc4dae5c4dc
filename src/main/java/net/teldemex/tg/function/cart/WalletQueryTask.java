/*
 * Checks an order's trade status after a wallet payment and closes the confirm screen once the
 * trade counts as paid. queryWallet fetches the status for the order id in the background.
 * onWalletResult accepts an ok code together with TRADE_FINISHED or WAIT_SELLER_SEND_GOODS. In its
 * main branch it deducts the order total plus freight from the cached account money, saves the
 * account, and opens the pay result screen before finishing. Any other result shows the server
 * error and keeps the screen open.
 */
package net.teldemex.tg.function.cart;

import android.os.AsyncTask;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.WalletDataSource;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 余额支付线程(查询订单交易状态,更新余额，提示)
 */
class WalletQueryTask extends AsyncTask {

	/**
	 * 钱包（账户余额）数据对象(交易状态)
	 */
	private WalletDataSource walletSource;

	final CartConfirmActivity activity;

	WalletQueryTask(CartConfirmActivity cartconfirmactivity) {
		super();
		activity = cartconfirmactivity;
	}

	/**
	 * 后台线程，查询订单交易状态
	 */
	protected String queryWallet(Void avoid[]) {
		String code = null;
		if ("".equals(activity.payment.code)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("order", activity.order.orderid));
			walletSource = ApiClient
					.getInstance(activity.context)
					.fetchWallet(activity.order.orderid);
			code = walletSource.code;
		} else {
			walletSource = ApiClient
					.getInstance(activity.context).fetchWallet(
							activity.order.orderid);
			code = walletSource.code;
		}
		return code;
	}

	/**
	 * 交易状态查询结果,更新余额，提示
	 */
	protected void onWalletResult(String s) {
		// Both statuses count as paid. An ok code with any other status falls to the error branch,
		// which looks up errcode.
		if (s.equals("ok")
				&& (walletSource.wallet.status.equals("TRADE_FINISHED") || walletSource.wallet.status
						.equals("WAIT_SELLER_SEND_GOODS"))) {
			if ("".equals(activity.payment.code)) {
				activity.startPayResult(
						activity.context,
						8, null);
			} else {
				// Example: money 100.00, totalprice 30.5 and freight 5 gives 64.5. The value is
				// stored through doubleValue, so trailing zeros are dropped.
				AccountHelper
						.getAccount(activity.context).money = ""
						+ new BigDecimal(
								AccountHelper.getAccount(
										activity.context).money).subtract(
								new BigDecimal(activity.order.totalprice)
										.add(new BigDecimal(
												activity.freight)))
								.doubleValue();
				ApiClient
						.getInstance(activity.context).saveAccount(
								AccountHelper
										.getAccount(activity.context));
				activity.startPayResult(activity.context,
						0, null);
			}
			// The confirm screen closes only on a paid status.
			activity.finish();
		} else {
			ErrorMessages err = new ErrorMessages();
			String errmsg = err.getMessage(walletSource.errcode);
			AppUtils.showMessageFor(activity.context, errmsg, Toast.LENGTH_SHORT);
		}
		// Progress is hidden on both branches, including after finish.
		activity.hideProgress();
	}

	/**
	 * 后台查询订单交易状态
	 */
	@Override
	protected Object doInBackground(Object[] aobj) {
		return queryWallet((Void[]) aobj);
	}

	@Override
	protected void onPostExecute(Object obj) {
		onWalletResult((String) obj);
	}
}
