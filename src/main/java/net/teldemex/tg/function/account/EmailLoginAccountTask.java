/*
 * Fetches the signed-in account once a login has succeeded, and finishes the email sign-up flow on
 * the UI thread. fetchAccount runs in the background and keeps the AccountDataSource in a field.
 * handleResult reads that same field later. On success the account is stored, a login broadcast
 * goes out and the activity closes; on failure an error message is shown. In both cases the
 * progress bar is hidden and the register button is re-enabled.
 */
package net.teldemex.tg.function.account;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.AccountDataSource;

class EmailLoginAccountTask extends AsyncTask {

	final EmailRegisterActivity activity;
	private AccountDataSource accountData;

	EmailLoginAccountTask(EmailRegisterActivity activity) {
		this.activity = activity;
	}

	protected String fetchAccount(Void... params) {
		accountData = ApiClient.getInstance(activity).getAccount();
		return accountData.code;
	}

	protected void handleResult(String code) {
		if (code.equals("ok") && accountData.account != null) {
			// The account is saved through ApiClient and also set in AccountHelper before the
			// broadcast, so receivers can read it.
			ApiClient.getInstance(activity).saveAccount(accountData.account);
			AccountHelper.setAccount(accountData.account);
			Intent intent = new Intent(
					"net.teldemex.tg.action.ACTION_LOGIN_OK");
			activity.sendBroadcast(intent);
			activity.finish();
		} else {
			ErrorMessages errors = new ErrorMessages();
			AppUtils.showMessageFor(activity, errors.getMessage(accountData.errcode),
					0);
		}
		activity.progressBar.setVisibility(View.GONE);
		activity.registerButton.setEnabled(true);
	}

	@Override
	protected Object doInBackground(Object[] objs) {
		// EmailLoginTask passes an empty Void array, and the raw AsyncTask hands that varargs
		// array through unchanged, so this cast holds.
		return this.fetchAccount((Void[]) objs);
	}

	@Override
	protected void onPostExecute(Object res) {
		String result = (String) res;
		this.handleResult(result);
	}

}
