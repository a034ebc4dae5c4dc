// Stand-in for the QQ SDK's QQToken (sign-in): the signed-in identity, which only a test can hand in.
package com.tencent.connect.auth;

public class QQToken {
	private static QQToken current;

	public final String openId;
	public final String nickname;

	private QQToken(String openId, String nickname) {
		this.openId = openId;
		this.nickname = nickname;
	}

	/** Test hook: the next QQ logins succeed as this user until logout; null signs out. */
	public static void signInAs(String openId, String nickname) {
		current = openId == null ? null : new QQToken(openId, nickname);
	}

	public static QQToken signedIn() {
		return current;
	}
}
