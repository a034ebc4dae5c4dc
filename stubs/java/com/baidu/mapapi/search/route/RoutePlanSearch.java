// Stand-in for the Baidu map SDK's RoutePlanSearch (renderer): a one-step straight line between two given points, else not found.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Collections;

public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	static int walkingSeconds(int distance) {
		return (int) Math.round(distance / (4.5 / 3.6));
	}

	/** Metres between the two nodes, or -1 when either is given only by name. */
	private static int distance(PlanNode from, PlanNode to) {
		// A node given only by name gives -1 here, where the SDK's search can place names.
		if (from == null || to == null || from.location == null || to.location == null) {
			return -1;
		}
		return (int) Math.round(DistanceUtil.getDistance(from.location, to.location));
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		int d = distance(option.from, option.to);
		// Any two located nodes yield one straight-line route instead of a route from the SDK's
		// route service.
		if (d >= 0) {
			result.error = SearchResult.ERRORNO.NO_ERROR;
			result.routeLines = Collections.singletonList(new TransitRouteLine(option.from.location, option.to.location, d));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		int d = distance(option.from, option.to);
		if (d >= 0) {
			result.error = SearchResult.ERRORNO.NO_ERROR;
			result.routeLines = Collections.singletonList(new DrivingRouteLine(option.from.location, option.to.location, d));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
	}

	public void walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		int d = distance(option.from, option.to);
		if (d >= 0) {
			result.error = SearchResult.ERRORNO.NO_ERROR;
			result.routeLines = Collections.singletonList(new WalkingRouteLine(option.from.location, option.to.location, d));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
