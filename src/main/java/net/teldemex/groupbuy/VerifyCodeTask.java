/*
 * Requests a verification code in the background for RegisterActivity, calling
 * ApiClient.updateProfile with the first parameter list. A progress dialog is shown before the
 * request and hidden when the result arrives or the task is cancelled. On ok, the activity is
 * marked as having sent a code and unable to resend, a toast appears and countdownHandler receives
 * message 0. On server.netover a toast appears, and other failures open the alert dialog with the
 * error message.
 */
package net.teldemex.groupbuy;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;

import org.apache.http.NameValuePair;

class VerifyCodeTask extends AsyncTask<List<NameValuePair>, Void, String> {

	public VerifyCodeTask(RegisterActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	final RegisterActivity activity;
	private OnlyResultDataSource verifyDataSource;
	private Context context;

	@SuppressWarnings("unchecked")
	protected String requestVerifyCode(List<NameValuePair>... params) {

		List<NameValuePair> pp = null;
		// A null varargs array leaves the parameters null.
		if (params != null) {
			pp = params[0];
		}
		verifyDataSource = ApiClient.getInstance(context).updateProfile(pp);
		return verifyDataSource.code;
	}

	protected void onVerifyResult(String result) {

		// Hidden before the branching, so no outcome leaves the dialog up.
		activity.hideProgress();

		if (result.equals("ok")) {
			activity.codeSent = true;
			activity.canResend = false;
			AppUtils.showResToast(context, R.string.pay_check_msg,
					Toast.LENGTH_LONG);
			activity.countdownHandler.sendEmptyMessage(0);
		} else if (result.equals("server.netover")) {
			AppUtils.showResToast(context, R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			activity.alertDialog.setTitle("获取验证码失败");
			activity.alertDialog.setMessage(em.getMessage(verifyDataSource.errcode));
			activity.alertDialog.show();
		}
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		return requestVerifyCode(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onVerifyResult(result);
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog(activity
				.getString(R.string.phonebinder_verify));
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		activity.hideProgress();
		super.onCancelled();
	}
}
