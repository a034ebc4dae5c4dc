/*
 * Fetches the sort-key list from ApiClient on a worker thread and saves it with SettingsStore on
 * success. A "server.netover" code shows a resource toast, and other codes show a message from
 * ErrorMessages keyed on errcode. The static running flag stays false between onPreExecute and
 * either handleResult or onCancelled, so code can check whether a fetch is pending.
 */
package net.teldemex.tg.service.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.storage.SettingsStore;
import net.teldemex.tg.service.datasource.SortKeyDataSource;

public class SortKeyTask extends AsyncTask<Void, Void, String> {

	// false while the task is executing, true otherwise
	public static boolean running = true; 
	private Context context;
	private SortKeyDataSource dataSource;
    
	public SortKeyTask(Context context) {
		super();
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		SortKeyTask.running = false;
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		return this.fetchSortKeys(params);
	}
	
	@Override
	protected void onCancelled() {
		SortKeyTask.running = true;
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		this.handleResult(result);
	}
	
	protected String fetchSortKeys(Void... params){
		// The result object is held in the field so handleResult can read sortKeyList or errcode
		// on the main thread.
		dataSource = ApiClient.getInstance(context).fetchSortKeys();
		return dataSource.code;
	}
	
	protected void handleResult(String result) {
		if (result.equals("ok")) {
			// Saves the list as returned, without the null check that the company and city tasks
			// apply.
			SettingsStore.getInstance(context).saveSortKeyList(dataSource.sortKeyList);
		} else if(result.equals("server.netover")){
			AppUtils.showResToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages messages = new ErrorMessages();
			AppUtils.showMessageFor(context, messages.getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
		}
		// Reached after every branch, so the flag resets on both success and failure.
		SortKeyTask.running = true;
	}

}
