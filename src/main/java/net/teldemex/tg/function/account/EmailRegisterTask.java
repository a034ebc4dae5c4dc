/*
 * First step of email sign-up: it registers through ApiClient in the background. On the UI thread
 * it then either chains into EmailLoginTask or shows the server's error. The RegisterDataSource is
 * kept in a field between register and handleResult.
 */
package net.teldemex.tg.function.account;

import android.os.AsyncTask;
import android.view.View;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.RegisterDataSource;

class EmailRegisterTask extends AsyncTask {

	final EmailRegisterActivity activity;
	private RegisterDataSource registerData;

	EmailRegisterTask(EmailRegisterActivity activity) {
		this.activity = activity;
	}

	protected String register(String... params) {
		// It expects five values in the order ApiClient.register takes them.
		registerData = ApiClient.getInstance(activity).register(params[0],
				params[1], params[2], params[3], params[4]);
		return registerData.code;
	}

	protected void handleResult(String code) {
		if (code.equals("ok") && registerData.uid != null) {
			// The login reuses the username and password fields as they read now, in the
			// [username, password] order that EmailLoginTask.login takes.
			String[] params = new String[] {
					activity.usernameInput.getText().toString(),
					activity.passwordInput.getText().toString() };

			new EmailLoginTask(activity).execute(params);

		} else {
			// Only the failure path restores the UI; on success the later tasks in the chain own
			// the progress bar and button.
			activity.progressBar.setVisibility(View.GONE);
			activity.registerButton.setEnabled(true);
			ErrorMessages errors = new ErrorMessages();
			AppUtils.showMessageFor(activity, errors.getMessage(registerData.errcode),
					0);
		}
	}

	@Override
	protected Object doInBackground(Object[] objs) {
		return this.register((String[]) objs);
	}

	@Override
	protected void onPostExecute(Object res) {
		String result = (String) res;
		this.handleResult(result);
	}

}
