/*
 * Draws a driving route on the given map for the route-plan screen. Both the start and terminal
 * marker getters return null instead of a custom bitmap.
 */
package net.teldemex.tg.function.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;

class RoutePlanDrivingOverlay extends DrivingRouteOverlay {
	final RoutePlanMapActivity activity;
	  public RoutePlanDrivingOverlay(RoutePlanMapActivity activity, BaiduMap baiduMap) {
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
