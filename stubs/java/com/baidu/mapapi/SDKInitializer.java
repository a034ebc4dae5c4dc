// Stand-in for the Baidu map SDK's SDKInitializer (renderer): nothing to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
