/*
 * Fetches company settings in the background. On an "ok" code with a company present, it saves the
 * company through SettingsStore and sets the shared CommonConstants.value from the company's
 * default_cart flag. A "server.netover" code shows a resource toast, and any other code shows
 * ErrorMessages text.
 */
package net.teldemex.tg.service.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.CommonConstants;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.storage.SettingsStore;
import net.teldemex.tg.service.datasource.CompanyDataSource;

public class CompanyTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private CompanyDataSource dataSource;
    
	public CompanyTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		return this.fetchCompany(params);
	}

	@Override
	protected void onPostExecute(String result) {
		this.handleResult(result);
	}
	
	protected String fetchCompany(Void... params){
		// Kept in the field so handleResult, which runs later on the main thread, can read company
		// and errcode.
		dataSource = ApiClient.getInstance(context).fetchCompany();
		return dataSource.code;
	}
	
	protected void handleResult(String result) {
		if (result.equals("ok")) {
			if(dataSource.company != null){
			    SettingsStore.getInstance(context).saveCompany(dataSource.company);
				// A true default_cart writes "1" and a false one writes an empty string; a null
				// company leaves CommonConstants.value unchanged.
				if(dataSource.company.default_cart){
					CommonConstants.value = "1";
				}else{
					CommonConstants.value = "";
				}
			}
		} else if(result.equals("server.netover")){
			AppUtils.showResToast(context, R.string.error_netover, Toast.LENGTH_SHORT);			
		} else {
			// The message is looked up by the data source's errcode, not by the returned code
			// string.
			ErrorMessages messages = new ErrorMessages();
			AppUtils.showMessageFor(context, messages.getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
		}
	}

}
