/*
 * Map screen built on the Baidu SDK. It centres on the app's last stored position and starts a
 * LocationClient whose listener is given this activity. When the view moves far enough, the new
 * centre is reverse-geocoded into the address label. Typing asks for suggestions within the app's
 * city, and choosing one or pressing Enter geocodes the text and marks it. The package-visible
 * fields lastCenter and locating are shared state. lastCenter gates both reverse geocoding and the
 * around-deal button, which passes it to DealActivity.
 */
package net.teldemex.tg.function.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.huituan.www.R;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.groupbuy.DealActivity;
import net.teldemex.groupbuy.TeldeMexApplication;
import net.teldemex.tg.common.views.SearchInputListener;
import net.teldemex.tg.service.model.MapLocation;
import net.teldemex.tg.common.util.AppUtils;

public class MyMapActivity extends BaseActivity implements OnGetGeoCoderResultListener, OnGetSuggestionResultListener,SearchInputListener {
	
	MapView mapView;
	BaiduMap baiduMap;
	LocationClient locationClient;
	TeldeMexApplication app;
	TextView addressText;
	LatLng lastCenter;
	private ListView suggestionList;
	Context context = this;
	/**
	 * Created with this activity at field setup; onCreate registers it with the location client.
	 */
	public MyMapLocationListener locationListener = new MyMapLocationListener(this);
	/**
	 * Starts true to match the start() call in onCreate; the locate button restarts the client
	 * only when this is false.
	 */
	boolean locating = true;
	GeoCoder geoCoder = null;
	private SuggestionSearch suggestionSearch = null;
	ArrayAdapter<String> suggestionAdapter = null;

	@Override
	public void onTextEdited(Editable arg0) {
		// Null or empty text hides the suggestion list instead of searching. Without a city name,
		// a wait message is shown and nothing is requested.
		if (arg0 != null && !arg0.toString().equals("")) {
			if(app.getCityName() != null){
				suggestionSearch.requestSuggestion((new SuggestionSearchOption())
						.keyword(arg0.toString()).city(app.getCityName()));
			}else{
				AppUtils.showMessage(context, "正在获取城市信息，请稍后再试");
			}
		} else {
			suggestionList.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acting only on the key-down half stops one Enter press from geocoding twice. The input
		// is cleared whether or not a search ran, and the event still goes on to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(app.getCity() == null || app.getCity().cityname == null){
				AppUtils.showMessage(context, "正在获取城市信息，请稍后再试");
			}else{
				// This path reads the city from getCity().cityname, while suggestions use
				// getCityName(); both must be available for the two search paths.
				geoCoder.geocode(new GeoCodeOption().city(app.getCity().cityname).address(binding.searchInput.getText().toString()));
			}
			binding.searchInput.setText("");
		}	
		return super.dispatchKeyEvent(event);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentLayout(R.layout.my_map);
		showRetryState();
		binding.searchInput.setSearchInputListener(this);
        
        app = (TeldeMexApplication) getApplication();
        addressText = (TextView)findViewById(R.id.center_location);
        
        suggestionList = (ListView) findViewById(R.id.list);
        suggestionAdapter = new ArrayAdapter<String>(this,
				R.layout.search_history_list_item);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			((InputMethodManager) MyMapActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(binding.searchInput.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
			binding.searchInput.setText("");
			
			if(app.getCity() == null || app.getCity().cityname == null){
				AppUtils.showMessage(context, "正在获取城市信息，请稍后再试");
			}else{
				// The tapped suggestion's key text is used as the address to geocode.
				geoCoder.geocode(new GeoCodeOption().city(app.getCity().cityname).address(suggestionAdapter.getItem(position)));
			}
		}
        });
	
		//地图控件
        mapView = (MapView)findViewById(R.id.bmapView);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// Reverse geocoding runs only once lastCenter is known and the new centre is more
				// than 500 m from it. For example, two 300 m pans: the first does nothing, and the
				// second, 600 m from lastCenter, updates it and fetches an address.
				if(lastCenter != null){
					if(DistanceUtil.getDistance(arg0.target, lastCenter) > 500){
						lastCenter = arg0.target;
						geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(lastCenter));
					}
				}
			}
			
			@Override
			public void onMapStatusChange(MapStatus arg0) {
				
			}
		});
        
        baiduMap.setMyLocationEnabled(true);
        // Zoom is set first, then the centre moves to the stored coordinates only if both are
        // present.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16).build()));
        //初始化到上次定位位置
        if(app.getLongitude() != null && app.getLatitude() != null){
        	baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(app.getLatitude(), app.getLongitude())));
        }
        
        locationClient = new LocationClient(this);     //声明LocationClient类
		locationClient.registerLocationListener(locationListener);    //注册监听函数
		
		findViewById(R.id.btn_zoom_in).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
			}
		});
		
		findViewById(R.id.btn_zoom_out).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
			}
		});
		
		findViewById(R.id.btn_location).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While a fix is pending, presses are ignored so the client is not started twice.
				if(!locating){
					locating = true;
					locationClient.start();
					AppUtils.showMessage(MyMapActivity.this, "正在为您定位");
				}
			}
		});
		
		findViewById(R.id.around_deal).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lastCenter != null) {
					Intent intent = new Intent(MyMapActivity.this,DealActivity.class);
					// MapLocation takes longitude, then latitude, as strings, with an empty third
					// argument.
					intent.putExtra("net.teldemex.tg.intent.extra.ARG1", new MapLocation("" + lastCenter.longitude, "" + lastCenter.latitude, ""));
					startActivity(intent);
				}else{
					AppUtils.showMessage(MyMapActivity.this, "正在定位，请稍后");
				}
			}
		});
		
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        
        suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(this);
       
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);  			//打开gps
	    // bd09ll is Baidu's latitude/longitude coordinate system, matching the LatLng values the
	    // map uses.
	    option.setCoorType("bd09ll");     	//设置坐标类型
	    option.setIsNeedAddress(true);
	    // A scan span of 3,000,000 ms repeats requests only every 50 minutes.
	    option.setScanSpan(3000000);
	    locationClient.setLocOption(option);

        locationClient.start();
        AppUtils.showMessage(this, "正在为您定位");
    }
	
	@Override
	protected void onDestroy(){
		// Teardown mirrors onCreate: stop location, turn off the location layer, destroy both
		// search objects and the map view, then drop the view reference.
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		suggestionSearch.destroy();
		mapView.onDestroy();
		geoCoder.destroy();
		mapView = null;
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null or failed result shows a not-found message and leaves the map as it is.
		if(result == null || result.error !=  SearchResult.ERRORNO.NO_ERROR){
			AppUtils.showMessage(this, "抱歉，未能找到结果");
			return;
		}
		
		// Clearing first removes the previous marker, so only the latest result is marked.
		baiduMap.clear();
		
		baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_maps_indicator_search_position)));
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if(result == null || result.error !=  SearchResult.ERRORNO.NO_ERROR){
			AppUtils.showMessage(this, "抱歉，未能找到结果");
			return;
		}
		
		// Address text is city + district + "-" + street; for example, city C, district D and
		// street S give "CD-S".
		addressText.setText(result.getAddressDetail().city + result.getAddressDetail().district + "-" + result.getAddressDetail().street);
	}
	
	@Override
	public void onGetSuggestionResult(SuggestionResult arg0) {
		// A null or empty result leaves the list as it was; otherwise its contents are replaced
		// and entries with a null key are skipped.
		if (arg0 != null && arg0.getAllSuggestions() != null&& arg0.getAllSuggestions().size() > 0) {
			suggestionAdapter.clear();
			suggestionList.setVisibility(View.VISIBLE);
			for (SuggestionResult.SuggestionInfo info : arg0.getAllSuggestions()) {
				if (info.key != null)
					suggestionAdapter.add(info.key);
			}
			suggestionAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while suggestions are showing; it clears the search text instead
		// of leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN && suggestionList.getVisibility() == View.VISIBLE) {
			binding.searchInput.setText("");
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onPause(){
		// The MapView is told of each pause and resume, as the Baidu SDK requires.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume(){
		mapView.onResume();
		super.onResume();
	}
}
