// Stand-in for the shared part of the Baidu map demo's route overlays (renderer): start/terminal markers and a line through the route.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {
	private RouteLine<?> line;

	RouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	final void setLine(RouteLine<?> line) {
		this.line = line;
	}

	/** The start marker's image; null draws no start marker. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** The terminal marker's image; null draws no terminal marker. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (line == null) {
			return options;
		}
		LatLng start = line.getStartLocation();
		LatLng end = line.getTerminalLocation();
		if (getStartMarker() != null) {
			options.add(new MarkerOptions().position(start).icon(getStartMarker()));
		}
		if (getTerminalMarker() != null) {
			options.add(new MarkerOptions().position(end).icon(getTerminalMarker()));
		}
		// Only a straight start-to-terminal line; the real overlay draws each step's path.
		options.add(new PolylineOptions().points(Arrays.asList(start, end)));
		return options;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}
