// Stand-in for the Baidu map SDK's Overlay (renderer): something placed on the map model.
package com.baidu.mapapi.map;

public abstract class Overlay {
	private final BaiduMap map;

	Overlay(BaiduMap map) {
		this.map = map;
	}

	public void remove() {
		map.overlays.remove(this);
	}
}
