/*
 * Shows where a seller is on a map and how long the trip from the user's stored position takes. On
 * creation it centres the map on the application's saved coordinates and starts a location client.
 * It also geocodes the seller, by coordinates when present and otherwise by city and address, and
 * requests a transit or walking route. The geocoder callbacks place a merchant pin with an address
 * bubble, and the route callbacks write the first route's duration. Three panels open the
 * route-plan screen with a mode number, each only while sellerLocation is non-null.
 */
package net.teldemex.tg.function.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.huituan.www.R;

import net.teldemex.groupbuy.TeldeMexApplication;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Seller;

public class SellerLocationMap extends Activity implements OnGetGeoCoderResultListener, OnGetRoutePlanResultListener {
	MapView mapView;
	BaiduMap baiduMap;
	LocationClient locationClient;
	LocationReceiver locationListener = new LocationReceiver(this);
	GeoCoder geoCoder = null;
	RoutePlanSearch routePlanSearch = null;
	
	LatLng sellerLocation;
	Seller seller;
	TeldeMexApplication app;
	boolean locationIdle = true;
	boolean autoLocate = true;
	
	/**
	 * When true, the first panel stands for transit and the third for walking. It is set to false
	 * when the stored position is under 500 m from the seller, which swaps both the mode numbers
	 * the panels send and the kind of route search.
	 */
	boolean useTransit = true;
	
	public void onClickBack(View view){
		finish();
	}
	
	public void onClickLocation(View view){
		// A start happens only when locationIdle is false. The flag is set to true before
		// starting, so repeated taps do nothing until it becomes false again.
		if(!locationIdle){
			locationIdle = true;
			locationClient.start();
			AppUtils.showMessage(this, "正在为您定位");
		}
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The seller comes from this extra and is read later without a null check, so the caller
		// must supply it.
		seller = (Seller) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.ARG1");
		
		app = (TeldeMexApplication) getApplication();
		setContentView(R.layout.poi_map_activity);
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.showZoomControls(false);
		mapView.showScaleControl(false);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, 
				false, 
				BitmapDescriptorFactory.fromResource(R.drawable.ic_maps_indicator_current_position)));
		
		
		// Zoom is set on its own first, and the centre only when both stored coordinates exist.
		// Otherwise the map keeps its default centre at zoom 16.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus((new MapStatus.Builder()).zoom(16).build()));
		
		if(app.getLatitude()!=null && app.getLongitude() != null){
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(app.getLatitude(), app.getLongitude())));
		}
		
		
		locationClient = new LocationClient(this);
		// Registered here, before the options are set and the client is started at the end of
		// onCreate.
		locationClient.registerLocationListener(locationListener);
		
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		
		
		routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        
        
        findViewById(R.id.first_panel).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(sellerLocation!=null){
					Intent intent = new Intent(SellerLocationMap.this, RoutePlanActivity.class);
					intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", seller);
					// The first panel sends 0 while it stands for transit and 2 after the walking
					// swap. The third panel sends the opposite, so each number stays tied to the
					// label shown.
					intent.putExtra("net.teldemex.tg.intent.extra.ARG1", useTransit? 0 : 2);
					startActivity(intent);
				}
				else{
					AppUtils.showMessage(SellerLocationMap.this, "请稍等,正在获取商家位置信息");
				}
				
			}
        });
        
        
        findViewById(R.id.second_panel).setOnClickListener(new View.OnClickListener(){
         	@Override
			public void onClick(View v) {
				if(sellerLocation!=null){
					Intent intent = new Intent(SellerLocationMap.this, RoutePlanActivity.class);
					intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", seller);
					// The middle panel always sends 1, since the swap never touches it.
					intent.putExtra("net.teldemex.tg.intent.extra.ARG1", 1);
					startActivity(intent);
				}
				else{
					AppUtils.showMessage(SellerLocationMap.this, "请稍等,正在获取商家位置信息");
				}
				
			}
        });
        findViewById(R.id.third_panel).setOnClickListener(new View.OnClickListener(){
   			@Override
			public void onClick(View v) {
				if(sellerLocation!=null){
					Intent intent = new Intent(SellerLocationMap.this, RoutePlanActivity.class);
					intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", seller);
					intent.putExtra("net.teldemex.tg.intent.extra.ARG1",useTransit? 2 : 0);
					startActivity(intent);
				}
				else{
					AppUtils.showMessage(SellerLocationMap.this, "请稍等,正在获取商家位置信息");
				}
				
			}
        });
        
		
		// Seller geocoding and route search run only when both stored coordinates and a current
		// city name exist. Otherwise no seller pin or duration appears.
		if (app.getLatitude() != null && app.getLongitude()!=null && app.getCurrentCity()!=null && app.getCurrentCity().cityname != null) {
			PlanNode startNode = PlanNode.withLocation(new LatLng(app.getLatitude(), app.getLongitude()));
			PlanNode endNode;
			
			// With seller coordinates, the pin comes from reverse geocoding them and the route
			// ends at them. A distance under 500 m (DistanceUtil gives metres) also switches to
			// walking: 300 m walks, 800 m keeps transit.
			if(seller.longitude != null && seller.latitude!=null){
				// within walking distance: swap the walking and transit buttons
				if(DistanceUtil.getDistance(new LatLng(app.getLatitude(), app.getLongitude()), new LatLng(CoordinateUtil.toDouble(seller.latitude, 0d), CoordinateUtil.toDouble(seller.longitude, 0d)))<500){
					((ImageView)findViewById(R.id.first_button)).setImageResource(R.drawable.walk_on);
					((TextView)findViewById(R.id.first_button_text)).setText("步行");
					
					((ImageView)findViewById(R.id.third_button)).setImageResource(R.drawable.bus_on);
					((TextView)findViewById(R.id.third_button_text)).setText("公交");
					
					// Affects both the search chosen below and the mode numbers the first and
					// third panels send when tapped.
					useTransit = false;
				}
				
				
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(CoordinateUtil.toDouble(seller.latitude, 0d), CoordinateUtil.toDouble(seller.longitude, 0d))));
				endNode = PlanNode.withLocation(new LatLng(CoordinateUtil.toDouble(seller.latitude, 0d), CoordinateUtil.toDouble(seller.longitude, 0d)));
			}
			else{
				// Without coordinates, the seller's address is resolved within the current city,
				// and the route end uses the same city and address as a place name.
				geoCoder.geocode(new GeoCodeOption().city(app.getCurrentCity().cityname).address(seller.selleraddress));
				endNode = PlanNode.withCityNameAndPlaceName(app.getCurrentCity().cityname, seller.selleraddress);
			}
            
			// Transit search needs the city and walking search does not. The kind chosen here
			// decides which callback fills the duration text.
			if(useTransit){
				routePlanSearch.transitSearch(new TransitRoutePlanOption().from(startNode).city(app.getCurrentCity().cityname).to(endNode));
			}
			else{
				routePlanSearch.walkingSearch((new WalkingRoutePlanOption()).from(startNode).to(endNode));
			}
			
		}
		
		
		
		// Requests GPS, bd09ll coordinates and an address. setScanSpan takes milliseconds, so
		// 3000000 means a fix every 50 minutes.
		LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
		option.setScanSpan(3000000);
		locationClient.setLocOption(option);
        // Started last, after the listener is registered and the options are set.
        locationClient.start();
	}

	@Override
	protected void onDestroy() {
		baiduMap.setMyLocationEnabled(false);
		// The map view is destroyed before the geocoder, location client and route search are
		// released.
		mapView.onDestroy();
		
		geoCoder.destroy();
		locationClient.stop();
		geoCoder.destroy();
		
		routePlanSearch.destroy();
		
		mapView = null;
		
		super.onDestroy();
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
	
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null or failed lookup only shows a toast, and the map keeps whatever it already had.
		if ((result == null) || (result.error != SearchResult.ERRORNO.NO_ERROR)) {
			Toast.makeText(SellerLocationMap.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		} else {
			// Clearing first leaves a single merchant pin. The bubble then shows the resolved
			// address at that point, and the map recentres there.
			baiduMap.clear();
		    baiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_merchant)));
		    View popupLayout = getLayoutInflater().inflate(R.layout.poi_address_map_layout, null); 
		    ((TextView)popupLayout.findViewById(R.id.address_text)).setText(result.getAddress());
		    
		    // A y-offset of 0 puts the bubble at the pin's position. Its click handler does
		    // nothing.
		    InfoWindow iw = new InfoWindow(BitmapDescriptorFactory.fromView(popupLayout), result.getLocation(), 0, new InfoWindow.OnInfoWindowClickListener() {
		        @Override
		        public void onInfoWindowClick() {
		        }
		    });
		    baiduMap.showInfoWindow(iw);
		    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
		}
		
	}
	
	@Override
  public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
   if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
       Toast.makeText(SellerLocationMap.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
               .show();
   } else {
  	// Same display as onGetGeoCodeResult, but the address is the one looked up from the seller's
  	// coordinates.
  	baiduMap.clear();
	    baiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_merchant)));
	    View popupLayout = getLayoutInflater().inflate(R.layout.poi_address_map_layout, null); 
	    ((TextView)popupLayout.findViewById(R.id.address_text)).setText(result.getAddress());
	    
	    InfoWindow iw = new InfoWindow(BitmapDescriptorFactory.fromView(popupLayout), result.getLocation(), 0, new InfoWindow.OnInfoWindowClickListener() {
	        @Override
	        public void onInfoWindowClick() {
	        }
	    });
	    baiduMap.showInfoWindow(iw);
	    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
   }
 }

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
        }
        // Any error, including an ambiguous address, returns here without touching the duration
        // text.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
        	return;
        }
        
       // Only the first route line is used. A duration of 0 or less leaves the text unchanged, and
       // a positive one is formatted with formatShortDuration behind the "about" prefix.
       RouteLine r = result.getRouteLines().get(0);
       if(r.getDuration()>0){
    	   ((TextView)findViewById(R.id.time_cost)).setText("约"+AppUtils.formatShortDuration(r.getDuration()));
       }
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
      }
      if (result.error != SearchResult.ERRORNO.NO_ERROR) {
      	return;
      }
      
     // Walking durations go through formatCountdown instead of the transit formatter, behind the
     // same "about" prefix.
     WalkingRouteLine r = result.getRouteLines().get(0);
     if(r.getDuration()>0){
  	   ((TextView)findViewById(R.id.time_cost)).setText("约"+AppUtils.formatCountdown(r.getDuration()));
     }
	}
	
	@Override
	protected void onPause() {
		// The map view gets each pause and resume before the activity's own handling.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

}
