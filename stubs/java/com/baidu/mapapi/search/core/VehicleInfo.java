// Stand-in for the Baidu map SDK's VehicleInfo (renderer): the bus or subway line of a transit step (the stand-in routes have none).
package com.baidu.mapapi.search.core;

public abstract class VehicleInfo {
	public abstract String getTitle();
}
