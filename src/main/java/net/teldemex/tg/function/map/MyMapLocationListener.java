/*
 * Receives a location fix for the map activity. A usable fix is shown as the my-location marker,
 * the map is centred on it at zoom 16, it is stored as the activity's last centre, and its city,
 * district and street are written into the address text. Both the success and failure paths stop
 * the location client, so each start yields one handled fix.
 */
package net.teldemex.tg.function.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import net.teldemex.tg.common.util.AppUtils;

public class MyMapLocationListener implements BDLocationListener {
	final MyMapActivity activity;
	public MyMapLocationListener(MyMapActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Cleared before any check, so the failure path also resets the flag.
		activity.locating = false;
		// Only GPS, network, offline and cached fix types count as success. Any other type code is
		// handled like a null fix or a map view that has already been cleared.
		if (location == null || activity.mapView == null
				|| (location.getLocType() != BDLocation.TypeGpsLocation
				&& location.getLocType() != BDLocation.TypeNetWorkLocation
				&& location.getLocType() != BDLocation.TypeOffLineLocation
				&& location.getLocType() != BDLocation.TypeCacheLocation)){
			AppUtils.showMessage(activity, "定位失败，请重新定位");
			activity.locationClient.stop();
			return;
		}
		
		MyLocationData locData = new MyLocationData.Builder()
		.accuracy(location.getRadius())
		.latitude(location.getLatitude())
		.longitude(location.getLongitude()).build();
		
		// Kept on the activity as a separate LatLng, so later code can read the fix without asking
		// the location client again.
		activity.lastCenter = new LatLng(location.getLatitude(), location.getLongitude());
		
		activity.baiduMap.setMyLocationData(locData);
		activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus((new MapStatus.Builder()).zoom(16).target(new LatLng(location.getLatitude(), location.getLongitude())).build()));
		
		activity.locationClient.stop();
		
		activity.addressText.setText(location.getCity()+location.getDistrict()+"-"+location.getStreet());

	}

}
