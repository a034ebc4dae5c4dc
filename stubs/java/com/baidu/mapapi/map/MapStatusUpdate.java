// Stand-in for the Baidu map SDK's MapStatusUpdate (renderer): a change to the camera.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
	private final LatLng target;
	private final float zoom;
	private final float zoomDelta;

	MapStatusUpdate(LatLng target, float zoom, float zoomDelta) {
		this.target = target;
		this.zoom = zoom;
		this.zoomDelta = zoomDelta;
	}

	MapStatus applyTo(MapStatus current) {
		LatLng newTarget = target != null ? target : current.target;
		float newZoom = (Float.isNaN(zoom) ? current.zoom : zoom) + zoomDelta;
		return new MapStatus(newTarget, newZoom);
	}
}
