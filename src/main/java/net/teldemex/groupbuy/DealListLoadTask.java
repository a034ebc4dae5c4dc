/*
 * Loads a page of deals off the UI thread for a DealActivity and merges it into the activity's
 * list. The background step asks ApiClient for a page unless a list is already held. The UI-thread
 * step appends or replaces the list, turns an empty list into the no-data case, and then updates
 * the adapter or reports the error before calling onRefreshDone.
 */
package net.teldemex.groupbuy;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.DealsDataSource;
import net.teldemex.tg.service.model.DealList;

import org.apache.http.NameValuePair;

class DealListLoadTask extends
		AsyncTask<List<NameValuePair>, Void, String> {

	public DealListLoadTask(DealActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	final DealActivity activity;

	/**
	 * When this already holds a dealList, loadDeals makes no request and returns its code. The UI
	 * thread also reads it after the fetch.
	 */
	public DealsDataSource dealsDataSource;
	private Context context;

	@SuppressWarnings("unchecked")
	protected String loadDeals(List<NameValuePair>... params) {

		// Only the first parameter list is sent; with no arguments the request gets null.
		List<NameValuePair> pp = null;
		if (params.length > 0) {
			pp = params[0];
		}
		if (dealsDataSource == null || dealsDataSource.dealList==null) {
			synchronized (this) {
				dealsDataSource = ApiClient.getInstance(context).fetchDealsPage(pp);
			}
		}
		return dealsDataSource.code;
	}

	protected void onDealsResult(String result) {

		if (result.equals("ok")) {
			/**
			 * 列表已有数据且不是刷新时，保留现有条目并把新数据接在其后；
			 * 否则用新数据覆盖列表
			 * */
			if (activity.dealList != null
					&& activity.dealList.listDeal.size() >= 1
					&& !activity.refreshing) {
				// The old entries go in at index 0 of the new page, so a 20-item list plus a
				// 10-item page gives 30 items with the old 20 first. The activity then takes the
				// new object along with its page fields.
				DealList dealList = dealsDataSource.dealList;
				dealList.listDeal.addAll(0, activity.dealList.listDeal);
				activity.dealList = dealList;
			} else {
				// override data
				activity.dealList = null;
				activity.dealList = dealsDataSource.dealList;
			}

			// An ok response with no items is handled below as server.nodata.
			if (activity.dealList.listDeal.size() < 1) {
				result = "server.nodata";
			}
		}

		if (result.equals("ok")) {
			activity.adapter.setDealList(activity.dealList);
			// current data is changed, so the list should refresh
			activity.adapter.notifyDataSetChanged();
		} else if (result.equals("server.nodata")) {
			// A refresh drops the stale list; a load-more keeps the current items.
			if (activity.refreshing) {
				activity.dealList = null;
			}
		} else if (result.equals("server.netover")) {
			if (activity.refreshing) {
				activity.dealList = null;
			}
			AppUtils.showResToast(context, R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			AppUtils.showMessageFor(activity, em.getMessage(dealsDataSource.errcode),
					Toast.LENGTH_SHORT);
		}
		activity.onRefreshDone();
	}

	@Override
	protected void onCancelled() {
		// onDealsResult calls this too, so the activity leaves its refreshing state whether the
		// task completes or is cancelled.
		activity.onRefreshDone();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		return loadDeals(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onDealsResult(result);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground starts.
		activity.disableAutoLoad();
		activity.dataLoadView.setVisibility(android.view.View.VISIBLE);
	}
}
