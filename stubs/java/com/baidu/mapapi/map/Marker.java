// Stand-in for the Baidu map SDK's Marker (renderer): keeps the zIndex of its options (callers store a list index there).
package com.baidu.mapapi.map;

public final class Marker extends Overlay {
	private final int zIndex;

	Marker(BaiduMap map, int zIndex) {
		super(map);
		this.zIndex = zIndex;
	}

	/** Not drawn. */
	public void setIcon(BitmapDescriptor icon) {
	}

	public int getZIndex() {
		return zIndex;
	}
}
