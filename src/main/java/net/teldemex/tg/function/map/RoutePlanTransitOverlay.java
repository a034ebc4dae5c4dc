/*
 * Draws a transit route on the given map for the route-plan screen. The start and terminal marker
 * getters both return null instead of a custom icon.
 */
package net.teldemex.tg.function.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;

class RoutePlanTransitOverlay extends TransitRouteOverlay {
	final RoutePlanMapActivity activity;

	public RoutePlanTransitOverlay(RoutePlanMapActivity activity, BaiduMap baiduMap) {
		super(baiduMap);
		this.activity = activity;
	}

	@Override
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	@Override
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

}
