/*
 * Second step of email sign-up: it logs in with the username and password given to execute, then
 * starts EmailLoginAccountTask. login stores the LoginDataSource in a field for handleResult to
 * read on the UI thread.
 */
package net.teldemex.tg.function.account;

import android.os.AsyncTask;
import android.view.View;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.LoginDataSource;

class EmailLoginTask extends AsyncTask {

	final EmailRegisterActivity activity;
	private LoginDataSource loginData;

	EmailLoginTask(EmailRegisterActivity activity) {
		this.activity = activity;
	}

	protected String login(String... params) {
		loginData = ApiClient.getInstance(activity).login(params[0],
				params[1]);
		return loginData.code;
	}

	protected void handleResult(String code) {
		// Success needs both an "ok" code and a login time. On this path the progress bar stays
		// visible, since the account task clears it when it ends.
		if (code.equals("ok") && loginData.loginTime != null) {
			new EmailLoginAccountTask(activity).execute(new Void[0]);
		} else {
			ErrorMessages errors = new ErrorMessages();
			AppUtils.showMessageFor(activity, errors.getMessage(loginData.errcode),
					0);
			activity.progressBar.setVisibility(View.GONE);
			activity.registerButton.setEnabled(true);
		}
	}

	@Override
	protected Object doInBackground(Object[] objs) {
		return this.login((String[]) objs);
	}

	@Override
	protected void onPostExecute(Object res) {
		String result = (String) res;
		this.handleResult(result);
	}

}
