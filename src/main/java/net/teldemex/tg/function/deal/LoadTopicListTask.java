/*
 * Fetches one page of a topic's products with the given parameters and merges it into the topic
 * list activity's deal list. A non-empty list is appended to while activity.loading is false;
 * otherwise the page replaces it. Paging fields are copied from the response and the adapter is
 * refreshed. onPreExecute calls disableLoading, and both completion and cancel call finishLoading.
 */
package net.teldemex.tg.function.deal;

import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.SpecialDataSource;
import net.teldemex.tg.service.model.DealList;

import org.apache.http.NameValuePair;

 class LoadTopicListTask extends AsyncTask<List<NameValuePair>, Void, String> {
	 
	 final TopicListActivity activity;

	LoadTopicListTask(TopicListActivity topicListActivity) {
		this.activity=topicListActivity;
	}

	private SpecialDataSource dataSource;
    
	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		return fetchTopics(params);
	}
	protected String fetchTopics(List<NameValuePair>... params){
		List<NameValuePair> param = null;
        // Only the first list is used; when none is given, null is passed to the API client.
        if (params.length > 0) {
        	param = params[0];
        }
        dataSource = ApiClient.getInstance(activity.context).fetchSpecial(param);
        return dataSource.code;
	}
	
	@Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
    protected void handleResult(String result) {
        if (result.equals("ok")) {
            if (dataSource.special != null) {
                // Appends when the list already has items and loading is false, such as a second
                // page added to twenty rows; otherwise the response list replaces it.
                if (activity.dealList != null && activity.dealList.listDeal.size() >= 1 && activity.loading == false) {
                	activity.dealList.listDeal.addAll(dataSource.special.product);
                } else {
                	// The response's own list is assigned, so later appends also change that list.
                	activity.dealList.listDeal = dataSource.special.product;
                }
                activity.dealList.pageall = dataSource.special.pageall;
                activity.dealList.paged = dataSource.special.paged;
                activity.dealList.perpage = dataSource.special.perpage;
                activity.dealList.pagenow = dataSource.special.pagenow;
                activity.dealList.paged = dataSource.special.paged;
                activity.dealLoader.setDealList(activity.dealList);
            } else {
                // A missing special shows an empty DealList, and activity.dealList itself is left
                // as it is.
                activity.dealLoader.setDealList(new DealList());
            }
            activity.dealLoader.notifyDataSetChanged();
        } else {
            if (result.equals("server.netover")) {
                AppUtils.showResToast(activity.context, R.string.error_netover, Toast.LENGTH_SHORT);
            } else {
                ErrorMessages error = new ErrorMessages();
                AppUtils.showMessageFor(activity.context, error.getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
            }
        }

        activity.finishLoading();
    }

    @Override
    protected void onPreExecute() {
        activity.disableLoading();
    }

    @Override
    protected void onCancelled() {
        activity.finishLoading();
    }

}
