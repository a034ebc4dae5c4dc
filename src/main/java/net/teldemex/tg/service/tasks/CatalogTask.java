/*
 * Fetches the category list off the main thread through ApiClient and, on success, stores it with
 * SettingsStore and broadcasts the NEW_VERSION action. The static running flag is cleared in
 * onPreExecute and set again in handleResult or onCancelled, so other code can check whether a
 * fetch is in flight. doInBackground keeps the data source in a field that handleResult later
 * reads on the main thread.
 */
package net.teldemex.tg.service.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.ArrayList;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.storage.SettingsStore;
import net.teldemex.tg.service.datasource.CatalogDataSource;
import net.teldemex.tg.service.model.Catagory;

public class CatalogTask extends AsyncTask<Void, Void, String> {
	// false while the task is executing, true otherwise
	public static boolean running = true; 
	/**
	 * Used for the API call on the worker thread and for storage, toasts and the broadcast on the
	 * main thread.
	 */
	private Context context;
	private CatalogDataSource dataSource;
    
	public CatalogTask(Context context) {
		super();
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		CatalogTask.running = false;
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		return this.fetchCatalog(params);
	}
	
	@Override
	protected void onCancelled() {
		CatalogTask.running = true;
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		this.handleResult(result);
	}
	
	/**
	 * Returns the data source's code, which handleResult compares with "ok" and "server.netover".
	 */
	protected String fetchCatalog(Void... params){
		dataSource = ApiClient.getInstance(context).fetchCatalog();
		return dataSource.code;
	}
	
	protected void handleResult(String result) {
		if (result.equals("ok")) {
			
			// Adds a "countdown" entry, with an empty second argument and a null third, to the end
			// of the list before it is saved, so each successful fetch stores it last.
			dataSource.catagoryList.add(new Catagory("countdown", "", null));
			
			// The cast needs catagoryList to be an ArrayList at runtime; any other List type
			// throws ClassCastException here.
			SettingsStore.getInstance(context).saveCatagoryList((ArrayList<Catagory>) dataSource.catagoryList);
			
			Intent drawer = new Intent("net.teldemex.tg.action.NEW_VERSION");
            context.sendBroadcast(drawer);
		} else if(result.equals("server.netover")){
		    AppUtils.showResToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
			// Codes other than the two above have their errcode turned into message text by
			// ErrorMessages.
			ErrorMessages messages = new ErrorMessages();
			AppUtils.showMessageFor(context, messages.getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
		}
		// Reached on every path, so the flag resets whether the fetch succeeded or failed.
		CatalogTask.running = true;
	}

}
