// Stand-in for the Baidu map SDK's ReverseGeoCodeResult (renderer): the stand-in geocoder finds nothing, so these are always "not found".
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String city;
		public String district;
		public String street;
	}

	public LatLng getLocation() {
		return null;
	}

	public String getAddress() {
		return null;
	}

	public AddressComponent getAddressDetail() {
		return null;
	}
}
