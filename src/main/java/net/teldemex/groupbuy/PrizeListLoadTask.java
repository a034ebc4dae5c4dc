/*
 * Loads a page of prizes in the background for PrizeListActivity and merges it into the activity's
 * list on the UI thread. The loading indicator is shown before the request and hidden after the
 * result is handled or the task is cancelled. An ok result is appended to the existing list or
 * replaces it, an empty outcome shows the empty view, and other codes show a toast.
 */
package net.teldemex.groupbuy;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.PrizeListDataSource;

import org.apache.http.NameValuePair;

class PrizeListLoadTask extends AsyncTask<List<NameValuePair>, Void, String> {

	public PrizeListLoadTask(PrizeListActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	final PrizeListActivity activity;
	private PrizeListDataSource prizeDataSource;
	private Context context;
	@SuppressWarnings("unchecked")
	protected String fetchPrizeList(List<NameValuePair>... params) {

		// Only the first parameter list is sent; with none, the request gets null.
		List<NameValuePair> pp = null;
		if (params.length > 0) {
			pp = params[0];
		}
		prizeDataSource = ApiClient.getInstance(context).fetchPrizeList(pp);
		return prizeDataSource.code;
	}

	protected void handleResult(String result) {

		if (result.equals("ok")) {
			/**
			 * The list already holds data and is not being refreshed, so the
			 * new page is appended to it.
			 */
			if (activity.prizeList != null && activity.prizeList.listPrize.size() >= 1
					&& !activity.refreshing) {
				// update data, append data to source list
				activity.prizeList.pagenow = prizeDataSource.prizeList.pagenow;
				// The existing object is kept, and its paging fields come from the newest response
				// while items accumulate at the end. After two pages of 10, the list holds 20 and
				// pagenow is the second page's value.
				activity.prizeList.pageall = prizeDataSource.prizeList.pageall;
				activity.prizeList.paged = prizeDataSource.prizeList.paged;
				activity.prizeList.perpage = prizeDataSource.prizeList.perpage;
				activity.prizeList.total = prizeDataSource.prizeList.total;
				activity.prizeList.listPrize
						.addAll(prizeDataSource.prizeList.listPrize);
			} else {
				// override data
				activity.prizeList = null;
				activity.prizeList = prizeDataSource.prizeList;
			}

			// An ok response that leaves the list empty is handled as server.nodata.
			if (activity.prizeList.listPrize.size() < 1) {
				result = "server.nodata";
			}
		}

		if (result.equals("ok")) {
			activity.adapter.setPrizes(activity.prizeList);
			// current data is changed, so the list should refresh
			activity.adapter.notifyDataSetChanged();
		} else if (result.equals("server.nodata")) {
			// Only a refresh clears the list; the empty view is shown either way.
			if (activity.refreshing) {
				activity.prizeList = null;
			}
			activity.emptyView.setVisibility(View.VISIBLE);

		} else if (result.equals("server.netover")) {
			AppUtils.showResToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			AppUtils.showMessageFor(context, em.getMessage(prizeDataSource.errcode),
					Toast.LENGTH_SHORT);
		}
		activity.hideLoading();
	}

	@Override
	protected void onCancelled() {
		activity.hideLoading();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		return fetchPrizeList(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the request starts.
		activity.showLoading();
	}
}
