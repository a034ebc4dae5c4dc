/*
 * Handles one location fix for the seller-branch map. A usable fix becomes the my-location marker
 * and the map animates to it at zoom 16. On either outcome the location client is stopped, so each
 * start produces a single handled fix.
 */
package net.teldemex.tg.function.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import net.teldemex.tg.common.util.AppUtils;

public class SellerBranchLocationListener implements BDLocationListener {
	final SellerBranchMapActivity activity;
	public SellerBranchLocationListener(SellerBranchMapActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Cleared before the checks, so the failure path also resets it.
		activity.locating = false;
		// A null or failed fix, or a map view already cleared, shows a retry message and stops the client.
		if (location == null || activity.mapView == null
				|| (location.getLocType() != BDLocation.TypeGpsLocation
				&& location.getLocType() != BDLocation.TypeNetWorkLocation
				&& location.getLocType() != BDLocation.TypeOffLineLocation
				&& location.getLocType() != BDLocation.TypeCacheLocation)){
			AppUtils.showMessage(activity.context, "定位失败，请重新定位");
			activity.locationClient.stop();
			return;
		}
		
		MyLocationData locData = new MyLocationData.Builder()
		.accuracy(location.getRadius())
		.latitude(location.getLatitude())
		.longitude(location.getLongitude()).build();
		
		// Unlike the other listeners here, nothing is stored on the activity. Only the map display
		// changes.
		activity.baiduMap.setMyLocationData(locData);
		activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus((new MapStatus.Builder()).zoom(16).target(new LatLng(location.getLatitude(), location.getLongitude())).build()));
		
		activity.locationClient.stop();
	}

}
