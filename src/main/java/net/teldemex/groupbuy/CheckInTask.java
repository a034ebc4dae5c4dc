/*
 * Sends a check-in request for MyActivity and shows the server's reply. onPreExecute opens a
 * progress dialog. doInBackground hands the parameters to checkIn, which posts them through
 * fetchAccountResult and keeps the response in checkInResult. onPostExecute passes the code to
 * onCheckInResult. Both outcomes, and cancellation, hide the progress.
 */
package net.teldemex.groupbuy;

import android.os.AsyncTask;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;

import org.apache.http.NameValuePair;

class CheckInTask extends AsyncTask<List<NameValuePair>, Void, String> {
	final MyActivity activity;
	private OnlyResultDataSource checkInResult;

	CheckInTask(MyActivity activity) {
		this.activity = activity;
	}

	protected void onPreExecute(){
		activity.showProgressDialog("正在签到请稍后");
	}

	protected String checkIn(List<NameValuePair>... options) {
		List<NameValuePair> postDatas = null;
		// If execute gets no list, null is posted; lists after the first are ignored.
		if(options.length >0)
			postDatas = options[0];

		checkInResult = ApiClient.getInstance(activity).fetchAccountResult(postDatas);

		return checkInResult.code;
	}

	protected void onCheckInResult(String code){
		if(code.equals("ok"))
		{
			activity.hideProgress();			
			// The server's result text goes into the activity's existing exitDialog rather than a
			// new dialog.
			activity.exitDialog.setMessage(checkInResult.result);
			activity.exitDialog.show();
		}else{
			activity.hideProgress();
			ErrorMessages errorMessages = new ErrorMessages();
			AppUtils.showMessage(activity, errorMessages.getMessage(checkInResult.errcode));
		}
	}

	@Override
	protected void onCancelled() {
		activity.hideProgress();
	}

	@Override
	protected String doInBackground(List<NameValuePair>... arg0) {
		return checkIn(arg0);
	}

	@Override
	protected void onPostExecute(String code) {
		onCheckInResult(code);
	}
}
