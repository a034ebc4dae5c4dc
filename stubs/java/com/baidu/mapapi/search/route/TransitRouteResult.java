// Stand-in for the Baidu map SDK's TransitRouteResult (renderer).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult {
	List<TransitRouteLine> routeLines;

	/** Null unless error is NO_ERROR. */
	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}
}
