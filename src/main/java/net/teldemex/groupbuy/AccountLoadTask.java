/*
 * Fetches the user's account in the background and shows its balance on MyAccountActivity.
 * onPreExecute hides the balance view and shows the coupon_progress spinner. doInBackground calls
 * loadAccount, which keeps the response in accountResult and returns its code. onPostExecute
 * passes that code to onAccountLoaded, which restores both views and, on "ok" with a non-null
 * account, saves the account and writes the balance in yuan. onCancelled restores the same two
 * views.
 */
package net.teldemex.groupbuy;

import android.os.AsyncTask;
import android.view.View;

import com.huituan.www.R;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.AccountDataSource;

class AccountLoadTask extends AsyncTask<Void, Void, String> {
	final MyAccountActivity activity;
	/**
	 * Set by loadAccount on the background thread and read by onAccountLoaded, which AsyncTask
	 * runs only after doInBackground has returned.
	 */
	private AccountDataSource accountResult;

	AccountLoadTask(MyAccountActivity activity) {
		this.activity = activity;
	}

	protected void onPreExecute() {
		this.activity.accountRemainMoneyView.setVisibility(View.INVISIBLE);
		this.activity.findViewById(R.id.coupon_progress).setVisibility(View.VISIBLE);
	}

	protected String loadAccount(Void... arg0) {
		accountResult = ApiClient.getInstance(activity).getAccount();
		return accountResult.code;
	}

	protected void onAccountLoaded(String code){
		this.activity.findViewById(R.id.coupon_progress).setVisibility(View.GONE);
        this.activity.accountRemainMoneyView.setVisibility(View.VISIBLE);
		if(code.equals("ok"))
		{
			if(accountResult.account != null)
			{
				ApiClient.getInstance(activity).saveAccount(accountResult.account);
				AccountHelper.saveAccount(accountResult.account);
				
				this.activity.accountRemainMoneyView.setText(AppUtils.trimTrailingZeros(accountResult.account.money)+"元");

			}
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return loadAccount(params);
	}

	@Override
	protected void onPostExecute(String code) {
		onAccountLoaded(code);
	}
	@Override
	protected void onCancelled() {
		this.activity.accountRemainMoneyView.setVisibility(View.VISIBLE);
		this.activity.findViewById(R.id.coupon_progress).setVisibility(View.GONE);
	}
}
