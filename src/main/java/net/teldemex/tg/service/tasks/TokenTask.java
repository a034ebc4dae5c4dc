/*
 * Obtains a token in the background. On success, it sets the token on the ApiClient singleton and
 * persists it with SettingsStore, so the in-memory client and the stored settings hold the same
 * value. A "server.netover" code shows a resource toast, and other codes show ErrorMessages text.
 * A static running flag is false only while a fetch is pending.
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
import net.teldemex.tg.service.datasource.TokenDataSource;

public class TokenTask extends AsyncTask<Void, Void, String> {
	// false while the task is executing, true otherwise
	public static boolean running = true;
	private Context context;
	private TokenDataSource dataSource;
    
	public TokenTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		// The flag is cleared here and set true again in handleResult or onCancelled.
		TokenTask.running = false;
	}

	@Override
	protected String doInBackground(Void... params) {
		return this.fetchToken(params);
	}

	@Override
	protected void onCancelled() {
		TokenTask.running = true;
	}

	@Override
	protected void onPostExecute(String result) {
		this.handleResult(result);
	}
	
	protected String fetchToken(Void... params){
		// Held in a field so handleResult can read the token and errcode afterwards.
		dataSource = ApiClient.getInstance(context).fetchToken();
		return dataSource.code;
	}
	
	protected void handleResult(String result) {
		if (result.equals("ok")) {
		    if(dataSource.token != null){
				// The client and the store receive the same token; a null token on success updates
				// neither.
				ApiClient.getInstance(context).setToken(dataSource.token);
				SettingsStore.getInstance(context).saveToken(dataSource.token);
			}
		} else if(result.equals("server.netover")){
			AppUtils.showResToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages messages = new ErrorMessages();
			AppUtils.showMessageFor(context, messages.getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
		}
		// Set after every branch, so an error also ends the pending state.
		TokenTask.running = true;
	}

}
