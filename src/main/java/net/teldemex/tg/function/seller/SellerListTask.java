/*
 * Fetches one page of sellers off the main thread and updates SellerListActivity's list, empty
 * view, loading view and pull-to-refresh state. fetchSellers stores the response in dataSource in
 * the background; handleResult then merges the page into activity.sellers and picks an outcome
 * from the response code.
 */
package net.teldemex.tg.function.seller;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.SellersDataSource;
import net.teldemex.tg.service.model.Sellers;

import org.apache.http.NameValuePair;

class SellerListTask extends AsyncTask {

    final SellerListActivity activity;
    private Context context;

    public SellersDataSource dataSource;

    public SellerListTask(SellerListActivity a, Context c) {
        activity = a;
        context = c;
    }

    /**
     * Only the first parameter list is sent; with none, null goes to fetchSellers.
     */
    protected String fetchSellers(List<NameValuePair>... params) {
        List<NameValuePair> nvps = null;
        if (params.length > 0) {
            nvps = params[0];
        }
        dataSource = ApiClient.getInstance(context).fetchSellers(nvps);
        String result = dataSource.code;

        return result;
    }

    protected void handleResult(String result) {
        if (result.equals("ok")) {
            // A refresh, or having nothing loaded, replaces the list; otherwise the new page is
            // appended after what is loaded.
            if (activity.sellers == null || activity.sellers.listSeller.size() < 1 || activity.isRefreshing) {
                activity.sellers = dataSource.sellers;
            } else {
                // keep the sellers already loaded in front of the new page
                Sellers s = dataSource.sellers;
                // The new page object is kept for its paging fields: 10 loaded plus a page of 10
                // gives 20, with pagenow and pageall from the new page.
                s.listSeller.addAll(0, activity.sellers.listSeller);
                activity.sellers = s;
            }
            // An "ok" with no sellers at all is handled as no data.
            if (activity.sellers.listSeller.size() < 1) {
                result = "server.nodata";
            }
        }
        if (result.equals("ok")) {
            activity.adapter.setSellers(activity.sellers);
            activity.adapter.notifyDataSetChanged();
        } else if (result.equals("server.nodata")) {
            if (activity.isRefreshing) {
                // Clearing after a failed refresh makes the next load replace the list instead of
                // appending to it.
                activity.sellers = null;
            }
            activity.emptyView.setVisibility(View.VISIBLE);
        } else if (result.equals("server.netover")) {
            if (activity.isRefreshing) {
                activity.sellers = null;
            }
            AppUtils.showResToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            ErrorMessages em = new ErrorMessages();
            AppUtils.showMessageFor(context, em.getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
        }

        // Runs on every outcome to end refresh and loading state.
        activity.isRefreshing = false;
        activity.loadFinished = true;
        activity.loadingView.setVisibility(View.GONE);
        activity.refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onPreExecute() {
        activity.emptyView.setVisibility(View.GONE);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return params.length > 0 ? fetchSellers((List<NameValuePair>) params[0]) : fetchSellers();
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((String) o);
    }
}
