// Stand-in for ShareSDK's Platform (share): never authorised; a user-info request answers cancelled unless a test says otherwise.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class Platform {
	/** The action code passed to the listener for a user-info request. */
	public static final int ACTION_USER_INFOR = 8;

	private static String nextNickname;

	private final Context context;
	private final int id;
	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	/** Test hook: the next showUser authorises its platform as this user (once). */
	public static void authorizeNext(String nickname) {
		nextNickname = nickname;
	}

	Platform(Context context, int id, String name) {
		this.context = context;
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Context getContext() {
		return context;
	}

	public boolean isValid() {
		return db.get("nickname") != null;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void showUser(String account) {
		String nickname = nextNickname;
		nextNickname = null;
		if (listener == null) {
			return;
		}
		if (nickname == null) {
			listener.onCancel(this, ACTION_USER_INFOR);
			return;
		}
		db.put("nickname", nickname);
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("nickname", nickname);
		listener.onComplete(this, ACTION_USER_INFOR, res);
	}

	public void removeAccount() {
		db.clear();
	}
}
