/*
 * Process-wide store for the session token, chosen city, categories, sort keys, company settings
 * and last known location, shared by activities through getApplication(). Many getters fill a
 * missing value lazily. The token comes from SettingsStore, and city id and name come from default
 * SharedPreferences. For categories, sort keys, city and company, a getter starts the matching
 * task and then returns the field as it stands. The check methods return true only when data is
 * present and non-empty, and otherwise show a message. onCreate sets up the map, push, share,
 * image-loading and location services before any activity uses them.
 */
package net.teldemex.groupbuy;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;

import java.util.ArrayList;
import java.util.Set;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.model.Catagory;
import net.teldemex.tg.service.model.City;
import net.teldemex.tg.service.model.Company;
import net.teldemex.tg.service.model.SortKey;
import net.teldemex.tg.service.storage.SettingsStore;
import net.teldemex.tg.service.tasks.CatalogTask;
import net.teldemex.tg.service.tasks.CompanyTask;
import net.teldemex.tg.service.tasks.PlaceTask;
import net.teldemex.tg.service.tasks.SortKeyTask;

public class TeldeMexApplication extends Application {

	private String token;
	private ArrayList<Catagory> categories;
	private City city;
	private Company company;
	private String address;
	private String userId;
	private ArrayList<SortKey> sortKeys;
	private String cityId;
	private String cityName;

	public LocationClient locationClient;
	public LocationReceiver locationListener;
	private Double latitude;
	private Double longitude;

	/**
	 * Coordinate type passed to the location client's setCoorType.
	 */
	private final static String LOCATION_MODE = "bd09ll";

	public static void initImageLoader(Context context) {

		// Configures the ImageLoader singleton once. It must run before any displayImage call,
		// such as the captcha load in RegisterActivity. Cached bitmaps are sized to at most
		// 480x800, the newest requests run first (LIFO), and disk cache file names are MD5 hashes
		// of the URLs.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
				.memoryCacheExtraOptions(480, 800)// 设置当前的屏幕尺寸，用于加载bitmap
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
				.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		// 1000 * 60 * 30 = 1,800,000 ms between location requests.
		option.setScanSpan(1000 * 60 * 30);// 设置发起定位请求的间隔时间为30分钟
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setCoorType(LOCATION_MODE);// 返回的定位结果是经纬度
		this.locationClient.setLocOption(option);
	}

	public int requestLocation() {
		return this.locationClient.requestLocation();
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setCategories(ArrayList<Catagory> categories) {
		this.categories = categories;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public void setCompany(Company company) {
		this.company = company;
	}

	/**
	 * Returns false in two cases: data not yet loaded (shows a waiting message and may start
	 * CatalogTask) or an empty list (shows a "not configured" message). It returns true only for a
	 * non-empty list. checkSortKeys and checkRegions follow the same three-way pattern.
	 */
	public boolean checkCategories(Context ctx) {
		boolean result = false;
		if (this.categories == null) {
			AppUtils.showMessage(ctx, "获取分类数据中,请稍后！");
			if (CatalogTask.running) {
				CatalogTask catalogTask = new CatalogTask(this);
				catalogTask.execute();
			}
		} else if (categories.size() < 1) {
			AppUtils.showMessage(ctx, "官方暂未设置分类");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Falls back to SettingsStore only while the field is null; once a value is found it is kept
	 * for later calls.
	 */
	public String getToken() {
		if (this.token == null) {
			SettingsStore mStore = SettingsStore.getInstance(this);
			this.token = mStore.getToken();
		}
		return this.token;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	/**
	 * setGpsCity and getGpsCity read and write the userId field.
	 */
	public void setGpsCity(String userId) {
		this.userId = userId;
	}

	public void setSortKeys(ArrayList<SortKey> sortKeys) {
		this.sortKeys = sortKeys;
	}

	public boolean checkSortKeys(Context ctx) {
		boolean result = false;
		if (this.sortKeys == null) {
			AppUtils.showMessage(ctx, "获取排序数据中,请稍后！");
			if (SortKeyTask.running) {
				SortKeyTask sortKeyTask = new SortKeyTask(this);
				sortKeyTask.execute();
			}
		} else if (sortKeys.size() < 1) {
			AppUtils.showMessage(ctx, "官方暂未设置排序");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * A new CatalogTask is started only when the field is null and the static CatalogTask.running
	 * flag is true; the return value is the field right after that.
	 */
	public ArrayList<Catagory> getCategories() {
		if (this.categories == null) {
			CatalogTask catalogTask = new CatalogTask(this);
			if (CatalogTask.running) {
				catalogTask.execute();
			}
		}
		return categories;
	}

	public boolean checkRegions(Context ctx) {
		boolean result = false;
		if (this.city == null) {
			AppUtils.showMessage(ctx, "获取商区数据中,请稍后！");

			PlaceTask placeTask = new PlaceTask(this);
			if (PlaceTask.running) {
				placeTask.execute();
			}
		} else if (city.regions.size() < 1) {
			AppUtils.showMessage(ctx, "官方暂未设置该城市区域");
		} else {
			result = true;
		}
		return result;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public ArrayList<SortKey> getSortKeys() {
		if (this.sortKeys == null) {
			SortKeyTask sortKeyTask = new SortKeyTask(this);
			if (SortKeyTask.running) {
				sortKeyTask.execute();
			}
		}
		return sortKeys;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * Same rule as getCategories: PlaceTask starts only when city is null and PlaceTask.running is
	 * true.
	 */
	public City getCity() {
		if (this.city == null && PlaceTask.running) {
			new PlaceTask(this).execute();
		}

		return city;
	}

	public City getCurrentCity() {
		return getCity();
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Unlike the other lazy getters, this one starts a new CompanyTask on every call while company
	 * is null, with no running-flag check.
	 */
	public Company getCompany() {
		if (this.company == null) {
			new CompanyTask(this).execute();
		}
		return company;
	}

	public String getGpsCity() {
		return userId;
	}

	/**
	 * Reads the saved city id only while the field is null, so a value set through setCityId takes
	 * priority over the stored preference.
	 */
	public String getCityId() {
		if (cityId == null) {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			cityId = sharedPreferences.getString("myCityId", null);
		}
		return cityId;
	}

	public String getCityName() {
		if (cityName == null) {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			cityName = sharedPreferences.getString("myCityName", null);
		}
		return cityName;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// 初始化地图 sdk
		SDKInitializer.initialize(this);
		// 初始化 极光 sdk
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Push is initialised only if the new-deal push setting is on; the default is true when
		// the setting was never saved.
		boolean newDealPush = sharedPreferences.getBoolean(
				"net.teldemex.tg.intent.setting.SETTING_NEWDEAL_PUSH", true);
		if (newDealPush) {
			JPushInterface.init(this);
		}

		// The alias is set on every start, whatever the push setting; its result callback does
		// nothing.
		JPushInterface.setAlias(this, "king", new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {

			}
		});

		// 初始化分享 sdk

		ShareSDK.initSDK(this);

		// 初始化 图片
		initImageLoader(getApplicationContext());

		// 初始化 定位
		locationClient = new LocationClient(getApplicationContext());
		// initLocation must come after the client is created because it configures that client.
		// start() comes last so the client begins with these options and its listener in place.
		locationListener = new LocationReceiver(this);
		locationClient.registerLocationListener(locationListener);
		initLocation();
		locationClient.start();

	}
}
