/*
 * Asks the server to send an SMS code to a phone for TelBingActivity, in the background.
 * onPreExecute shows the progress dialog with the verify text. requestVerifyCode calls the API and
 * keeps the response so its errcode can be read later. onVerifyResult closes the dialog. On "ok"
 * it marks codeSent, which the bind button requires, and sends message 0 to start the resend
 * countdown. Other codes show a network toast or the shared error dialog.
 */
package net.teldemex.tg.telbind;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.GetVerifyPhoneCodeDataSource;

class GetVerifyCodeTask extends AsyncTask {

    private GetVerifyPhoneCodeDataSource dataSource;
    private Context context;
    final TelBingActivity activity;

    public GetVerifyCodeTask(TelBingActivity binder, Context context) {
        this.activity = binder;
        this.context = context;
    }

    protected String requestVerifyCode(String... params) {
        // Remains null when no params are given, and is passed to the API as null.
        String phone = null;
        if (params.length > 0) {
            phone = params[0];
        }

        dataSource = ApiClient.getInstance(context).requestVerifyCode(phone);

        return dataSource.code;
    }

    @Override
    protected void onCancelled() {
        // Cancellation skips onPostExecute, so the dialog has to be closed here.
        activity.bindProgressDialog.cancel();
        super.onCancelled();
    }

    protected void onVerifyResult(String result) {
        activity.bindProgressDialog.cancel();
        if (result.equals("ok")) { // 验证码发送成功
            // Set before the countdown starts; TelBingActivity refuses to bind until this is true.
            activity.codeSent = true;
            AppUtils.showResToast(context, R.string.pay_check_msg, Toast.LENGTH_LONG);

            // 0 is MSG_START, which sets a 30-second count and disables the get-code button.
            activity.handler.sendEmptyMessage(0);
        } else if (result.equals("server.netover")) {
            AppUtils.showResToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            ErrorMessages errorMessages = new ErrorMessages();
            activity.errorDialog.setTitle("获取验证码失败");
            activity.errorDialog.setMessage(errorMessages.getErrorMessage(dataSource.errcode));
            activity.errorDialog.show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestVerifyCode((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onVerifyResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        activity.bindProgressDialog.setMessage(activity.getString(R.string.phonebinder_verify));
        activity.bindProgressDialog.show();
        super.onPreExecute();
    }
}
