// Stand-in for the QQ SDK's UserInfo (sign-in): answers the profile of the handed-in identity, else cancelled.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		if (token == null) {
			listener.onCancel();
			return;
		}
		// Answers at once; the QQ SDK answers asynchronously.
		try {
			listener.onComplete(new JSONObject().put("nickname", token.nickname));
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), e.getMessage()));
		}
	}
}
