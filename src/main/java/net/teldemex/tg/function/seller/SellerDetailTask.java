/*
 * Loads one seller's full record off the main thread, then on the main thread replaces the
 * activity's seller and redraws it, or reports the error. fetchDetail fills dataSource in the
 * background and handleResult reads it in onPostExecute.
 */
package net.teldemex.tg.function.seller;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.SellerDataSource;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class SellerDetailTask extends AsyncTask {

    final SellerDetailActivity activity;
    private Context context;
    private SellerDataSource dataSource;

    public SellerDetailTask(SellerDetailActivity a, Context c) {
        activity = a;
        context = c;
    }

    /**
     * Ignores its arguments and builds the request from activity.seller.id, so that seller must be
     * set before execute.
     */
    protected String fetchDetail(List<NameValuePair>... params) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("rps-filter", "p-c-img"));
        nvps.add(new BasicNameValuePair("id", activity.seller.id));
        dataSource = ApiClient.getInstance(context).fetchSeller(nvps);
        String result = dataSource.code;

        return result;
    }

    protected void handleResult(String result) {
        if (result.equals("ok")) {
            activity.seller = dataSource.seller;
            // The seller is swapped first so showSeller and onSellerLoaded see the loaded record.
            activity.showSeller();
            activity.onSellerLoaded();
        } else if (!result.equals("server.netover")) {
            ErrorMessages em = new ErrorMessages();
            AppUtils.showMessageFor(context, em.getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchDetail();
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((String) o);
    }
}
