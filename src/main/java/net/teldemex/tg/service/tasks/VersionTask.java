/*
 * Checks for a new app version in the background and, on success, broadcasts the NEW_VERSION
 * action with the version data and the mode. The mode decides how visible the check is. In
 * "manual" mode, a non-cancelable progress dialog shows from onPreExecute until handleResult or
 * onCancelled dismisses it, and errors appear as toasts. Any other mode runs without a dialog and
 * ignores failures. progressDialog is created only in manual mode, so each dismiss call is guarded
 * by the same mode check.
 */
package net.teldemex.tg.service.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.VersionDataSource;

public class VersionTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private VersionDataSource dataSource;
	private ProgressDialog progressDialog;
	/**
	 * Compared with "manual" in several places, and equals is called on it, so it must not be
	 * null.
	 */
	private String mode;
    
	public VersionTask(Context context, String mode) {
		super();
		this.context = context;
		this.mode = mode;
	}
	
	private void showProgressDialog(){
		String msg = context.getString(R.string.check_version_now);
		progressDialog = ProgressDialog.show(context, null, msg);
		// Non-cancelable so the user cannot close it while the check runs; only code dismisses it.
		progressDialog.setCancelable(false);
	}
	
	@Override
	protected void onPreExecute() {
		if(mode.equals("manual")) this.showProgressDialog();
	}

	@Override
	protected String doInBackground(Void... params) {
		return this.fetchVersion(params);
	}
	
	@Override
	protected void onCancelled() {
	    if(mode.equals("manual")) progressDialog.dismiss();
	}

	@Override
	protected void onPostExecute(String result) {
		this.handleResult(result);
	}
	
	protected String fetchVersion(Void... params){
		dataSource = ApiClient.getInstance(context).fetchVersion();
		return dataSource.code;
	}
	
	protected void handleResult(String result) {
		// The dialog is dismissed before the result is handled, so it closes on success and on
		// error alike.
		if(mode.equals("manual")) progressDialog.dismiss();
		if (result.equals("ok")) {
			Intent update = new Intent("net.teldemex.tg.action.NEW_VERSION");
			// The mode travels with the version, so the receiver can see which kind of check
			// produced the broadcast.
			update.putExtra("net.teldemex.tg.intent.extra.VERSION", dataSource.version);
			update.putExtra("net.teldemex.tg.intent.extra.MODE", mode);
			context.sendBroadcast(update);
		} else if(result.equals("server.netover")){
			if(mode.equals("manual")){
			    AppUtils.showResToast(context, R.string.error_netover, Toast.LENGTH_LONG);
			}
		} else {
			// Outside manual mode, error codes are dropped without any message.
			if(mode.equals("manual")){
			    ErrorMessages messages = new ErrorMessages();
			    AppUtils.showMessageFor(context, messages.getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
			}
		}
	}

}
