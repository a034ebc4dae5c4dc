/*
 * Loads the advert list for the recommendation screen. It reads the list from the activity's cache
 * when asked, and otherwise requests it from the API client for the current city id. In
 * handleResult, "ok" with at least one advert animates the advert block in and fills it, and a
 * network result is also written back to the cache; an empty list hides the block. The dealsReady
 * flag is cleared before the load and set again on completion or cancel, so finishRefreshIfDone
 * can tell when this load is done.
 */
package net.teldemex.tg.function.deal;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.datasource.AdvertisingsDataSource;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class LoadAdvertTask extends AsyncTask<Void, Void, String> {
	final WeekRecommendActivity activity;

	public LoadAdvertTask(WeekRecommendActivity weekRecommendActivity,
			boolean b) {
		activity=weekRecommendActivity;
		fromCache=b;
	}

	private AdvertisingsDataSource dataSource;
	private boolean fromCache;
    @Override
    protected String doInBackground(Void... params) {
        return fetchAdverts(params);
    }

    protected String fetchAdverts(Void[] params) {
        if (fromCache) {
            dataSource = (AdvertisingsDataSource) activity.getCacheValue("DataCache.advert");
        }
        
        if (dataSource == null) {
        	// Cleared so that a network result is cached afterwards even though a cache read was
        	// requested.
        	fromCache = false;
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("city_id",CoordinateUtil.getApp(activity).getCityId()));
            dataSource = ApiClient.getInstance(activity).fetchAdvertisings(nvps);
        }
        
        return dataSource.code;
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected void handleResult(String result) {
        // Set before the result is examined, so a failed load still counts as finished for the
        // refresh.
        activity.dealsReady = true;
        activity.finishRefreshIfDone();
        // Assigned before the code check, so a failed response still replaces the activity's
        // adverts.
        activity.advertisings =  dataSource.advertisings;
        if (result.equals("ok")) {
        	if (activity.advertisings.listAdvert.size() < 1) {
        		activity.findViewById(R.id.root_view).setVisibility(View.GONE);
        	}else {
        		activity.findViewById(R.id.root_view).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.advert_show));
        		activity.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
        		activity.showAdverts(activity.advertisings );
        		if (!fromCache) 
        			activity.cacheValue(true,dataSource,"DataCache.advert");
        	}
            
        } else {
        	ErrorMessages error = new ErrorMessages();
            AppUtils.showMessageFor(activity, error.getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onPreExecute() {
        activity.dealsReady = false;
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        activity.dealsReady = true;
        activity.finishRefreshIfDone();
        super.onCancelled();
    }
}
