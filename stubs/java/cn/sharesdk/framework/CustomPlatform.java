// Stand-in for ShareSDK's CustomPlatform (share): a type the app only tests with instanceof.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class CustomPlatform extends Platform {
	protected CustomPlatform(Context context, int id, String name) {
		super(context, id, name);
	}
}
