/*
 * Logs the user out through the API client and closes MyAccountActivity when that works.
 * onPreExecute shows the activity's logoutProgressDialog. doInBackground keeps the response in
 * logoutResult through requestLogout, and onPostExecute passes the code to onLogoutResult, which
 * cancels the dialog on every branch. Success needs both an "ok" code and a non-null logoutTime.
 * "server.netover" shows the network error toast, and any other result shows the message for its
 * errcode.
 */
package net.teldemex.groupbuy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.LogoutDataSource;

class LogoutTask extends AsyncTask<Void, Void, String> {
	private Context context;

	final MyAccountActivity activity;
	private LogoutDataSource logoutResult;

	public LogoutTask(MyAccountActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	protected void onPreExecute(){
		activity.logoutProgressDialog.setMessage("正在登出账户...");
		activity.logoutProgressDialog.show();
	}

	protected String requestLogout(Void... arg0){
		logoutResult = ApiClient.getInstance(activity).logout();
		return logoutResult.code;
	}

	protected void onLogoutResult(String code){
		// On success the session, the saved account and any qqAuth login are cleared before the
		// activity returns RESULT_OK with an intent for MyActivity and finishes.
		if(code.equals("ok") && logoutResult.logoutTime != null)
		{
			ApiClient.getInstance(activity).clearSession();
			AccountHelper.clearAccount();
							
			activity.logoutProgressDialog.cancel() ;

			if (LoginActivity.qqAuth != null) {
				LoginActivity.qqAuth.logout(activity);
			}
			
			Intent intent= new Intent(activity,MyActivity.class);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
		}else if(code.equals("server.netover")){
			activity.logoutProgressDialog.cancel() ;
			AppUtils.showResToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
		}else{
			// Also reached when the code is "ok" but logoutTime is null.
			activity.logoutProgressDialog.cancel() ;
			ErrorMessages errorMessages = new ErrorMessages();
			AppUtils.showMessageFor(context, errorMessages.getMessage(logoutResult.errcode), Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return requestLogout(params);
	}

	@Override
	protected void onPostExecute(String code) {
		onLogoutResult(code);
	}
}
