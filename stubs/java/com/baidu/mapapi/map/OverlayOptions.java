// Stand-in for the Baidu map SDK's OverlayOptions (renderer): a description from which the map makes an overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create(BaiduMap map);
}
