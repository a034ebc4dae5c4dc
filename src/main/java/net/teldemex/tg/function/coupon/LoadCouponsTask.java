/*
 * Fetches one page of coupons off the main thread and merges it into the owning
 * MyCouponListActivity's list. doInBackground hands the optional parameter list to requestCoupons.
 * That method keeps the data source in a field, so handleResult, run on the main thread from
 * onPostExecute, can read both the list and the error code. A finished run and a cancelled run
 * both end with activity.finishLoading.
 */
package net.teldemex.tg.function.coupon;

import android.os.AsyncTask;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.CouponsDataSource;
import net.teldemex.tg.service.model.CouponList;

import org.apache.http.NameValuePair;

class LoadCouponsTask extends AsyncTask {
    final MyCouponListActivity activity;

    LoadCouponsTask(MyCouponListActivity activity) {
        this.activity = activity;
    }

    private CouponsDataSource dataSource;

    @SuppressWarnings("unchecked")
    protected String requestCoupons(List<NameValuePair>... params) {
        List<NameValuePair> nvps = null;
        if (params.length > 0) {
            nvps = (List<NameValuePair>) params[0];
        }
        dataSource = ApiClient.getInstance(activity.context).fetchCoupons(nvps);
        return dataSource.code;
    }

    protected void handleResult(String result) {
        if (result.equals("ok")) {// 成功

            // The fetched page replaces the list when nothing is shown yet or the activity is
            // flagged as loading. Otherwise the earlier items are put in front, so with 10 shown
            // and 10 fetched the list holds 20, old ones first.
            if (activity.couponList == null || activity.couponList.listCoupon.size() < 1
                    || activity.loading) { // 重新加载
                activity.couponList = dataSource.couponList;
            } else { // 追加
                CouponList newList = dataSource.couponList;
                newList.listCoupon.addAll(0, activity.couponList.listCoupon);
                activity.couponList = newList;
            }

            // 显示
            if (activity.couponList.listCoupon != null && activity.couponList.listCoupon.size() >= 1) {
                activity.couponAdapter.setCouponList(activity.couponList);
            } else {
                activity.onNetworkError();
            }

            activity.couponAdapter.notifyDataSetChanged();

        } else if (result.equals("server.netover")) {
            AppUtils.showMessage(activity.context, activity.getString(R.string.error_netover));
        } else {
            // Any other code is turned into text through the data source's errcode.
            ErrorMessages error = new ErrorMessages();
            AppUtils.showMessage(activity.context, error.getMessage(dataSource.errcode));
        }

        activity.finishLoading();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestCoupons((List<NameValuePair>[]) params);
    }

    @Override
    protected void onCancelled() {
        activity.finishLoading();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
