/*
 * Loads one page of rebates off the main thread and merges it into RebateDetailActivity's data.
 * onPreExecute clears activity.canLoad, and doInBackground calls the API with the optional
 * parameter list. onPostExecute then installs the page and refreshes the adapter, or shows an
 * error toast. canLoad is set back to true in both cases.
 */
package net.teldemex.tg.function.share;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.RebatesDataSource;
import net.teldemex.tg.service.model.Rebates;

import org.apache.http.NameValuePair;

class RebateDetailLoadTask extends AsyncTask {
    private Context context;
    /**
     * Set on the background thread and read in handleResult on the main thread after the request
     * returns.
     */
    private RebatesDataSource dataSource;
    final RebateDetailActivity activity;

    public RebateDetailLoadTask(RebateDetailActivity ma, Context context) {
        this.activity = ma;
        this.context = context;

    }

    @Override
    protected void onPreExecute() {
        activity.canLoad = false;

    }

    protected String requestRebates(List<NameValuePair> ...par) {
        // Only the first parameter list is used; with none, null is passed to fetchRebates.
        List<NameValuePair> params = par.length > 0 ? par[0] : null;
        dataSource = ApiClient.getInstance(context).fetchRebates(params);
        return dataSource.code;
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }

    protected void handleResult(String code) {
        if (code.equals("ok")) {//请求数据成功
            // The first page, or a page that follows an empty list, replaces the activity's data
            // outright.
            if (activity.rebates == null || activity.rebates.listRebate.size() < 1) {
                activity.rebates = dataSource.rebates;
            } else {
                //把已加载的数据放到新一页数据前面
                Rebates rebates = dataSource.rebates;
                // Earlier rows go in front, e.g. 20 loaded rows plus a new page of 20 gives 40
                // with the new ones last; the paging fields kept are those of the new page.
                rebates.listRebate.addAll(0, activity.rebates.listRebate);
                activity.rebates = rebates;
            }
            activity.adapter.setRebates(activity.rebates);
            activity.adapter.notifyDataSetChanged();
        } else {
            // The server.netover code shows a dedicated string resource; any other failure looks
            // up a message by errcode.
            if (code.equals("server.netover"))
                AppUtils.showResToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
            else {
                ErrorMessages errorMessages = new ErrorMessages();
                AppUtils.showMessageFor(context, errorMessages.getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
            }
        }
        activity.canLoad = true;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return requestRebates((List<NameValuePair>[]) objects);
    }
}
