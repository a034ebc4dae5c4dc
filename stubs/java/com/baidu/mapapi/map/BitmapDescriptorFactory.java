// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (renderer): needs no Context (callers use it in field initialisers).
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor();
	}
}
