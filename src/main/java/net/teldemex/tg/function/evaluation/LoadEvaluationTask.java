/*
 * Fetches one page of reviews in the background and merges it into EvaluationActivity on the UI
 * thread. onPreExecute locks further loads. doInBackground calls ApiClient with the query list and
 * returns the response code. handleResult then replaces or appends the list, updates the subtitle
 * and adapter, or shows an error toast. Both handleResult and onCancelled end with onLoadFinished,
 * so the activity's load lock is released whether the task completes or is cancelled.
 */
package net.teldemex.tg.function.evaluation;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.EvaluationListDataSource;
import net.teldemex.tg.service.model.EvaluationList;

import org.apache.http.NameValuePair;

class LoadEvaluationTask extends AsyncTask<List<NameValuePair>, Void, String> {
	final EvaluationActivity activity;
	/**
	 * Kept from the background thread so handleResult can read the fetched list and errcode on the
	 * UI thread.
	 */
	private EvaluationListDataSource result;

	LoadEvaluationTask(EvaluationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.lockLoading();
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		// Only the first list passed to execute is used; with none, null is sent as the query.
		List<NameValuePair> queries = params.length > 0 ? params[0] : null;
		ApiClient apiClient = ApiClient.getInstance(activity);
		result = apiClient.fetchEvaluations(queries);
		return result.code;
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	protected void handleResult(String result) {
		if (result.equals("ok")) {
			if (activity.evaluationList != null) {
				// A refresh, or an empty current list, takes the new response as is.
				if (activity.evaluationList.listEvaluation.size() < 1 || activity.isRefresh == true) {
					activity.evaluationList = null;
					activity.evaluationList = this.result.evaluationList;
				} else {
					EvaluationList dataSource = this.result.evaluationList;
					// Otherwise the older rows are inserted in front of the new page's rows, and
					// the new object is kept, so pagenow, pageall and total come from the latest
					// response.
					dataSource.listEvaluation.addAll(0, activity.evaluationList.listEvaluation);
					activity.evaluationList = dataSource;
				}
			} else {
				activity.evaluationList = this.result.evaluationList;
			}
			// An empty result shows the empty view; on a refresh the list is also dropped to null,
			// which the next block checks before touching it.
			if (activity.evaluationList.listEvaluation.size() < 1) {
				if (activity.isRefresh) {
					activity.evaluationList = null;
				}
				activity.emptyView.setVisibility(View.VISIBLE);
			}
		}
		// Any code other than "ok" or "server.netover" shows the message ErrorMessages gives for
		// the response's errcode.
		if (result.equals("ok")) {
			//刷新结果为空时evaluationList已置为null
			if (activity.evaluationList != null) {
				activity.setSubtitle("评论 ( "+ activity.evaluationList.total + " )");
				activity.adapter.setEvaluationList(activity.evaluationList);
				activity.adapter.notifyDataSetChanged();
			}
		} else if (result.equals("server.netover")) {
			if (activity.isRefresh) {
				activity.evaluationList = null;
			}
			AppUtils.showResToast(activity, R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {
			ErrorMessages errorMessages = new ErrorMessages();
			AppUtils.showMessageFor(activity,
					errorMessages.getErrorMessage(this.result.errcode), Toast.LENGTH_SHORT);
		}
		activity.onLoadFinished();
	}

	@Override
	protected void onCancelled() {
		// Without this call a cancelled task would leave loadEnabled false and block every later
		// load.
		activity.onLoadFinished();
	}

}
