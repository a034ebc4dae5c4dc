// Stand-in for the Baidu map SDK's BaiduMap (renderer): an in-memory map model (camera and overlays); nothing is drawn.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnPolylineClickListener {
		boolean onPolylineClick(Polyline polyline);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(new LatLng(0, 0), 12f);
	private OnMapStatusChangeListener statusChangeListener;
	private OnMarkerClickListener markerClickListener;

	BaiduMap() {
	}

	/** The user's position is not drawn, so the my-location calls change nothing. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	/** Moves the camera and reports the change to the status listener. */
	public void setMapStatus(MapStatusUpdate update) {
		MapStatus old = status;
		status = update.applyTo(old);
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeStart(old);
			statusChangeListener.onMapStatusChange(status);
			statusChangeListener.onMapStatusChangeFinish(status);
		}
	}

	/** No animation is drawn: the same as setMapStatus. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create(this);
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
	}

	/** Not drawn. */
	public void showInfoWindow(InfoWindow window) {
	}

	/** The map counts as loaded at once; the callback runs on the main thread after the caller's turn. */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onMapLoaded();
			}
		});
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** Test hook (markers are not drawn, so nothing taps them): taps the marker on the map with this zIndex. */
	public boolean clickMarker(int zIndex) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			if (overlay instanceof Marker && ((Marker) overlay).getZIndex() == zIndex) {
				return markerClickListener != null && markerClickListener.onMarkerClick((Marker) overlay);
			}
		}
		return false;
	}

	void destroy() {
		handler.removeCallbacksAndMessages(null);
		clear();
	}
}
