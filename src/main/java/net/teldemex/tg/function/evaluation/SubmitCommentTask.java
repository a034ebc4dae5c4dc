/*
 * Sends a review in the background while CommentActivity shows a progress dialog. On the UI
 * thread, a response code of "ok" opens CommentResultActivity with the order and rating and
 * finishes the form with RESULT_OK. "server.netover" shows a network toast, and any other code
 * shows a failure toast. The dialog is hidden in every case.
 */
package net.teldemex.tg.function.evaluation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.function.order.OrderListTabActivity;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;

import org.apache.http.NameValuePair;

class SubmitCommentTask extends AsyncTask<List<NameValuePair>, Void, String> {
	final CommentActivity activity;
	/**
	 * Set in doInBackground and holds the full response; only its code is passed on to
	 * onPostExecute.
	 */
	private OnlyResultDataSource result;
	private Context context;

	public SubmitCommentTask(CommentActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> queries = params.length > 0 ? params[0] : null;
		ApiClient dataAgent = ApiClient.getInstance(context);
		result = dataAgent.submitEvaluation(queries);
		return result.code;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("正在评论,请稍后!");
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	protected void handleResult(String result) {
		if (result.equals("ok")) {
			Intent intent = new Intent(context, CommentResultActivity.class);
			intent.putExtra("net.teldemex.tg.intent.extra.ORDER", activity.order);
			// The rating is sent as text, and CommentResultActivity parses it with
			// Integer.parseInt, so it must convert to an integer's string.
			intent.putExtra("net.teldemex.tg.intent.extra.NUM", String.valueOf(activity.rating));
			activity.startActivity(intent);
			Intent intent2 = new Intent(context,OrderListTabActivity.class);
			// RESULT_OK lets the caller that started the form for a result know the review
			// succeeded; the returned intent only names the order list screen.
			activity.setResult(Activity.RESULT_OK,intent2);
			activity.finish();
		} else if (result.equals("server.netover")) {
			AppUtils.showResToast(context, R.string.error_netover,Toast.LENGTH_SHORT);
		} else {
			AppUtils.showMessageFor(context,"评价失败",Toast.LENGTH_SHORT);
		}
		// Runs after every outcome, so the dialog never stays up after a failed submit.
		activity.hideProgress();
	}
}
