/*
 * Requests a verification code for QuickPhoneLoginActivity by posting the given form pairs to
 * ApiClient.updateProfile in the background. Progress is shown in onPreExecute and hidden on
 * cancel, and also first thing in handleResult. On "ok" it marks a code as sent, turns off
 * resending and posts message 0 to the activity's countdownHandler. "server.netover" gives a
 * network toast, and any other code fills the activity's dialog with a fixed title and the message
 * for the errcode.
 */
package net.teldemex.tg.function.account;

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

class PhoneBindTask extends AsyncTask {
	private Context context;

	/**
	 * Written by bindPhone and read only in the error branch of handleResult.
	 */
	private OnlyResultDataSource dataSource;

	public PhoneBindTask(QuickPhoneLoginActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	final QuickPhoneLoginActivity activity;

	@SuppressWarnings("unchecked")
	protected String bindPhone(List<NameValuePair>... param) {

		List<NameValuePair> args = null;
		if (param != null) {
			args = param[0];
		}

		dataSource = ApiClient.getInstance(context).updateProfile(args);
		return dataSource.code;
	}

	protected void handleResult(String result) {
		activity.hideProgress();
		if (result.equals("ok")) {
			// These activity flags are set before the countdown message is posted, so they already
			// hold when the handler processes it.
			activity.codeSent = true;
			activity.canResend = false;
			AppUtils.showResToast(context, R.string.pay_check_msg,
					android.widget.Toast.LENGTH_LONG);
			activity.countdownHandler.sendEmptyMessage(0);
		} else if (result.equals("server.netover")) {
			AppUtils.showResToast(context, R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {
			ErrorMessages errorMessages = new ErrorMessages();
			activity.dialog.setTitle("获取验证码失败");
			activity.dialog.setMessage(errorMessages
					.getMessage(dataSource.errcode));
			activity.dialog.show();
		}
	}

	// 后台运行
	@Override
	protected Object doInBackground(Object[] params) {
		return bindPhone((List<NameValuePair>[]) params);
	}

	// 取消
	@Override
	protected void onCancelled() {
		activity.hideProgress();
		super.onCancelled();
	}

	// 运行后操作
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	// 运行前操作
	@Override
	protected void onPreExecute() {
		activity.showProgressDialog(activity
				.getString(R.string.phonebinder_verify));
		super.onPreExecute();
	}

}
