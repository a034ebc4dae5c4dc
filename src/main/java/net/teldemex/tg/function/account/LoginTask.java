/*
 * Runs a quick sign-in request off the UI thread for QuickPhoneLoginActivity. doInBackground
 * passes the first parameter list to ApiClient.quickSignIn, keeps the returned data source in a
 * field and returns its code to onPostExecute. On success it starts QuickPhoneLoginAccountTask.
 * Otherwise it hides the activity's progress bar, re-enables the register button and shows the
 * text mapped from the server's errcode.
 */
package net.teldemex.tg.function.account;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.LoginDataSource;

import org.apache.http.NameValuePair;

class LoginTask extends AsyncTask {
	/**
	 * Set by login on the background thread and read later by handleLoginResult, so the result
	 * handler depends on login having run first.
	 */
	private LoginDataSource dataSource;

	LoginTask(QuickPhoneLoginActivity activity) {
		this.activity = activity;
	}

	final QuickPhoneLoginActivity activity;

	@SuppressWarnings("unchecked")
	protected String login(List<NameValuePair>... param) {

		List<NameValuePair> args = null;
		if (param != null) {
			args = param[0];
		}

		dataSource = ApiClient.getInstance(activity).quickSignIn(args);
		return dataSource.code;
	}

	protected void handleLoginResult(String result) {
		// Success needs both the code "ok" and a non-null loginTime; an "ok" reply with no
		// loginTime takes the error path too.
		if (!(result.equals("ok") && dataSource.loginTime != null)) {
			activity.progressBar.setVisibility(View.GONE);
			activity.registerButton.setEnabled(true);
			ErrorMessages errorMessages = new ErrorMessages();
			AppUtils.showMessageFor(activity, errorMessages.getMessage(dataSource.errcode),
					Toast.LENGTH_SHORT);
		}
		else{
			new QuickPhoneLoginAccountTask(activity).execute(new Void[0]);
		}
	}

	// 后台运行
	@Override
	protected Object doInBackground(Object[] params) {
		return login((List<NameValuePair>[]) params);
	}

	// 运行后操作
	@Override
	protected void onPostExecute(Object result) {
		handleLoginResult((String) result);
	}

}
