/*
 * Obtains an API token in the background for StartActivity and, on success, launches the catalog,
 * sort-key and company loaders. A returned token is written through ApiClient and SettingsStore.
 * The loaders start only if ApiClient then reports a token, so a token held from earlier still
 * lets them run when the response has none. Network and server errors are shown as toasts.
 */
package net.teldemex.groupbuy;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.storage.SettingsStore;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.TokenDataSource;
import net.teldemex.tg.service.tasks.CatalogTask;
import net.teldemex.tg.service.tasks.CompanyTask;
import net.teldemex.tg.service.tasks.SortKeyTask;

public class StartupTask extends AsyncTask<Void, Void, String> {

	public StartupTask(StartActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	final StartActivity activity;
	private TokenDataSource tokenDataSource;
	private Context context;

	protected String fetchToken(Void... params) {

		tokenDataSource = ApiClient.getInstance(context).fetchToken();
		return tokenDataSource.code;
	}

	protected void onTokenResult(String result) {

		if (result.equals("ok")) {
			// api calling success
			if (tokenDataSource.token != null) {
				// The token is stored through the API client and again directly in the settings
				// store; both calls write the same value to the same place.
				ApiClient.getInstance(context).setToken(
						tokenDataSource.token);
				SettingsStore.getInstance(context).setToken(
						tokenDataSource.token);
			}
			// with a token available, load catalog, sort keys and companies
			if (ApiClient.getInstance(context).getToken() != null) {
				new CatalogTask(context).execute();
				new SortKeyTask(context).execute();
				new CompanyTask(context).execute();
			} else {
				// Reached when the response is ok but neither it nor ApiClient supplies a token.
				AppUtils.showMessageFor(context, "获取客户端信息失败,请重新启动客户端", Toast.LENGTH_SHORT);
			}
		} else if (result.equals("server.netover")) {
			AppUtils.showResToast(context, R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {
			// Covers any code other than ok and server.netover, using the error code from the
			// token request.
			ErrorMessages em = new ErrorMessages();
			AppUtils.showMessageFor(context,
					em.getMessage(tokenDataSource.errcode), Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetchToken(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onTokenResult(result);
	}

}
