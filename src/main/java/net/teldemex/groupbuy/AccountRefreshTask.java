/*
 * Reloads the account for MyActivity and fills in its counters, or signs the user out when the
 * server returns an account id of "-1". doInBackground keeps the response in accountResult through
 * loadAccount, and onPostExecute hands the code to onAccountRefreshed on the UI thread. Every path
 * there, and onCancelled, ends by calling hideLoadingViews; there is no onPreExecute, so this task
 * never shows those views itself.
 */
package net.teldemex.groupbuy;

import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.AccountDataSource;

class AccountRefreshTask extends AsyncTask<Void, Void, String> {
	final MyActivity activity;

	private AccountDataSource accountResult;

	AccountRefreshTask(MyActivity activity) {
		this.activity = activity;
	}

	protected String loadAccount(Void... arg0) {
		accountResult = ApiClient.getInstance(activity).getAccount();
		return accountResult.code;
	}

	protected void onAccountRefreshed(String code){
		if(code.equals("ok") && accountResult.account != null)
		{
			// An id of "-1" means the account is no longer valid. The user is told to log in
			// again, and the stored session, the saved account and any LoginActivity.qqAuth login
			// are cleared. The early return leaves the counters with their old text.
			if(accountResult.account.id.equals("-1"))
			{
				AppUtils.showMessage(this.activity, "账号信息已失效,请重新登陆");
				ApiClient.getInstance(activity).clearSession();
				AccountHelper.clearAccount();
	
				if (LoginActivity.qqAuth != null) {
					LoginActivity.qqAuth.logout(activity);
				}
				
				this.activity.refreshCollectionStatus();
				this.activity.hideLoadingViews();
				return;
			}
			else
			{
				ApiClient.getInstance(activity).saveAccount(accountResult.account);
				AccountHelper.saveAccount(accountResult.account);
				
				this.activity.lotteryCountView.setText(""+accountResult.account.prizesnum);
				this.activity.couponCountView.setText(""+accountResult.account.coupons);
				// The order count is the sum of yespay and nopay, so 3 and 2 show "5".
				this.activity.paidOrderCountView.setText(""+(accountResult.account.yespay.intValue()+accountResult.account.nopay.intValue()));
				this.activity.favoriteCountView.setText(""+accountResult.account.favorites);
				
				// Both calls pass the fully formatted sentence and, separately, the same trimmed
				// number that was formatted into it.
				AppUtils.highlightText(this.activity, this.activity.balanceView, String.format(this.activity.getResources().getString(R.string.account_balance), AppUtils.trimTrailingZeros(accountResult.account.money)), AppUtils.trimTrailingZeros(accountResult.account.money));
				AppUtils.highlightText(this.activity, this.activity.scoreView, String.format(this.activity.getResources().getString(R.string.account_score), AppUtils.trimTrailingZeros(accountResult.account.scores)), AppUtils.trimTrailingZeros(accountResult.account.scores));
			}
		}
		else
		{
			// Reached for a non-ok code and also for "ok" with a null account.
			ErrorMessages errorMessages = new ErrorMessages();
			AppUtils.showMessageFor(this.activity, errorMessages.getMessage(accountResult.errcode), Toast.LENGTH_SHORT);
		}

		this.activity.hideLoadingViews();
	}

	@Override
	protected String doInBackground(Void... params) {
		return loadAccount(params);
	}

	@Override
	protected void onPostExecute(String code) {
		onAccountRefreshed(code);
	}

	@Override
	protected void onCancelled() {
		this.activity.hideLoadingViews();
	}
}
