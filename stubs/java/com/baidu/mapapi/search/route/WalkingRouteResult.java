// Stand-in for the Baidu map SDK's WalkingRouteResult (renderer).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {
	List<WalkingRouteLine> routeLines;

	/** Null unless error is NO_ERROR. */
	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
