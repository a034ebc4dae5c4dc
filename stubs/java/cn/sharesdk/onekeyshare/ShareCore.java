// Stand-in for ShareSDK's onekeyshare ShareCore (share): which platforms can return a user profile.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class ShareCore {
	public static boolean canGetUserInfo(Context context, String platform) {
		return "QQ".equals(platform) || "QZone".equals(platform) || "SinaWeibo".equals(platform)
				|| "Wechat".equals(platform);
	}
}
