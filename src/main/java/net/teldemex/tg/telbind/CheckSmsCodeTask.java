/*
 * Checks an SMS code for a phone for TelBingActivity on a background thread. onPreExecute shows
 * the shared progress dialog. requestCheck calls the API with the phone and code and keeps the
 * phone and the response in fields. onCheckResult then runs on the main thread: it closes the
 * dialog and, on "ok", stores the phone as lotteryphone, saves the account and shows the
 * activity's success dialog. Otherwise it shows a network toast or fills in the shared error
 * dialog.
 */
package net.teldemex.tg.telbind;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.CheckSmsCodeDataSource;

class CheckSmsCodeTask extends AsyncTask {

    private String phone = "";
    private String code = "";
    private CheckSmsCodeDataSource dataSource;
    private Context context;
    final TelBingActivity activity;

    public CheckSmsCodeTask(TelBingActivity binder, Context context) {
        this.activity = binder;
        this.context = context;
    }

    protected String requestCheck(String... params) {
        // Index 0 must be the phone and index 1 the code. The bind button in TelBingActivity
        // always passes both in that order.
        if (params.length > 0) {
            phone = params[0];
            code = params[1];
        }

        dataSource = ApiClient.getInstance(context).verifySmsCode(phone, code);
        return dataSource.code;
    }

    @Override
    protected void onCancelled() {
        // Closes the progress dialog if the task is cancelled, because onPostExecute does not run
        // in that case.
        activity.bindProgressDialog.cancel();
        super.onCancelled();
    }

    protected void onCheckResult(String result) {
        // The dialog is closed once, before any branch runs, so every outcome removes it.
        activity.bindProgressDialog.cancel();
        if (result.equals("ok")) { // 绑定成功
            // Writes lotteryphone, not phone, before the save below stores the account.
            AccountHelper.getInstance(context).lotteryphone = phone; // 马上拿到新手机号

            ApiClient.getInstance(context).saveAccount(AccountHelper.getInstance(context));
            // The success dialog's button sets RESULT_OK and finishes the activity.
            activity.successDialog.show();
        } else if (result.equals("server.netover")) {
            AppUtils.showResToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            ErrorMessages errorMessages = new ErrorMessages();
            // GetVerifyCodeTask uses the same error dialog, so the title is set again each time.
            activity.errorDialog.setTitle("绑定失败");
            activity.errorDialog.setMessage(errorMessages.getErrorMessage(dataSource.errcode));
            activity.errorDialog.show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestCheck((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onCheckResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        activity.bindProgressDialog.setMessage(activity.getString(R.string.phonebinder_bind));
        activity.bindProgressDialog.show();

        super.onPreExecute();
    }
}
