// Stand-in for Umeng analytics' MobclickAgent (analytics): page timing calls are no-ops.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
