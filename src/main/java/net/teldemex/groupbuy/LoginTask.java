/*
 * Signs in with two credentials in the background for LoginActivity, passing params[0] and
 * params[1] to ApiClient.login in that order, so execute needs at least two strings. An ok result
 * with a login time starts LoginAccountTask and leaves the progress indicator on. Any other result
 * hides the progress bar, enables the login button again and shows the error message.
 */
package net.teldemex.groupbuy;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.LoginDataSource;

class LoginTask extends AsyncTask<String, Void, String> {

	LoginTask(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;
	private LoginDataSource loginDataSource;


	protected String login(String... params) {

		loginDataSource = ApiClient.getInstance(activity).login(params[0],
				params[1]);
		return loginDataSource.code;
	}

	protected void onLoginResult(String result) {

		if (result.equals("ok") && loginDataSource.loginTime != null) {
			// login success, get account data now
			new LoginAccountTask(activity).execute();
		} else {
			// login failed
			activity.progressBar.setVisibility(View.GONE);
			activity.loginButton.setEnabled(true);
			ErrorMessages em = new ErrorMessages();
			AppUtils.showMessageFor(activity,
					em.getMessage(loginDataSource.errcode), Toast.LENGTH_SHORT);
			
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return login(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onLoginResult(result);
	}
}
