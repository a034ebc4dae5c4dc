/*
 * Posts an order form through createCartOrder on a background thread. Back on the UI thread, it
 * opens CartConfirmActivity with the new order, the activity's cartList and attrsByProduct, or
 * shows a network or error-code toast. The progress indicator is hidden after whichever branch
 * runs.
 */
package net.teldemex.tg.function.cart;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.OrderDataSource;

import org.apache.http.NameValuePair;

class OrderSubmitTask extends AsyncTask {

	final CartSettleActivity activity;

	/**
	 * The full response is kept so onSubmitResult can read the order or errcode after only the
	 * code string is passed on.
	 */
	private OrderDataSource result;

	OrderSubmitTask(CartSettleActivity activity) {
		this.activity = activity;
	}

	protected String submitOrder(List<NameValuePair>... nameValuePairs) {

		List<NameValuePair> formData = null;

		if (nameValuePairs.length > 0) {
			formData = nameValuePairs[0];
		}

		result = ApiClient.getInstance(activity).createCartOrder(formData);

		return result.code;
	}

	protected void onSubmitResult(String result) {

		// An "ok" code with no order falls to the last branch and shows the message for errcode.
		if (result.equals("ok") && this.result.order != null) {

			Intent intent = new Intent(activity, CartConfirmActivity.class);
			intent.putExtra("net.teldemex.tg.intent.extra.ORDER", this.result.order);
			intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DATA", activity.cartList);
			intent.putExtra("net.teldemex.tg.intent.extra.TYPE",
					activity.attrsByProduct);
			activity.startActivity(intent);

		} else if (result.equals("server.netover")) {
			AppUtils.showResToast(activity, R.string.error_netover,
					Toast.LENGTH_SHORT);

		} else {

			ErrorMessages errorMessages = new ErrorMessages();
			AppUtils.showMessageFor(activity, errorMessages
					.getMessage(this.result.errcode), Toast.LENGTH_SHORT);

		}

		activity.hideProgress();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return submitOrder((List<NameValuePair>[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onSubmitResult((String) result);
	}
}
