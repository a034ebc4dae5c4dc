// Stand-in for the Baidu location SDK's BDLocationListener (device: location).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
