/*
 * Fetches the current account in the background for RegisterActivity once registration and login
 * have succeeded. On an ok result with an account, it stores the account through ApiClient and
 * AccountHelper, broadcasts the login-ok action and closes the activity. Otherwise it shows the
 * message for the server error code. Either way, the progress bar is hidden and the register
 * button is enabled again.
 */
package net.teldemex.groupbuy;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.AccountDataSource;

class FetchAccountTask extends AsyncTask<Void, Void, String> {

	FetchAccountTask(RegisterActivity activity) {
		this.activity = activity;
	}

	private AccountDataSource accountDataSource;

	final RegisterActivity activity;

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

			// LoginResultReceiver handles this action by finishing the LoginActivity it holds with
			// RESULT_OK.
			Intent intent = new Intent(
					"net.teldemex.tg.action.ACTION_LOGIN_OK");
			activity.sendBroadcast(intent);
			activity.finish();
		} else {

			ErrorMessages em = new ErrorMessages();
			AppUtils.showMessageFor(activity,
					em.getMessage(accountDataSource.errcode), Toast.LENGTH_SHORT);

		}
		activity.progressBar.setVisibility(View.GONE);
		activity.btnRegister.setEnabled(true);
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
