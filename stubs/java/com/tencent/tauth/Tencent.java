// Stand-in for the QQ SDK's Tencent (sign-in): no QQ app; login answers cancelled unless a test handed an identity (QQToken.signInAs).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int loginWithOEM(Activity activity, String scope, IUiListener listener, String registerChannel,
			String installChannel, String businessId) {
		// Answers at once, without the QQ SDK's login screen.
		QQToken token = QQToken.signedIn();
		if (token == null) {
			listener.onCancel();
			return 0;
		}
		try {
			listener.onComplete(new JSONObject().put("openid", token.openId));
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), e.getMessage()));
		}
		return 0;
	}
}
