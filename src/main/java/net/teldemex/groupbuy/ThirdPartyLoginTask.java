/*
 * Logs in for LoginActivity by sending caller-supplied parameters to ApiClient.loginWithParams in
 * the background. An ok result with a login time hands over to LoginAccountTask, which closes the
 * progress dialog. A server.netover result shows the network toast, and any other failure shows
 * the message for the error code; both close the dialog.
 */
package net.teldemex.groupbuy;

import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.LoginDataSource;

import org.apache.http.NameValuePair;

class ThirdPartyLoginTask extends
		AsyncTask<List<NameValuePair>, Void, String> {

	ThirdPartyLoginTask(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;
	private LoginDataSource loginDataSource;

	@SuppressWarnings("unchecked")
	protected String loginWithParams(List<NameValuePair>... params) {

		// Only the first parameter list is used; with none, the request gets null.
		List<NameValuePair> pp = null;
		if (params.length > 0) {
			pp = params[0];
		}
		loginDataSource = ApiClient.getInstance(activity).loginWithParams(pp);
		return loginDataSource.code;
	}

	protected void onLoginResult(String result) {

		if (result.equals("ok") && loginDataSource.loginTime != null) {
			// login success, get account data now
			new LoginAccountTask(activity).execute();
		} else {
			// login failed
		if (result.equals("server.netover")) {
			AppUtils.showResToast(activity, R.string.error_netover,
					Toast.LENGTH_SHORT);
			activity.loginProgressDialog.cancel();
		} else
			{
			ErrorMessages em = new ErrorMessages();
			AppUtils.showMessageFor(activity,
					em.getMessage(loginDataSource.errcode), Toast.LENGTH_SHORT);
			activity.loginProgressDialog.cancel();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		return loginWithParams(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onLoginResult(result);
	}
}
