/*
 * Sends a password change through ApiClient.updateAccount on a background thread and reports the
 * outcome on the UserModifyPassword screen. modifyPassword stores the response data source in a
 * field and returns its code. handleModifyResult branches on that code and reads the stored data
 * source only when it needs the errcode.
 */
package net.teldemex.tg.function.account;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;

import org.apache.http.NameValuePair;

/**
 * Sends the password change; submitProgressDialog is shown before the call and cancelled on completion
 * or cancel.
 */
class ModifyPasswordTask extends AsyncTask {
	final UserModifyPassword activity;

	public ModifyPasswordTask(UserModifyPassword activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	private Context context;
	/**
	 * Filled by modifyPassword; only the error branch of handleModifyResult reads its errcode.
	 */
	private OnlyResultDataSource dataSource;

	@SuppressWarnings("unchecked")
	protected String modifyPassword(List<NameValuePair>... param) {

		List<NameValuePair> args = null;
		// An empty varargs array leaves args null, and that null is handed to updateAccount as is.
		if (param.length > 0) {
			args = param[0];
		}
		dataSource = ApiClient.getInstance(context).updateAccount(args);
		return dataSource.code;
	}

	protected void handleModifyResult(String result) {
		activity.submitProgressDialog.cancel();
		// There are three outcomes. "ok" toasts success and closes the screen, "server.netover"
		// shows a short network-error toast, and any other code puts the message mapped from
		// errcode into the activity's dialog.
		if (result.equals("ok")) {
			AppUtils.showMessageFor(context,
					activity.getString(R.string.user_info_modify_success),
					android.widget.Toast.LENGTH_LONG);
			activity.finish();
		} else if (result.equals("server.netover")) {
			AppUtils.showResToast(context, R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {
			ErrorMessages errorMessages = new ErrorMessages();
			activity.dialog.setMessage(errorMessages
					.getMessage(dataSource.errcode));
			activity.dialog.show();
		}
	}

	// 后台运行
	@Override
	protected Object doInBackground(Object[] params) {
		return modifyPassword((List<NameValuePair>[]) params);
	}

	// 取消
	@Override
	protected void onCancelled() {
		activity.submitProgressDialog.cancel();
	}

	// 运行后操作
	@Override
	protected void onPostExecute(Object result) {
		handleModifyResult((String) result);
	}

	// 运行前操作
	@Override
	protected void onPreExecute() {
		activity.submitProgressDialog.show();
	}

}
