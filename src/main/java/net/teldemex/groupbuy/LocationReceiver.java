/*
 * Receives location fixes from the Baidu location SDK and reports the outcome to the app by
 * broadcast. A null fix, or one whose type is not GPS, cache, network or offline, sends
 * tg_location_fail. Otherwise the city, address, longitude and latitude are stored on the
 * application before tg_location_ok is sent, so receivers of the ok broadcast can read them.
 */
package net.teldemex.groupbuy;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationReceiver implements BDLocationListener {

	final TeldeMexApplication application;
	
	public LocationReceiver(TeldeMexApplication application) {
		super();
		this.application = application;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		// Receive Location
		Intent intent = new Intent();

		if (location == null) {
			intent.setAction("tg_location_fail");
			application.sendBroadcast(intent);
			return;
		} else {
			// only these location types count as a valid result
			if(!(location.getLocType()==BDLocation.TypeGpsLocation ||location.getLocType()==BDLocation.TypeCacheLocation || location.getLocType()==BDLocation.TypeNetWorkLocation || location.getLocType()==BDLocation.TypeOffLineLocation ))
			{
				intent.setAction("tg_location_fail");
				application.sendBroadcast(intent);
				return;
			}
		}

		application.setGpsCity(location.getCity());
		application.setAddress(location.getAddrStr());
		application.setLongitude(location.getLongitude());
		application.setLatitude(location.getLatitude());

		intent.setAction("tg_location_ok");
		application.sendBroadcast(intent);

	}

}
