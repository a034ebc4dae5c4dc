/*
 * Submits a pay-bill request off the main thread, then on the main thread either opens order
 * confirmation or shows an error. submitOrder runs in doInBackground and stores the response in
 * dataSource, which handleResult reads afterwards in onPostExecute.
 */
package net.teldemex.tg.function.seller;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.function.order.ConfirmPayOrderAty;
import net.teldemex.tg.service.datasource.OrderDataSource;

import org.apache.http.NameValuePair;

class PaySellerTask extends AsyncTask {

    final PaySellerAty activity;
    private OrderDataSource dataSource;

    PaySellerTask(PaySellerAty a) {
        activity = a;
    }

    /**
     * Only the first parameter list is sent; with none, null is passed to createPaybill.
     */
    protected String submitOrder(List<NameValuePair>... params) {
        List<NameValuePair> nvps = null;
        if (params.length > 0) {
            nvps = params[0];
        }

        dataSource = ApiClient.getInstance(activity.context).createPaybill(nvps);
        String result = dataSource.code;

        return result;
    }

    protected void handleResult(String result) {
        // An "ok" code without an order goes to the error branch, so the message comes from
        // errcode.
        if (result.equals("ok") && dataSource.order != null) {
            Intent intent = new Intent(activity.context, ConfirmPayOrderAty.class);
            intent.putExtra("net.teldemex.tg.intent.extra.ORDER", dataSource.order);
            intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", activity.seller);
            activity.startActivity(intent);
        } else {
            // A network-over code gets a fixed resource message instead of an errcode lookup.
            if (result.equals("server.netover")) {
                AppUtils.showResToast(activity.context, R.string.error_netover, Toast.LENGTH_SHORT);
            } else {
                ErrorMessages em = new ErrorMessages();
                AppUtils.showMessageFor(activity.context, em.getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
            }
        }

        // Called on every path, after any navigation or toast.
        activity.onSubmitFinished();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return submitOrder((List<NameValuePair>[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((String) o);
    }
}
