/*
 * Requests the SMS code for quick sign-in on the order page through ApiClient.updateProfile, with
 * a progress dialog shown while it runs. On "ok" it marks the code as sent, blocks asking for
 * another, and starts the countdown by sending message 0 to the activity's countdownHandler. A
 * timeout code gets a short toast, and other codes show the errcode message in the activity's
 * alert dialog.
 */
package net.teldemex.tg.function.order;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;

import org.apache.http.NameValuePair;

/**
 * Sends the quick sign-in SMS code (params phone, seccode) for the order page and, on success,
 * starts its resend countdown. The twin of the register page's VerifyCodeTask.
 */
class SendVerifyCodeTask extends AsyncTask<List<NameValuePair>, Void, String> {

	final SubmitOrderActivity activity;
	private Context context;
	private OnlyResultDataSource verifyDataSource;

	SendVerifyCodeTask(SubmitOrderActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog(activity.getString(R.string.phonebinder_verify));
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		// Only the first parameter list is sent, or null if none was given.
		verifyDataSource = ApiClient.getInstance(context).updateProfile(params.length > 0 ? params[0] : null);
		return verifyDataSource.code;
	}

	@Override
	protected void onPostExecute(String result) {
		activity.hideProgress();
		if (result.equals("ok")) {
			// Both flags are set before the countdown message is sent, so the handler sees the new
			// state.
			activity.codeSent = true;
			activity.codeAvailable = false;
			AppUtils.showResToast(context, R.string.pay_check_msg, Toast.LENGTH_LONG);
			activity.countdownHandler.sendEmptyMessage(0);
		} else if (result.equals("server.netover")) {
			AppUtils.showResToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			activity.alertDialog.setTitle("获取验证码失败");
			activity.alertDialog.setMessage(new ErrorMessages().getMessage(verifyDataSource.errcode));
			activity.alertDialog.show();
		}
	}

	@Override
	protected void onCancelled() {
		// Also hides the progress dialog on cancel, since onPostExecute does not run then.
		activity.hideProgress();
	}
}
