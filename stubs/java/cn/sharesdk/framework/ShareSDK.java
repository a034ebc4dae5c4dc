// Stand-in for ShareSDK's ShareSDK entry class (share): a fixed list of the platforms the app knows; no network.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	/** The app's platform ids and names, each not authorised. */
	public static Platform[] getPlatformList(Context context) {
		return new Platform[] {
				new Platform(context, 10, "Email"),
				new Platform(context, 20, "ShortMessage"),
				new Platform(context, 30, "QQ"),
				new Platform(context, 40, "QZone"),
				new Platform(context, 50, "SinaWeibo"),
				new Platform(context, 70, "WechatMoments"),
				new Platform(context, 80, "Wechat") };
	}
}
