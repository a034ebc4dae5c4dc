/*
 * Handles a location fix for the route-plan map. A fix of a usable type has its city, address and
 * coordinates stored on the application object. Any non-null fix becomes the my-location marker
 * and the activity's current location, and the map is centred on it at zoom 16 unless the follow
 * flag was set. Every call stops the location client afterwards.
 */
package net.teldemex.tg.function.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import net.teldemex.tg.common.util.AppUtils;

public class RoutePlanLocationListener implements BDLocationListener {
	final RoutePlanMapActivity activity;
	public RoutePlanLocationListener(RoutePlanMapActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Reset first, so a null fix also leaves the flag cleared.
		activity.locationActive = false;
		if (location == null || activity.mapView == null){
			AppUtils.showMessage(activity, "定位失败，请重新定位");
			activity.locationClient.stop();
		}
		else{
			// only these location types carry a usable fix to store
			if(location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeCacheLocation 
					|| location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation
					){
				activity.app.setGpsCity(location.getCity());
				activity.app.setAddress(location.getAddrStr());
        		activity.app.setLatitude(location.getLatitude());
        		activity.app.setLongitude(location.getLongitude());
        	}
			
			// Runs for every non-null fix, including type codes rejected just above. For those,
			// the marker and currentLocation still move while the application fields keep their
			// previous values.
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			.latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			
			activity.currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
			activity.baiduMap.setMyLocationData(locData);
			// followMyLocation suppresses exactly one recentring. It is reset to false here, so
			// the next fix animates again.
			if(!activity.followMyLocation)
				activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus((new MapStatus.Builder()).zoom(16).target(new LatLng(location.getLatitude(), location.getLongitude())).build()));
			else
				activity.followMyLocation = false;
			activity.locationClient.stop();
		}

	}

}
