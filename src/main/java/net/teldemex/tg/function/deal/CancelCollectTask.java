/*
 * Removes the current deal from the user's favorites on a background thread, then updates the
 * detail activity on the UI thread. The first parameter list is passed to the API client, or null
 * when none is given, and the full response is kept in a field so its error code can be read
 * later. handleResult branches on the returned code: "ok" clears the favorite state and reports
 * success; "server.netover" shows a fixed network message; any other code is mapped to text
 * through ErrorMessages.
 */
package net.teldemex.tg.function.deal;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;

import org.apache.http.NameValuePair;

class CancelCollectTask extends AsyncTask<List<NameValuePair>, Void, String> {

	final DealDetailActivity activity;
 
	CancelCollectTask(DealDetailActivity dealDetailActivity) {
		this.activity=dealDetailActivity;
	}

	/**
	 * Set in the background step and read in handleResult, where the parameter named result
	 * shadows it.
	 */
	private OnlyResultDataSource result;

    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        return fetchCollectResult(params);
    }

    protected String fetchCollectResult(List<NameValuePair>... params) {
        List<NameValuePair> parameters = null;
        if (params.length > 0) {
            parameters = params[0];
        }
        result = net.teldemex.tg.facade.ApiClient.getInstance(activity)
                .removeFavorite(parameters);
        return result.code;
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected void handleResult(String result) {
        // On success the order matters: local storage, the icon, the model flag, the broadcast, then
        // RESULT_OK so the caller can see the change.
        if (result.equals("ok")) {
            AppUtils.showMessageFor(activity, activity.getString(R.string.analyse_collect_cancel), Toast.LENGTH_LONG);
            activity.removeCollection();
            activity.setFavorite(false);
            activity.deal.favorite = false;
            activity.broadcastCollectionChange(activity.deal.favorite);
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
        } else {
            if (result.equals("server.netover")) {
                AppUtils.showResToast(activity, R.string.error_netover, Toast.LENGTH_SHORT);
            } else {
                ErrorMessages error = new ErrorMessages();
                // this.result is the response field, not the code string passed in.
                AppUtils.showMessageFor(activity, error.getMessage(this.result.errcode), Toast.LENGTH_SHORT);
            }
        }

    }
}
