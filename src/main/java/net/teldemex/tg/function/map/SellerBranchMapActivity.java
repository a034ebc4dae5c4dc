/*
 * Shows a seller's branches on a map. onCreate reads a Sellers list from the intent and sets the
 * map to zoom 16. It centres on the app's stored position, then zooms in by 0.5. It registers
 * SellerBranchOverlayManager for marker clicks and fits the view to it once the map has loaded.
 * addSellerMarkers builds a marker option for each branch that has coordinates and asks the
 * overlay to add itself to the map. The location client is set up here but started only from
 * onClickLocation, and geocode results add a merchant marker and centre on it.
 */
package net.teldemex.tg.function.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.TeldeMexApplication;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.function.seller.SellerDetailActivity;
import net.teldemex.tg.service.model.Seller;
import net.teldemex.tg.service.model.Sellers;

/**
 * 商家分店地图
 */
public class SellerBranchMapActivity extends Activity implements 
										OnGetGeoCoderResultListener{
	
	
	MapView mapView;
	BaiduMap baiduMap;
	LocationClient locationClient;
	private TeldeMexApplication app;
	
	/**
	 * The branch list from the intent; it may be null, and addSellerMarkers checks for that.
	 */
	Sellers sellers;

	//底部提示消息栏
	View bottomLayout;
	TextView titleView;
	RatingBar ratingBar;
	TextView ratingText;
	TextView addressView;
	
	Marker branchMarker;
	
	/**
	 * The branch sent to SellerDetailActivity when the bottom bar is tapped.
	 */
	Seller seller;
	
	SellerBranchOverlayManager branchOverlay;
	
	/**
	 * Lets the anonymous listeners below reach the activity as a Context.
	 */
	Context context = this;
	
	public SellerBranchLocationListener locationListener = new SellerBranchLocationListener(this);
	
	//判断当前定位状态
	boolean locating = false;	
	
	GeoCoder geoCoder = null;//地理位置编码工具
	
	/**
	 * Filled by addSellerMarkers with one entry for each branch that has coordinates.
	 */
	List<OverlayOptions> overlayOptions= new ArrayList<OverlayOptions>();
	//门店标签
	BitmapDescriptor merchantIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_merchant);
	//默认标签
	BitmapDescriptor defaultIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_default);
	
	public void onClickBack(View v){
		finish();
	}
	
	public void onClickLocation(View v){
		if(!locating){
			locating = true;
			locationClient.start();
			AppUtils.showMessage(context, "正在为您定位");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poi_branch_map);
		app = ((TeldeMexApplication) getApplication());
		sellers = (Sellers) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER");
		mapView = (MapView) findViewById(R.id.map_view);
		
		bottomLayout = findViewById(R.id.bottom_ll);
		bottomLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SellerDetailActivity.class);
				intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", seller);
				startActivity(intent);
			}
		});
		
		titleView = (TextView) findViewById(R.id.title);
		ratingBar = (RatingBar) findViewById(R.id.rating_bar);
		ratingText = (TextView) findViewById(R.id.rating_text);
		addressView = (TextView) findViewById(R.id.address);
		
		//去掉放大缩小控件
		mapView.showZoomControls(false);
		//去掉比例尺
		mapView.showScaleControl(false);
														
		baiduMap = mapView.getMap();
		
		baiduMap.setMyLocationEnabled(true);
		branchOverlay = new SellerBranchOverlayManager(this, baiduMap);
		this.baiduMap.setOnMarkerClickListener(this.branchOverlay);
		
		// 地图初始化
		MapStatus.Builder builder = new MapStatus.Builder();
		// Map status updates apply in turn, so the later zoomBy(0.5f) works relative to this
		// value, giving 16.5.
		builder.zoom(16.0f);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder
				.build()));
		if (app.getLongitude() != null && app.getLatitude() != null){
			LatLng latLng = new LatLng(app.getLatitude(),app.getLongitude());   
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
			baiduMap.setMapStatus(mapStatusUpdate);
		}
			
		
		//地图缩放系数
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomBy(0.5f);
		baiduMap.setMapStatus(mapStatusUpdate);
		        
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		// Fits the view to the branch overlay only after the map reports it has loaded.
		baiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
			
			@Override
			public void onMapLoaded() {
				branchOverlay.zoomToSpan();
			}
		});
		
		findViewById(R.id.btn_zoom_in).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
			}
		});
		findViewById(R.id.btn_zoom_out).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
			}
		});
		
		// Geocode results are delivered to this activity's onGetGeoCodeResult.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		
		// Runs after branchOverlay exists and after the map status has been set.
		addSellerMarkers();
		
		
		// Same options as the route screen, but the client is not started here.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		option.setScanSpan(3000000);
		//设置定位模式
		locationClient.setLocOption(option); 
		
		
	}
	
	/**
	 * Skips branches that lack either coordinate. zIndex counts only the markers added, so three
	 * branches with the middle one lacking coordinates get z 0 and 1. Double.parseDouble throws
	 * NumberFormatException on a non-numeric string.
	 */
	private void addSellerMarkers(){
		if (this.sellers != null && this.sellers.listSeller != null){
			int index = 0;
			for (Seller s : this.sellers.listSeller) {
				if (s.longitude != null && s.latitude != null) {
					overlayOptions.add((new MarkerOptions())
						.position(new LatLng(Double.parseDouble(s.latitude), Double.parseDouble(s.longitude)))
						.zIndex(index++)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_merchant)));
				}
			}
			// Asks the overlay manager to draw its markers, provided the list was not null.
			this.branchOverlay.addToMap();
			
		}
	}
	
	/**
	 * Turns off the my-location layer, destroys the map view and geocoder, stops location and
	 * recycles both bitmap descriptors.
	 */
	@Override
	protected void onDestroy() {
		//退出时销毁定位
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		geoCoder.destroy();
		locationClient.stop();
		geoCoder.destroy();
		merchantIcon.recycle();
		defaultIcon.recycle();
		mapView = null;
		super.onDestroy();
		
	}
	
	
	
	@Override
	protected void onPause() {
		// Forwards the pause to MapView, as the map SDK requires.
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error other than NO_ERROR adds nothing.
		if (result == null || result.error != ERRORNO.NO_ERROR){
			return;
		}
		// Adds a marker with the merchant icon at the geocoded point. The map is centred there and
		// the zoom is left as it is.
		OverlayOptions overlayOptions = new MarkerOptions()
			.position(result.getLocation())
			.icon(merchantIcon);
		baiduMap.addOverlay(overlayOptions);
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(result.getLocation());
		baiduMap.setMapStatus(mapStatusUpdate);
		
	}
	

	/**
	 * Reverse geocode results are not used.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		
	}

}
