/*
 * Sends feedback off the UI thread. doInBackground passes the first name/value list to
 * ApiClient.fetchMiscResult and returns its code, then onPostExecute maps that code to a message
 * on the UI thread. The whole result is kept in a field so that showResult can still read errcode
 * after the background step ends.
 */
package net.teldemex.tg.function.feedback;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.error.ErrorMessages;

import org.apache.http.NameValuePair;

class SubmitFeedbackTask extends AsyncTask {
	private OnlyResultDataSource result;
	final FeedBackActivity activity;
	private Context context;

	public SubmitFeedbackTask(FeedBackActivity ma, Context context) {
		this.activity = ma;
		this.context = context;
	}

	protected String submitFeedback(List<NameValuePair>... params) {
		// With no arguments, a null list is forwarded to the API call.
		List<NameValuePair> nameValuePairs = params.length > 0 ? params[0] : null;
		result = ApiClient.getInstance(context).fetchMiscResult(nameValuePairs);
		return result.code;
	}
	
	protected void showResult(String response){
    	// "ok" shows success and finishes the activity, "server.netover" shows the network error,
    	// and any other code shows the text ErrorMessages gives for errcode.
    	if(response.equals("ok")){
    		AppUtils.showMessageFor(context,  activity.getString(R.string.msg_customer_suggestions_send_success), Toast.LENGTH_LONG);
    		activity.finish();
    	}
    	else if (response.equals("server.netover")) {
			AppUtils.showResToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
		}
    	else{
    		ErrorMessages errorMessages = new ErrorMessages();
    		AppUtils.showMessageFor(context, errorMessages.getMessage(result.errcode), Toast.LENGTH_SHORT);
    	}
    }

	@Override
	protected Object doInBackground(Object[] params) {
		return submitFeedback((List<NameValuePair>[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String)result);
	}
}
