// Stands in for the hand-off to the Kuaibill (99bill) mobile pay plug-in, which is not part of the app: the pay data is fetched, then the payment ends as cancelled.
package net.teldemex.tg.payment;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.Toast;

import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.KuaiBillDataSource;

import org.apache.http.NameValuePair;

/**
 * Fetches the Kuaibill pay data for an order (param order) with the pay button disabled. The
 * caller's progress dialog is closed here. Without the plug-in the order stays unpaid.
 */
public class KuaibillPayTask extends AsyncTask<List<NameValuePair>, Void, String> {

	private final Activity activity;
	private final Button payButton;
	private final String orderId;
	private KuaiBillDataSource dataSource;

	public KuaibillPayTask(Activity activity, Button payButton, String orderId) {
		this.activity = activity;
		this.payButton = payButton;
		this.orderId = orderId;
	}

	@Override
	protected void onPreExecute() {
		payButton.setEnabled(false);
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		// An execute() with no list sends null params.
		dataSource = ApiClient.getInstance(activity).fetchKuaiBill(params.length > 0 ? params[0] : null);
		return dataSource.code;
	}

	@Override
	protected void onPostExecute(String result) {
		// Re-enabled on every outcome, ok or error.
		payButton.setEnabled(true);
		// Only a BaseActivity has a progress dialog to close.
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).hideProgress();
		}
		// An ok fetch still reports this order's payment as cancelled; any other code shows the
		// mapped error.
		if (result.equals("ok")) {
			AppUtils.showMessageFor(activity, "订单" + orderId + "支付已取消", Toast.LENGTH_SHORT);
		} else {
			AppUtils.showMessageFor(activity, new ErrorMessages().getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
		}
	}
}
