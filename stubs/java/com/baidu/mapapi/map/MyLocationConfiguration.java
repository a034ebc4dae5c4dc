// Stand-in for the Baidu map SDK's MyLocationConfiguration (renderer): how the user's position would be shown (not drawn).
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
