/*
 * Sends a cart change form to removeFromCart on a background thread. Back on the UI thread, it
 * applies the same change to the activity's cartList and refreshes its adapter, or shows an error
 * toast. The position and changeType given to the constructor must match the form, since only they
 * decide the local edit.
 */
package net.teldemex.tg.function.cart;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;

import org.apache.http.NameValuePair;

class CartUpdateTask extends AsyncTask {

	final CartListActivity activity;

	private Context context;

	/**
	 * The full response is kept from the background call so onUpdateResult can read errcode on
	 * failure.
	 */
	private OnlyResultDataSource result;

	private int position;

	private String changeType;

	public CartUpdateTask(CartListActivity activity, Context context,
			int position, String changeType) {
		this.activity = activity;
		this.context = context;
		this.position = position;
		this.changeType = changeType;
	}

	protected String submitUpdate(List<NameValuePair>... nameValuePairs) {

		List<NameValuePair> formData = null;

		// Only the first list is sent; with none, the form is null.
		if (nameValuePairs.length > 0) {

			formData = nameValuePairs[0];

		}

		result = ApiClient.getInstance(context).removeFromCart(formData);

		return result.code;
	}

	protected void onUpdateResult(String result) {
		activity.hideProgress();
		if (result.equals("ok")) {
			// "1" decreases the quantity by one, anything else removes the item
			if (changeType.equals("1")) {
				activity.cartList.listCart.get(position).num--;
			} else {
				activity.cartList.listCart.remove(position);
			}
			// Passing the list back and notifying redraws the rows, and getCount then picks up a
			// removal.
			activity.adapter2.setCartList(activity.cartList);
			activity.adapter2.notifyDataSetChanged();
		} else if (result.equals("server.netover")) {
			AppUtils.showResToast(context, R.string.error_netover,
					Toast.LENGTH_SHORT);

		} else {

			ErrorMessages errorMessages = new ErrorMessages();

			AppUtils.showMessageFor(context,
					errorMessages.getMessage(this.result.errcode),
					Toast.LENGTH_SHORT);

		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return submitUpdate((List<NameValuePair>[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onUpdateResult((String) result);
	}

}
