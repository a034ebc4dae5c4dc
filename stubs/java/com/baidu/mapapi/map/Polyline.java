// Stand-in for the Baidu map SDK's Polyline (renderer).
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
	Polyline(BaiduMap map) {
		super(map);
	}
}
