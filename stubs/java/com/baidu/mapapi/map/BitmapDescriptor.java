// Stand-in for the Baidu map SDK's BitmapDescriptor (renderer): stands for an image; nothing is decoded or drawn.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	BitmapDescriptor() {
	}

	public void recycle() {
	}
}
