/*
 * Loads a page of the user's yungou orders off the UI thread and merges it into MyYungouActivity's
 * list. fetchList stores the data source in a field, and handleResult reads that field on the UI
 * thread, so doInBackground must finish before onPostExecute. Each run disables loading first and
 * calls finishLoading on every completion path, whether it succeeds, fails or is cancelled.
 */
package net.teldemex.tg.function.yungou;

import android.os.AsyncTask;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.YungouListDataSource;
import net.teldemex.tg.service.model.YungouList;

import org.apache.http.NameValuePair;

class LoadYungouListTask extends AsyncTask<List<NameValuePair>, Void, String> {
	final MyYungouActivity activity;
	private YungouListDataSource listDataSource;
	LoadYungouListTask(MyYungouActivity activity) {
		this.activity = activity;
	}

	protected String fetchList(List<NameValuePair>... parmsList) {
		// Only the first parameter list is used; with none passed, the client gets null.
		List<NameValuePair> params = null;
		if (parmsList.length > 0) {
			params = parmsList[0];
		}
		ApiClient client = ApiClient.getInstance(activity.context);
		listDataSource = client.fetchYungouList(params);
		return listDataSource.code;
	}

	protected void handleResult(String error) {
		if (error.equals("ok")) {
			if (activity.yungouList == null
					|| activity.yungouList.listYungou.size() < 1
					|| activity.loading) {
				activity.yungouList = listDataSource.yungouList;
			} else {
				// When appending, the new page keeps its own paging fields and the existing items
				// go in front, e.g. 10 held plus 10 fetched gives 20 with the old ones first.
				YungouList newList = listDataSource.yungouList;
				newList.listYungou.addAll(0, activity.yungouList.listYungou);
				activity.yungouList = newList;
			}
			activity.adapter3.setYungouList(activity.yungouList);
		} else if (error.equals("server.netover")) {
			AppUtils.showResToast(activity.context,
					R.string.error_netover, 0);
		} else {
			ErrorMessages m = new ErrorMessages();
			AppUtils.showMessageFor(activity.context,
					m.getMessage(listDataSource.errcode),
					0);
		}
		activity.finishLoading();

	}

	@Override
	protected void onPreExecute() {
		activity.disableLoading();
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		return fetchList(params);
	}

	@Override
	protected void onPostExecute(String error) {
		handleResult(error);
	}

	@Override
	protected void onCancelled() {
		activity.finishLoading();
	}


}
