// Stand-in for the QQ SDK's QQAuth (sign-in): a session exists only after a test handed an identity.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public boolean isSessionValid() {
		return QQToken.signedIn() != null;
	}

	public QQToken getQQToken() {
		return QQToken.signedIn();
	}

	public void logout(Context context) {
		QQToken.signInAs(null, null);
	}
}
