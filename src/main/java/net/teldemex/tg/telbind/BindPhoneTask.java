/*
 * Runs a phone binding request for OrderPhoneBindActivity on a background thread. onPreExecute
 * shows the activity's progress dialog. doInBackground passes the phone to requestBind, which
 * calls the API and stores both phone and dataSource in fields. onPostExecute hands the returned
 * code to onBindResult, which runs on the main thread and reads those same fields. On success the
 * new phone is saved to the account and the activity finishes with RESULT_OK.
 */
package net.teldemex.tg.telbind;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import net.teldemex.groupbuy.MyActivity;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.SetPhoneDataSource;

class BindPhoneTask extends AsyncTask {

    private String phone;
    private SetPhoneDataSource dataSource;

    final OrderPhoneBindActivity activity;

    BindPhoneTask(OrderPhoneBindActivity binder) {
        this.activity = binder;
    }

    /**
     * 在后台线程中请求绑定， 该方法由worker thread调用
     */
    protected String requestBind(String... params) {
        if (params.length > 0) {
            phone = params[0];
        }

        // Stores the result in a field because onBindResult later reads its errcode. If no params
        // were given, phone stays null.
        dataSource = ApiClient.getInstance(activity).bindPhone(phone);
        // The returned code selects the branch in onBindResult: "ok", "server.netover" or anything
        // else.
        return dataSource.code;
    }

    /**
     * 绑定完成后的处理
     *
     */
    protected void onBindResult(String result) {
        if (result.equals("ok")) { // 绑定成功
            activity.bindProgressDialog.cancel();
            // Updates the in-memory account first so that the saveAccount call below stores the
            // new phone.
            AccountHelper.getInstance(activity).phone = phone; // 获得新手机号
            ApiClient.getInstance(activity).saveAccount(AccountHelper.getInstance(activity));
            AppUtils.showMessageFor(activity, "绑定成功", Toast.LENGTH_LONG);

            Intent intent = new Intent(activity, MyActivity.class);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (result.equals("server.netover")) {
            activity.bindProgressDialog.cancel();
            AppUtils.showResToast(activity, R.string.error_netover, Toast.LENGTH_LONG);
        } else {
            activity.bindProgressDialog.cancel();
            ErrorMessages errorMessages = new ErrorMessages();
            // The message comes from the errcode that requestBind kept. The duration 0 equals
            // Toast.LENGTH_SHORT.
            AppUtils.showMessageFor(activity, errorMessages.getErrorMessage(dataSource.errcode),
                    0);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // This cast works only because callers pass a String[] to execute; varargs hands that
        // array over as params itself.
        return requestBind((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onBindResult((String) result);
    }

    /**
     * 在主线程中，请求绑定之前的处理
     */
    @Override
    protected void onPreExecute() {
        // The activity built this dialog as non-cancelable, so it stays up until one of
        // onBindResult's branches cancels it.
        activity.bindProgressDialog.setMessage(activity.getString(R.string.phonebinder_bind));
        activity.bindProgressDialog.show();
    }
}
