/*
 * Sends an add-favorite request to ApiClient on a background thread, then handles the returned
 * code on the UI thread. On "ok" it marks the deal as a favorite in both the activity and its deal
 * object, broadcasts the change and sets a result on the activity. "server.netover" shows a
 * network toast, and any other code is mapped from the response's errcode to a message.
 */
package net.teldemex.tg.function.deal;

import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;

import org.apache.http.NameValuePair;

class CollectDealTask extends AsyncTask<List<NameValuePair>, Void, String> {
	final DealDetailActivity activity;

	/**
	 * Kept from doInBackground so the error branch can read errcode from the same response whose
	 * code it was handed.
	 */
	private OnlyResultDataSource result;

	CollectDealTask(DealDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		// Only the first parameter list is used; with no arguments the request is sent with null
		// parameters.
		List<NameValuePair> reqParams = params.length > 0 ? params[0] : null;
		result = ApiClient.getInstance(activity).addFavorite(reqParams);
		return result.code;
	}

	@Override
	protected void onPostExecute(final String result) {
		onCollectResult(result);
	}

	protected void onCollectResult(String code) {
		if (code.equals("ok")) {
			AppUtils.showMessageFor(activity, activity.getString(R.string.analyse_collect_success), Toast.LENGTH_LONG);
			activity.setFavorite(true);
			activity.deal.favorite = true;

			activity.broadcastCollectionChange(activity.deal.favorite);

			activity.setResult(0, activity.getIntent());
		} else if (code.equals("server.netover")) {
			AppUtils.showResToast(activity, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			// Here result is the stored response field, not the code string that onPostExecute
			// received.
			ErrorMessages em = new ErrorMessages();
			AppUtils.showMessageFor(activity, em.getMessage(result.errcode), Toast.LENGTH_SHORT);
		}
	}

}
