/*
 * Registers an account by phone in the background for RegisterActivity and starts the register,
 * login and account chain. On ok with a user id, it shows a success toast and passes the phone and
 * password from the activity to RegisterLoginTask. Otherwise it hides the progress bar, enables
 * the register button again and shows the error message.
 */
package net.teldemex.groupbuy;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.RegisterDataSource;

import org.apache.http.NameValuePair;

class RegisterTask extends AsyncTask<List<NameValuePair>, Void, String> {

	RegisterTask(RegisterActivity activity) {
		this.activity = activity;
	}

	final RegisterActivity activity;
	private RegisterDataSource registerDataSource;

	@SuppressWarnings("unchecked")
	protected String register(List<NameValuePair>... params) {

		List<NameValuePair> pp = null;
		// Only the first parameter list is sent to registerByPhone.
		if (params != null) {
			pp = params[0];
		}
		registerDataSource = ApiClient.getInstance(activity)
				.registerByPhone(pp);
		return registerDataSource.code;
	}

	protected void onRegisterResult(String result) {

		if (result.equals("ok") && registerDataSource.uid != null) {
			AppUtils.showMessageFor(activity, "注册成功", Toast.LENGTH_SHORT);
			// The credentials are read from the edit fields when the result arrives, so any edits
			// made during the request are what gets used.
			String[] input = { activity.editPhone.getText().toString(),
					activity.editPassword.getText().toString() };
			// register success now, login now
			new RegisterLoginTask(activity).execute(input);
		} else {
			activity.progressBar.setVisibility(View.GONE);
			activity.btnRegister.setEnabled(true);
			ErrorMessages em = new ErrorMessages();
			AppUtils.showMessageFor(activity,
					em.getMessage(registerDataSource.errcode), Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		return register(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onRegisterResult(result);
	}

}
