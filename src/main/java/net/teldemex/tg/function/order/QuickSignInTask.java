package net.teldemex.tg.function.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.AccountDataSource;
import net.teldemex.tg.service.datasource.BaseDataSource;
import net.teldemex.tg.service.datasource.LoginDataSource;

import org.apache.http.NameValuePair;

/**
 * Quick sign-in of a guest on the order page with phone and SMS code (as the quick phone login's
 * LoginTask + QuickPhoneLoginAccountTask do): sign in, load and keep the account, then show the
 * page as logged in and go on with the submit.
 */
class QuickSignInTask extends AsyncTask<List<NameValuePair>, Void, String> {

	final SubmitOrderActivity activity;
	/** the response that decided the result: the sign-in's, or the account's after it */
	private BaseDataSource response;
	private AccountDataSource accountData;

	QuickSignInTask(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		ApiClient api = ApiClient.getInstance(activity);
		LoginDataSource login = api.quickSignIn(params.length > 0 ? params[0] : null);
		// The sign-in answer is kept first so that its errcode is shown if the sign-in fails.
		response = login;
		// "ok" without a login time is a failed sign-in, as for the quick phone login.
		if (!login.code.equals("ok") || login.loginTime == null) {
			return "error";
		}
		// The account is fetched only after a sign-in that returned a login time.
		accountData = api.getAccount();
		response = accountData;
		// Only "ok" with an account present counts as success.
		return accountData.code.equals("ok") && accountData.account != null ? "ok" : "error";
	}

	@Override
	protected void onPostExecute(String result) {
		if (result.equals("ok")) {
			// The account is saved and set in memory, and the login broadcast goes out before the
			// page changes. The submit then carries on without hiding the progress here.
			ApiClient.getInstance(activity).saveAccount(accountData.account);
			AccountHelper.setAccount(accountData.account);
			activity.sendBroadcast(new Intent("net.teldemex.tg.action.ACTION_LOGIN_OK"));
			activity.hideQuickLogin();
			activity.updateAccountPhone();
			activity.onSubmitClick();
		} else {
			// Only the failure path hides the progress, since on success onSubmitClick takes over.
			activity.hideProgress();
			AppUtils.showMessageFor(activity, new ErrorMessages().getMessage(response.errcode), Toast.LENGTH_SHORT);
		}
	}
}
