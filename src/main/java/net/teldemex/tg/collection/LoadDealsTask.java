/*
 * Runs one load of collected deals off the UI thread and applies the result to
 * CollectionListActivity. onPreExecute hides the empty view and blocks further loads.
 * doInBackground fetches through ApiClient and keeps the data source in a field. onPostExecute
 * turns its status code into a new or merged list, a toast or an error message, then calls
 * onRefreshComplete, which unblocks loading.
 */
package net.teldemex.tg.collection;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.service.datasource.DealsDataSource;
import net.teldemex.tg.service.model.DealList;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;

import org.apache.http.NameValuePair;

class LoadDealsTask extends AsyncTask {

	/**
	 * Set on the background thread and read in handleResult on the UI thread after doInBackground
	 * has returned.
	 */
	private DealsDataSource dataSource;
	final CollectionListActivity activity;

	LoadDealsTask(CollectionListActivity activity) {
		this.activity = activity;
	}

	protected String fetchDeals(List<NameValuePair>... paramsList) {

		final ApiClient client = ApiClient.getInstance(activity);
		dataSource = client.fetchDeals();
		return dataSource.code;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchDeals((List[]) params);
	}

	@Override
	protected void onPreExecute() {
		showLoading();
	}

	@Override
	protected void onCancelled() {
		// A cancelled load still resets the flags and pull-to-refresh state.
		activity.onRefreshComplete();
	}

	protected void showLoading() {
  		activity.emptyView.setVisibility(View.GONE);
		activity.loadEnabled = false;
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	protected void handleResult(String result) {

		// The result is the data source's code; "ok" means the fetched list is usable.
		if (result.equals("ok")) {
			// A page load onto a non-empty list merges; a refresh, or a load onto an empty list,
			// takes the fetched list as it is.
			if (activity.dealList != null && activity.dealList.listDeal.size() >= 1&& !activity.isRefreshing) {

				final DealList moreList = dataSource.dealList;
				// Shown deals go before the new page, e.g. 10 shown plus 10 fetched gives 20 with
				// the old ones first, and the fetched list's page counters are kept.
				moreList.listDeal.addAll(0, activity.dealList.listDeal);
 				activity.dealList = moreList;
				
				if (activity.dealList.listDeal.size() < 1) {

					activity.clearDealsIfRefreshing(); 
					activity.emptyView.setVisibility(View.VISIBLE);
				}
				
 			} else {
 				activity.dealList = dataSource.dealList;
			}
			
 			activity.adapter.setDealList(activity.dealList);
		} else if (result.equals("server.netover")) {
			activity.clearDealsIfRefreshing(); 
			AppUtils.showResToast(activity, R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {

			// Any other code is shown as the message found for the data source's errcode.
			final ErrorMessages errs = new ErrorMessages();
			final String msg = errs.getMessage(dataSource.errcode);
			AppUtils.showMessageFor(activity, msg, Toast.LENGTH_SHORT);
		}

		activity.onRefreshComplete();
	}
}
