/*
 * Posts the first parameter list, if one is passed to execute, through fetchAccountResult in the
 * background and returns the response code. There is no onPostExecute, so neither the code nor the
 * stored result is acted on in this class.
 */
package net.teldemex.groupbuy;

import android.os.AsyncTask;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;

import org.apache.http.NameValuePair;

class SubmitRequestTask extends AsyncTask<List<NameValuePair>, Void, String> {
	final MyActivity activity;
	private OnlyResultDataSource result;

	SubmitRequestTask(MyActivity activity) {
		this.activity = activity;
	}

	protected String submitRequest(List<NameValuePair>... options) {
		List<NameValuePair> postDatas = null;

		if(options.length >0)
		{
			postDatas = options[0];
		}

		result = ApiClient.getInstance(activity).fetchAccountResult(postDatas);

		return result.code;
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		return submitRequest(params);
	}
}
