// Stand-in for the Baidu map demo's overlayutil OverlayManager (renderer): puts a set of overlays on the map and fits the camera to them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
	private final BaiduMap baiduMap;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	/** Replaces this manager's overlays on the map with the current options. */
	public final void addToMap() {
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			for (OverlayOptions option : options) {
				overlays.add(baiduMap.addOverlay(option));
			}
		}
	}

	public final void removeFromMap() {
		for (Overlay overlay : overlays) {
			overlay.remove();
		}
		overlays.clear();
	}

	/** Centres the camera on the overlays' bounds, zoomed so the larger side of the bounds fits. */
	public final void zoomToSpan() {
		List<LatLng> points = new ArrayList<LatLng>();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			for (OverlayOptions option : options) {
				if (option instanceof MarkerOptions && ((MarkerOptions) option).getPosition() != null) {
					points.add(((MarkerOptions) option).getPosition());
				} else if (option instanceof PolylineOptions) {
					points.addAll(((PolylineOptions) option).getPoints());
				}
			}
		}
		if (points.isEmpty()) {
			return;
		}
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (LatLng p : points) {
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
		}
		MapStatus.Builder builder = new MapStatus.Builder()
				.target(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2));
		double span = Math.max(maxLat - minLat, maxLng - minLng);
		if (span > 0) {
			// The zoom comes from the degree span alone, not the view's size as real bounds
			// fitting does: a 0.01° span gives floor(log2 36000) = 15.
			builder.zoom((float) Math.max(3, Math.min(21, Math.floor(Math.log(360 / span) / Math.log(2)))));
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
	}
}
