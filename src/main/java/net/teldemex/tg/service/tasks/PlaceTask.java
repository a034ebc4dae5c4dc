/*
 * Loads city data in the background and saves it through SettingsStore when the code is "ok" and a
 * city is present. It uses the same running-flag scheme as the other fetch tasks: the flag is
 * false from onPreExecute until handleResult or onCancelled sets it true. Any code other than "ok"
 * becomes a short toast with text from ErrorMessages.
 */
package net.teldemex.tg.service.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.storage.SettingsStore;
import net.teldemex.tg.service.datasource.PlaceDataSource;

public class PlaceTask extends AsyncTask<Void, Void, String> {
	// false while the task is executing, true otherwise
	public static boolean running = true; 
	private Context context;
	private PlaceDataSource dataSource;
    
	public PlaceTask(Context context) {
		super();
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		PlaceTask.running = false;
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		return this.fetchPlace(params);
	}
	
	@Override
	protected void onCancelled() {
		PlaceTask.running = true;
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		this.handleResult(result);
	}
	
	protected String fetchPlace(Void... params){
		// Stored in a field because handleResult reads city or errcode after doInBackground
		// returns.
		dataSource = ApiClient.getInstance(context).fetchPlace();
		return dataSource.code;
	}
	
	protected void handleResult(String result) {
		if (result.equals("ok")) {
			// A null city on success saves nothing and shows no message.
			if(dataSource.city != null){
			    SettingsStore.getInstance(context).saveCity(dataSource.city);
			}
		} else {
			ErrorMessages messages = new ErrorMessages();
			AppUtils.showMessageFor(context, messages.getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
		}
		// Runs after both branches, so a failed fetch also marks the task as not running.
		PlaceTask.running = true;
	}

}
