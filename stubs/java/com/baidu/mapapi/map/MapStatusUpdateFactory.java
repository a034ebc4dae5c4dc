// Stand-in for the Baidu map SDK's MapStatusUpdateFactory (renderer).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status.target, status.zoom, 0f);
	}

	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate(target, Float.NaN, 0f);
	}

	public static MapStatusUpdate zoomIn() {
		return zoomBy(1f);
	}

	public static MapStatusUpdate zoomOut() {
		return zoomBy(-1f);
	}

	public static MapStatusUpdate zoomBy(float amount) {
		return new MapStatusUpdate(null, Float.NaN, amount);
	}
}
