/*
 * Receives QQ login callbacks for LoginActivity. Cancel and error each show a long toast, and the
 * error toast includes the error detail. Both close the progress dialog. A completed login casts
 * the response to JSONObject and passes it to onJsonResult.
 */
package net.teldemex.groupbuy;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import net.teldemex.tg.common.util.AppUtils;

import org.json.JSONObject;

class QqLoginListener implements IUiListener {

	final LoginActivity activity;
	
	QqLoginListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		AppUtils.showMessageFor(activity,"用户中途取消操作",Toast.LENGTH_LONG);
		activity.loginProgressDialog.cancel();
	}

	@Override
	public void onComplete(Object response) {

		JSONObject jObj = (JSONObject) response;
		onJsonResult(jObj);

	}

	@Override
	public void onError(UiError error) {
		AppUtils.showMessageFor(activity,"QQ登陆异常:"+error.errorDetail,Toast.LENGTH_LONG);
		activity.loginProgressDialog.cancel();
	}

	protected void onJsonResult(JSONObject jObj) {
		// the QQ response is not handled further here
	}

}
