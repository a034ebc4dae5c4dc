/*
 * Signs in with the newly registered credentials in the background for RegisterActivity, as the
 * step after RegisterTask. params[0] and params[1] go to ApiClient.login in that order. An ok
 * result with a login time starts FetchAccountTask and keeps the progress bar up. Otherwise the
 * error message is shown, the progress bar is hidden and the register button is enabled again.
 */
package net.teldemex.groupbuy;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.LoginDataSource;

class RegisterLoginTask extends AsyncTask<String, Void, String> {

	RegisterLoginTask(RegisterActivity activity) {
		this.activity = activity;
	}

	private LoginDataSource loginDataSource;

	final RegisterActivity activity;

	protected String login(String... params) {

		loginDataSource = ApiClient.getInstance(activity).login(params[0],
				params[1]);
		return loginDataSource.code;
	}

	protected void onLoginResult(String result) {

		if (result.equals("ok") && loginDataSource.loginTime != null) {
			// login success, get account data now
			new FetchAccountTask(activity).execute();
		} else {
			// login failed
			ErrorMessages em = new ErrorMessages();
			AppUtils.showMessageFor(activity,
					em.getMessage(loginDataSource.errcode), Toast.LENGTH_SHORT);
			activity.progressBar.setVisibility(View.GONE);
			activity.btnRegister.setEnabled(true);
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
