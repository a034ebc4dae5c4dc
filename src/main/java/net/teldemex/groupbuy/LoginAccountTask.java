/*
 * Fetches the signed-in account in the background as the last step of the password, WeChat and
 * third-party login chains. On an ok result with an account, it caches the account via ApiClient,
 * makes it AccountHelper's current account, dismisses the progress dialog and finishes
 * LoginActivity with RESULT_OK. Otherwise it dismisses the dialog and shows the message for the
 * error code.
 */
package net.teldemex.groupbuy;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.AccountDataSource;

class LoginAccountTask extends AsyncTask<Void, Void, String> {

	LoginAccountTask(LoginActivity activity) {
		this.activity = activity;
		
	}

	final LoginActivity activity;
	private AccountDataSource accountDataSource;


	protected String fetchAccount(Void... params) {

		accountDataSource = ApiClient.getInstance(activity).getAccount();
		return accountDataSource.code;
	}

	protected void onAccountResult(String result) {

		if (result.equals("ok") && accountDataSource.account != null) {
			// login api calling success, save account data to cache
			ApiClient.getInstance(activity).saveAccount(
					accountDataSource.account);
			// save to system account data
			AccountHelper.setCurrentAccount(accountDataSource.account);
			activity.loginProgressDialog.cancel();
			// Returning the activity's own intent gives the caller back the extras it launched
			// with.
			activity.setResult(Activity.RESULT_OK, activity.getIntent());
			activity.finish();
		} else {
			activity.loginProgressDialog.cancel();
			ErrorMessages em = new ErrorMessages();
			AppUtils.showMessageFor(activity,
					em.getMessage(accountDataSource.errcode), Toast.LENGTH_SHORT);

		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetchAccount(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onAccountResult(result);
	}

}
