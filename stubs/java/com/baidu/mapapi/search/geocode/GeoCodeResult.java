// Stand-in for the Baidu map SDK's GeoCodeResult (renderer): the stand-in geocoder finds nothing, so these are always "not found".
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	public LatLng getLocation() {
		return null;
	}

	public String getAddress() {
		return null;
	}
}
