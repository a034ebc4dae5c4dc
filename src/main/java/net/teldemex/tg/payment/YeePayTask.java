/*
 * Runs the YeePay fetch off the UI thread. Back on the UI thread, it either opens the returned
 * page or shows an error message. doInBackground keeps the data source in a field so onPostExecute
 * can read yeeUrl or errcode after the code is returned. The caller's progress dialog is hidden
 * first on both paths.
 */
package net.teldemex.tg.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.YeePayDataSource;

import org.apache.http.NameValuePair;

/**
 * Fetches the YeePay page for an order (params order, site) and opens it in YeePayWebDialog
 * (request code 0), titled with the given title. The caller's progress dialog is closed here.
 */
public class YeePayTask extends AsyncTask<List<NameValuePair>, Void, String> {

	private final Activity activity;
	private final String title;
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs only after
	 * doInBackground has returned.
	 */
	private YeePayDataSource dataSource;

	public YeePayTask(Activity activity, String title) {
		this.activity = activity;
		this.title = title;
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		// With no params list, fetchYeePay receives null.
		dataSource = ApiClient.getInstance(activity).fetchYeePay(params.length > 0 ? params[0] : null);
		return dataSource.code;
	}

	@Override
	protected void onPostExecute(String result) {
		// Only a BaseActivity has hideProgress, so for any other activity no progress dialog is
		// closed here.
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).hideProgress();
		}
		if (result.equals("ok")) {
			Intent intent = new Intent(activity, YeePayWebDialog.class);
			intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", dataSource.yeeUrl);
			intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", title);
			// YeePayWebDialog sets RESULT_CANCELED, so the caller's onActivityResult for request
			// code 0 sees a cancel when the page is left.
			activity.startActivityForResult(intent, 0);
		} else {
			AppUtils.showMessageFor(activity, new ErrorMessages().getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
		}
	}
}
