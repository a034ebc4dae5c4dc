package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.OrderDataSource;
import net.teldemex.tg.service.model.PhysicalAttrSub;

import org.apache.http.NameValuePair;

/**
 * Creates the order of the order page (params product, cuts, amount[, attrs]) and opens the
 * confirm page with the order, the deal and the chosen attributes ("不选择" left out). The confirm
 * page pays it with SubmitOrderTask.
 */
class CreateOrderTask extends AsyncTask<List<NameValuePair>, Void, String> {

	final SubmitOrderActivity activity;
	private OrderDataSource response;

	CreateOrderTask(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		// Without a list the call gets null instead of throwing on params[0].
		response = ApiClient.getInstance(activity).createOrder(params.length > 0 ? params[0] : null);
		return response.code;
	}

	@Override
	protected void onPostExecute(String result) {
		// The progress is hidden before either branch, so an error toast never sits under the
		// spinner.
		activity.hideProgress();
		// A code of "ok" is not enough on its own; an answer without an order is treated as an
		// error.
		if (result.equals("ok") && response.order != null) {
			ArrayList<PhysicalAttrSub> attrs = new ArrayList<PhysicalAttrSub>();
			for (PhysicalAttrSub sub : activity.selectedAttrs.values()) {
				// "-1" is the id of the "不选择" choice, which the confirm page does not list.
				if (!"-1".equals(sub.id)) {
					attrs.add(sub);
				}
			}
			AppUtils.openConfirmOrder(activity, response.order, activity.deal, attrs);
		} else {
			AppUtils.showMessageFor(activity, new ErrorMessages().getMessage(response.errcode), Toast.LENGTH_SHORT);
		}
	}
}
