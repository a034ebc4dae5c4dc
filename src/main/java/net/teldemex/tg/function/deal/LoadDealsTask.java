/*
 * Fetches the hot deals for the current city and hands the response to the recommendation activity
 * to draw. onPreExecute clears advertReady and removes earlier deal views. Completion or cancel
 * sets the flag again and calls finishRefreshIfDone, so the activity can end its refresh once all
 * loaders are done.
 */
package net.teldemex.tg.function.deal;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.datasource.DealsDataSource;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

 class LoadDealsTask extends AsyncTask<Void, Void, String> {
	 final WeekRecommendActivity activity;

	LoadDealsTask(WeekRecommendActivity weekRecommendActivity) {
		activity=weekRecommendActivity;
	}

	private DealsDataSource dataSource;
    
	@Override
	protected String doInBackground(Void... params) {
		return fetchDeals(params);
	}
	
	protected String fetchDeals(Void[] params) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("city",CoordinateUtil.getApp(activity).getCityId()));
        // The request is made only while dataSource is null; the city parameter list is built
        // either way.
        if (dataSource == null)
            dataSource = ApiClient.getInstance(activity).fetchHotDeals(nvps);
        return dataSource.code;
    }
	
	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}
	protected void handleResult(String result) {
        // Set before the code check, so a failed load still counts as finished.
        activity.advertReady = true;
        activity.finishRefreshIfDone();
        if (result.equals("ok")) {
        	activity.showDeals(dataSource);
        } else {
            ErrorMessages error = new ErrorMessages();
            AppUtils.showMessageFor(activity, error.getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
        }
    }
    
    @Override
    protected void onPreExecute() {
        activity.advertReady = false;
        // Old deal rows are cleared before the load starts, so the layout stays empty until
        // showDeals runs.
        activity.dealLayout.removeAllViews();
    }
    
    @Override
    protected void onCancelled() {
        activity.advertReady = true;
        activity.finishRefreshIfDone();
        super.onCancelled();
    }
}
