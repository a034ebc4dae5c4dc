// Stand-in for the Baidu map SDK's PolylineOptions (renderer): used by the route overlays.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
	private List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	@Override
	Overlay create(BaiduMap map) {
		return new Polyline(map);
	}
}
