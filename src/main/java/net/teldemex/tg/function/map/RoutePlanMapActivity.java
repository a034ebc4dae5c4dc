/*
 * Shows a route between the user's last stored position and a seller, by transit, driving or
 * walking, as chosen by an intent extra. onCreate reads the seller, the route type, a preferred
 * route index and a direction flag from the intent. It builds a start and an end PlanNode and
 * sends one RoutePlanSearch request, then starts a LocationClient. The result comes back later in
 * the matching onGet...RouteResult callback. That callback stores one RouteLine in the shared
 * routeLine field and calls showRoute, which draws the overlay for routeType, fills the step list
 * and the summary text, and opens the drawer.
 */
package net.teldemex.tg.function.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.huituan.www.R;

import java.util.List;

import net.teldemex.groupbuy.TeldeMexApplication;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.adapter.RouteStepAdapter;
import net.teldemex.tg.service.model.Seller;

/**
 * 展示2点间的路线 包括公交、驾车和步行
 */
public class RoutePlanMapActivity extends Activity implements OnGetRoutePlanResultListener{
	
	MapView mapView = null;
	BaiduMap baiduMap = null;
	/**
	 * Set by showRoute to the overlay built for the current routeType.
	 */
	OverlayManager overlay = null;
	
	boolean routeReady = false;
	/**
	 * Guards onClickLocation: the location client is restarted only while this is false.
	 */
	boolean locationActive = true;
	
	TeldeMexApplication app;
	boolean followMyLocation = true;//地图是否跟随位置
	
	LocationClient locationClient;
	RoutePlanLocationListener locationListener = new RoutePlanLocationListener(this);
	LatLng currentLocation;
	
	RoutePlanSearch routeSearch = null;	
	
	Seller seller;//商家
	
	/**
	 * 路线类型
	 * 0：公交
	 * 1：驾车
	 * 2：步行
	 */
	int routeType = 0;
	
	/**
	 * Preferred index into the search result's route lines; an index past the end falls back to
	 * the first line.
	 */
	int routeIndex = 0;
	
	TextView durationView;
	TextView distanceView;
	TextView roadView;
	
	ListView stepList;
	
	
	SlidingDrawer drawer;
	
	View belowArrow;
	View aboveArrow;

	/**
	 * Written by a result callback just before showRoute, which casts it by routeType. Its
	 * concrete class must therefore match the search type that was sent.
	 */
	RouteLine routeLine;
	
	/**
	 * Built with the routeType in effect at creation, so the adapter keeps that type for the life
	 * of the activity.
	 */
	RouteStepAdapter stepAdapter;


	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_activity);
		
		durationView = (TextView) findViewById(R.id.time);
		distanceView = (TextView) findViewById(R.id.length);
		roadView = (TextView) findViewById(R.id.road);
		
		stepList = (ListView)findViewById(R.id.listview);
		
		drawer = (SlidingDrawer) findViewById(R.id.sliding);
		belowArrow = findViewById(R.id.below_arror);
		aboveArrow = findViewById(R.id.above_arror);
		// The two arrows are swapped on open and close, so only one of them is visible at a time.
		drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				belowArrow.setVisibility(View.VISIBLE);
				aboveArrow.setVisibility(View.GONE);
			}
		});
		
		drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			
			@Override
			public void onDrawerClosed() {
				belowArrow.setVisibility(View.GONE);
				aboveArrow.setVisibility(View.VISIBLE);
			}
		});
		
		// The search below reads seller's fields with no null check, so callers must supply this
		// extra.
		seller = (Seller) getIntent().getSerializableExtra(
				"net.teldemex.tg.intent.extra.EXTRA_SELLER");
		// Defaults to 0, which means transit.
		routeType = getIntent().getIntExtra("net.teldemex.tg.intent.extra.TYPE", 0);
		app = ((TeldeMexApplication)this.getApplication());
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mapView = (MapView)this.findViewById(R.id.map_view);
		baiduMap = mapView.getMap();
		//去掉放大缩小控件
		mapView.showZoomControls(false);
		//去掉比例尺
		mapView.showScaleControl(false);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		
		baiduMap.setMyLocationEnabled(true);
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                LocationMode.NORMAL, false,
                BitmapDescriptorFactory.fromResource(R.drawable.ic_maps_indicator_current_position)));
		// Centres the map on the app's stored position only when both coordinates are present.
		if (app.getLongitude() != null && app.getLatitude() != null){
			LatLng latLng = new LatLng(app.getLatitude(),app.getLongitude());   
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
			baiduMap.setMapStatus(mapStatusUpdate);
		}
		stepAdapter = new RouteStepAdapter(this, this.routeType);
		stepList.setAdapter(stepAdapter);
		
		// ARG1 carries the preferred route index.
		routeIndex = getIntent().getIntExtra("net.teldemex.tg.intent.extra.ARG1", 0);
		// True routes from the user to the seller; false reverses the trip so the seller is the
		// start.
		boolean startLocationMe = getIntent().getBooleanExtra("net.teldemex.tg.intent.extra.ISNEWEST", true);
		
		seller = (Seller) getIntent().getSerializableExtra(
				"net.teldemex.tg.intent.extra.EXTRA_SELLER");
		
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);
		
		// No search is sent unless the app holds a position and a city name. Without them no route
		// is ever shown. The city name is needed for address nodes and for transit.
		if (this.app.getLongitude() != null && this.app.getLatitude() != null
				&& this.app.getCity() != null && this.app.getCity().cityname != null){
			PlanNode me = PlanNode.withLocation(new LatLng(this.app.getLatitude(), this.app.getLongitude()));
			PlanNode target;
			if (startLocationMe){
				if (seller.longitude != null && seller.latitude != null){
					// The seller's coordinate strings are parsed with 0.0 passed as the fallback,
					// latitude first as LatLng expects.
					target = PlanNode.withLocation(new LatLng(CoordinateUtil.parseCoordinate(seller.latitude, 0.d), CoordinateUtil.parseCoordinate(seller.longitude, 0.d)));
				}
				else {
					// Without coordinates, the seller is located by city name plus its address
					// text.
					target = PlanNode.withCityNameAndPlaceName(this.app.getCity().cityname, seller.selleraddress);
				}
			}
			else {
				// Reverse direction: the user's position becomes the target and the seller becomes
				// the start.
				target = PlanNode.withLocation(new LatLng(this.app.getLatitude(), this.app.getLongitude()));
				if (seller.longitude != null && seller.latitude != null){
					me = PlanNode.withLocation(new LatLng(CoordinateUtil.parseCoordinate(seller.latitude, 0.d), CoordinateUtil.parseCoordinate(seller.longitude, 0.d)));
				}
				else {
					me = PlanNode.withCityNameAndPlaceName(this.app.getCity().cityname, seller.selleraddress);
				}
			}
			
			// Only the values 0, 1 and 2 send a search; any other routeType leaves the map without
			// a route.
			switch (routeType) {
			case 0:
				TransitRoutePlanOption transitOption = new TransitRoutePlanOption();
				transitOption.from(me);
				// Transit search is the only one here given a city.
				transitOption.city(this.app.getCity().cityname);
				transitOption.to(target);
				routeSearch.transitSearch(transitOption);
				break;
			case 1:
				DrivingRoutePlanOption drivingOption = new DrivingRoutePlanOption();
				drivingOption.from(me);
				drivingOption.to(target);
				routeSearch.drivingSearch(drivingOption);
				break;
			case 2:
				WalkingRoutePlanOption walkingOption = new WalkingRoutePlanOption();
				walkingOption.from(me);
				walkingOption.to(target);
				routeSearch.walkingSearch(walkingOption);
				break;
			}
		}
		
		// Location options: GPS on, bd09ll coordinates, address lookup, and a scan span of
		// 3,000,000 ms (50 minutes) between updates.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		option.setScanSpan(3000000);
		//设置定位模式
		locationClient.setLocOption(option); 
		locationClient.start();
	}
	
	/**
	 * Needs routeLine to be set first. For the current routeType it builds the overlay, registers
	 * it as the marker click listener, adds it to the map and zooms to its span. It then fills the
	 * step list and the duration and distance labels.
	 */
	private void showRoute(){
		
		switch (routeType) {
		case 0:
			RoutePlanTransitOverlay transitOverlay = new RoutePlanTransitOverlay(
					this, baiduMap);
			baiduMap.setOnMarkerClickListener( transitOverlay);
			this.overlay = transitOverlay;
			transitOverlay.setData((TransitRouteLine)routeLine);
			transitOverlay.addToMap();
			transitOverlay.zoomToSpan();
			// Joins the titles of bus-line steps only, with no separator. For example, two buses
			// titled "1" and "5" give "15", and walking steps add nothing.
			List<TransitStep> steps = this.routeLine.getAllStep();
			StringBuilder sb = new StringBuilder();
			for (TransitStep step : steps){
				if (TransitStep.TransitRouteStepType.BUSLINE == step.getStepType()){
					sb.append(step.getVehicleInfo().getTitle());
				}
			}
			this.roadView.setText(sb.toString());
			break;
		case 1:
			RoutePlanDrivingOverlay drivingOverlay = new RoutePlanDrivingOverlay(
					this, baiduMap);
			this.overlay = drivingOverlay;
			baiduMap.setOnMarkerClickListener(drivingOverlay);
			drivingOverlay.setData((DrivingRouteLine)routeLine);
			drivingOverlay.addToMap();
			drivingOverlay.zoomToSpan();
			this.roadView.setText("驾车路线");
			break;
		case 2:
			RoutePlanWalkingOverlay walkingOvelay = new RoutePlanWalkingOverlay(
					this, baiduMap);
			baiduMap.setOnMarkerClickListener(walkingOvelay);
			this.overlay = walkingOvelay;
			walkingOvelay.setData((WalkingRouteLine)routeLine);
			walkingOvelay.addToMap();
			walkingOvelay.zoomToSpan();
			this.roadView.setText("步行路线");
			break;
		}
		// The adapter receives every step of the chosen line, and the drawer is opened so the
		// steps are visible at once.
		stepAdapter.setSteps(this.routeLine.getAllStep());
		stepAdapter.notifyDataSetChanged();
		drawer.open();
		
		
		// Duration and distance are formatted by AppUtils from the route line's own values.
		this.durationView.setText(AppUtils.formatShortDuration(this.routeLine.getDuration()));
		this.distanceView.setText(AppUtils.formatDistanceMeters(this.routeLine.getDistance()));
	}
	
	
	/**
	 * Does nothing while locationActive is true. Otherwise it sets the flag, restarts the client
	 * and shows a message.
	 */
	public void onClickLocation(View v){
		if (!this.locationActive){
			locationActive = true;
			locationClient.start();
			AppUtils.showMessage(this, "正在为您定位");
		}
	}
	
	
	/**
	 * Turns off the my-location layer before the map view is destroyed, then stops location and
	 * frees the route search.
	 */
	@Override
	protected void onDestroy() {
		//退出时销毁定位
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		locationClient.stop();
		if (routeSearch != null)
			routeSearch.destroy();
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
	
	
	
	/**
	 * Left empty because onCreate never sends a biking search.
	 */
	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {
	}
	
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// An ambiguous start or end address returns without drawing. Any error other than NO_ERROR
		// is ignored too.
		if ( result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
			//起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR ){
			routeLine = result.getRouteLines().get(routeIndex < result.getRouteLines().size() ? routeIndex : 0);
			showRoute();
		}
		
	}
	
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		
		if ( result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
			//起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR ){
			// Same choice of line as the driving result, for transit.
			routeLine = result.getRouteLines().get(routeIndex < result.getRouteLines().size() ? routeIndex : 0);
			showRoute();
		}
		
	}
	
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if ( result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
			//起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR ){
			// Same choice of line as the driving result, for walking.
			routeLine = result.getRouteLines().get(routeIndex < result.getRouteLines().size() ? routeIndex : 0);
			showRoute();
		}
		
	}
	
}
