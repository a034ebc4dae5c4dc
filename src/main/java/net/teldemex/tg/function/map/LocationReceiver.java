/*
 * Handles each location fix from the Baidu location client for the owning map screen. The map's
 * device position and marker are updated on any non-null fix while the map view exists, but the
 * app-wide city, address and coordinates are saved only for four fix types. The location client is
 * stopped after every callback, so each start of the client produces one handled fix.
 */
package net.teldemex.tg.function.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import net.teldemex.tg.common.util.AppUtils;

/**
 * 定位
 */
public class LocationReceiver implements BDLocationListener {
    final SellerLocationMap map;

    public LocationReceiver(SellerLocationMap activity) {
        this.map = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Cleared on every callback, whether the fix succeeds or fails.
        map.locationIdle = false;
        if (bdLocation != null && map.mapView != null) {
            // Only GPS, network, offline and cache fixes overwrite the stored city, address and
            // coordinates; other fix types still move the marker below.
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeOffLineLocation
                    || bdLocation.getLocType() == BDLocation.TypeCacheLocation) {
                map.app.setGpsCity(bdLocation.getCity());
                map.app.setAddress(bdLocation.getAddrStr());
                map.app.setLatitude(Double.valueOf(bdLocation.getLatitude()));
                map.app.setLongitude(Double.valueOf(bdLocation.getLongitude()));
            }

            final MyLocationData locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius()).latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();
            // The same coordinates are kept on the map as the seller position.
            map.sellerLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            map.baiduMap.setMyLocationData(locData);
            // A true autoLocate skips the camera move once and then resets itself. Otherwise the
            // map animates to zoom 16, centred on the fix.
            if (!map.autoLocate) {
                map.baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16f).target(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())).build()));
            } else {
                map.autoLocate = false;
            }
            map.locationClient.stop();
        } else {
            // A null fix, or a map whose view is gone, only shows a message before stopping.
            AppUtils.showMessage(map, "定位失败，请重新定位");
            map.locationClient.stop();
        }
    }
}
