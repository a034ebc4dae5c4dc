/*
 * Fetches the account after a phone login and ends that flow. fetchAccount runs in the background
 * and keeps the AccountDataSource in a field for handleResult. On an "ok" code with an account, it
 * saves the account through ApiClient, sets it in AccountHelper, broadcasts the login action and
 * closes QuickPhoneLoginActivity, leaving the progress bar as it is. Otherwise it hides the
 * progress bar, re-enables the login button and shows the message for the error code.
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

class QuickPhoneLoginAccountTask extends AsyncTask {

	final QuickPhoneLoginActivity activity;
	private AccountDataSource accountData;

	QuickPhoneLoginAccountTask(QuickPhoneLoginActivity activity) {
		this.activity = activity;
	}

	protected String fetchAccount(Void... params) {
		accountData = ApiClient.getInstance(activity).getAccount();
		return accountData.code;
	}

	protected void handleResult(String code) {
		if (code.equals("ok") && accountData.account != null) {
			ApiClient.getInstance(activity).saveAccount(accountData.account);
			AccountHelper.setAccount(accountData.account);
			Intent intent = new Intent(
					"net.teldemex.tg.action.ACTION_LOGIN_OK");
			activity.sendBroadcast(intent);
			activity.finish();
		} else {
			activity.progressBar.setVisibility(View.GONE);
			activity.registerButton.setEnabled(true);
			ErrorMessages errors = new ErrorMessages();
			AppUtils.showMessageFor(activity, errors.getMessage(accountData.errcode),
					0);
		}
	}

	@Override
	protected Object doInBackground(Object[] objs) {
		return this.fetchAccount((Void[]) objs);
	}

	@Override
	protected void onPostExecute(Object res) {
		String result = (String) res;
		this.handleResult(result);
	}

}
