/*
 * Shows a paged, pull-to-refresh list of deals that the user narrows with category, region and
 * sort popups from the toolbar. Every change of filter calls refreshList, which empties the
 * adapter and calls loadDeals. loadDeals builds the request from the base params, the caller's
 * params and the current filter fields and runs a DealListLoadTask, and onRefreshDone ends each
 * cycle by restoring the loading flags and views. Scrolling to the end asks for the next page, and
 * two broadcast receivers are registered in onCreate and unregistered in onDestroy.
 */
package net.teldemex.groupbuy;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huituan.www.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.function.seller.CategoryFilterListener;
import net.teldemex.tg.function.seller.CategoryFilterPopup;
import net.teldemex.tg.function.seller.RegionFilterListener;
import net.teldemex.tg.function.seller.RegionFilterPopup;
import net.teldemex.tg.function.seller.SortListener;
import net.teldemex.tg.function.seller.SortPopupWindow;
import net.teldemex.tg.service.adapter.DealDetailAdapter;
import net.teldemex.tg.service.model.Catagory;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.DealList;
import net.teldemex.tg.service.model.MapLocation;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DealActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, CategoryFilterListener, RegionFilterListener,
		SortListener {

	private TeldeMexApplication app;

	public View translucentView;

	/**
	 * Location from the intent; when it is set it takes precedence over the application's
	 * position, both in the default sort and in the request.
	 */
	MapLocation location;

	DealDetailAdapter adapter;

	DealList dealList;

	/**
	 * Category from the intent; it is used once to preselect the category popup and then set to
	 * null.
	 */
	private Catagory category;

	PullToRefreshListView listView;

	LinearLayout dataLoadView;

	private LinearLayout emptyView;

	private LinearLayout emptyErrorView;

	private DealListLoadTask loadTask;

	private PushNewDealReceiver newDealReceiver;

	private FavoriteChangeReceiver collectionReceiver;

	private SharedPreferences prefs;

	CategoryFilterPopup categoryPopup;

	private RegionFilterPopup distancePopup;

	private SortPopupWindow sortPopup;

	/**
	 * Filter values sent with each request; a null value leaves that filter out.
	 */
	private String categoryId = null;

	private String regionId = null;

	private String streetId = null;

	String sortKey = null;

	/**
	 * Gate for loadDeals: while it is false no request is built. onRefreshDone sets it back to
	 * true.
	 */
	private boolean autoLoad = true;

	/**
	 * Holds the refresh flag of the latest load and is cleared by onRefreshDone.
	 */
	boolean refreshing = false;

	Handler handler = new Handler();

	private Context context = DealActivity.this;

	private void initViews() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		app = (TeldeMexApplication) getApplication();
		showCity();

		this.findViewById(R.id.toolbar_bt_category).setOnClickListener(this);
		this.findViewById(R.id.toolbar_bt_distance).setOnClickListener(this);
		this.findViewById(R.id.toolbar_bt_sort).setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.deal_list);
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(new DealRefreshListener(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are offset by one, likely because the pull-to-refresh list adds a
				// header row. Position 1 maps to index 0, and a position equal to the size is the
				// last deal. A refresh that found nothing leaves no list to open from.
				if (dealList != null && position <= dealList.listDeal.size()) {
					Deal deal = dealList.listDeal.get(position - 1);
					AppUtils.openDealDetail(DealActivity.this, deal, deal.id);
				}
			}
		});
		dealList = new DealList();
		adapter = new DealDetailAdapter(this, dealList);
		listView.setAdapter(adapter);
		// Sorting starts by distance whenever any position is known, either from the intent or
		// from the application. Otherwise sortKey stays null and no sort is sent.
		if (location != null) {
			sortKey = "location";
			adapter.showDistance = true;
			Button btn = (Button) findViewById(R.id.toolbar_bt_sort);
			btn.setText("距离(最近)");
		} else {
			if (app.getLatitude() != null && app.getLongitude() != null) {
				sortKey = "location";
				adapter.showDistance = true;
				Button btn = (Button) findViewById(R.id.toolbar_bt_sort);
				btn.setText("距离(最近)");
			}
		}

		dataLoadView = (LinearLayout) findViewById(R.id.data_load);
		dataLoadView.setVisibility(View.VISIBLE);

		emptyView = (LinearLayout) findViewById(R.id.empty);
		emptyView.setVisibility(View.VISIBLE);

		translucentView = findViewById(R.id.translucent_view);
		// Clicking the dim mask reopens the category popup, so categoryPopup must already exist;
		// it is created on the first click of the category button.
		translucentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				categoryPopup.showAsDropDown(findViewById(R.id.toolbar));
			}
		});

		emptyErrorView = (LinearLayout) findViewById(R.id.empty_error);
		emptyErrorView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dataLoadView.setVisibility(View.VISIBLE);
				// Posting queues the load behind the current click handling instead of running it
				// inline.
				handler.post(new Runnable() {
					public void run() {
						loadDeals(true, null);
					}
				});
			}
		});

		listView.setEmptyView(emptyView);
		((TextView) findViewById(R.id.notice)).setText("该品类暂时没有团购单哦");
		((TextView) findViewById(R.id.action)).setText("请先看其他的吧");
	}

	final void loadFirstPage() {
		loadDeals(true, null);
	}

	/**
	 * The cleared list shows at once, and the loading view covers it until onRefreshDone hides it.
	 */
	final void refreshList() {
		adapter.setDealList(new DealList());
		adapter.notifyDataSetChanged();

		dataLoadView.setVisibility(View.VISIBLE);

		loadDeals(true, null);
	}

	/**
	 * Selects and expands the parent category of the current category.
	 */
	private void selectCategoryInList() {
		// Needs category to be non-null, which onClick checks. A top-level match that has
		// subcategories stops the scan. A match inside a group's subcategories selects that group
		// and stops: for example, an id found in group 2 calls setSelectedChild(2) and
		// setSelectedGroup(2).
		ArrayList<Catagory> cats = app.getCategories();
		for (int i = 0; i < cats.size(); i++) {
			if (cats.get(i).id.equals(category.id)) {
				categoryPopup.setSelectedChild(i);

				if (cats.get(i).sublogs != null) {
					categoryPopup.setSelectedId(category.id);
					return;
				}
			} else if (cats.get(i).sublogs != null) {
				for (int j = 0; j < cats.get(i).sublogs.size(); j++) {
					if (cats.get(i).sublogs.get(j).id.equals(category.id)) {
						categoryPopup.setSelectedChild(i);
						categoryPopup.setSelectedGroup(i);
						categoryPopup.setSelectedId(category.id);
						return;
					}
				}
			}
		}
	}

	public void loadNextPage() {
		// Requests the page after dealList.pagenow with refresh set to false; for example, pagenow
		// 2 sends page=3. loadDeals still adds the filters.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", (dealList.pagenow + 1) + ""));
		loadDeals(false, params);
	}

	@Override
	protected void onButtonClicked(int which) {
		// Only city (1), search (3) and back (4) act here, and every other code does nothing. This
		// override replaces the base switch, which is why the finish for 4 appears here too.
		switch (which) {
		case 1:
			AppUtils.openCityList(this);
			break;
		case 3:
			AppUtils.openDealSearch(this);
			break;
		case 4:
			finish();
			break;
		}
	}

	@Override
	public void onCategorySelected(String categoryName, String categoryId) {
		((Button) this.findViewById(R.id.toolbar_bt_category))
				.setText(categoryName);
		setSubtitle(categoryName);
		this.categoryId = categoryId;
		refreshList();
	}

	@Override
	public void onStreetSelected(String streetName, String streetId,
			String regionId) {
		((Button) this.findViewById(R.id.toolbar_bt_distance))
				.setText(streetName);
		this.streetId = streetId;
		this.regionId = regionId;
		refreshList();
	}

	@Override
	public void onSortSelected(String sortName, String sortWay, boolean isAsc) {
		// A distance sort needs the application's position even when an intent location exists.
		// Without that position a toast shows, and the button label, sortKey and list stay as they
		// were.
		if (sortWay.equals("location")) {
			if (((TeldeMexApplication) getApplication()).getLatitude() == null
					|| ((TeldeMexApplication) getApplication()).getLongitude() == null) {
				AppUtils.showMessageFor(this, "正在获取位置信息，请稍后重试", Toast.LENGTH_SHORT);
				return;
			}
			this.sortKey = sortWay;
			adapter.showDistance = true;
		} else {
			this.sortKey = sortWay;
			adapter.showDistance = false;
		}
		((Button) this.findViewById(R.id.toolbar_bt_sort))
				.setText(sortName);
		refreshList();
	}

	/**
	 * refresh is stored in refreshing, and the caller's params are added after this.params but
	 * before the filters. When offline, the error view becomes the list's empty view, the adapter
	 * is emptied and onRefreshDone ends the cycle at once. With autoLoad false, nothing happens at
	 * all.
	 */
	public void loadDeals(boolean refresh, List<NameValuePair> params) {
		if (AppUtils.isNetworkAvailable(this)) {
			emptyErrorView.setVisibility(View.GONE);
			listView.setEmptyView(emptyView);

			if (autoLoad) {
				refreshing = refresh;
				loadTask = new DealListLoadTask(this, this);

				// Add passed in query parameters
				List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
				if (this.params != null && this.params.size() > 0) {
					requestParams.addAll(this.params);
				}
				if (params != null) {
					requestParams.addAll(params);
				}
				// Add filters
				if (categoryId != null) {
					// The special id "countdown" is sent as is_countdown=1 instead of as a catalog
					// id.
					if (categoryId.equals("countdown")) {
						requestParams.add(new BasicNameValuePair("is_countdown", "1"));
					} else {
						requestParams.add(new BasicNameValuePair("catalog", categoryId));
					}
				}
				if (regionId != null) {
					requestParams.add(new BasicNameValuePair("region", regionId));
				}
				if (streetId != null) {
					requestParams.add(new BasicNameValuePair("street", streetId));
				}
				if (sortKey != null) {
					requestParams.add(new BasicNameValuePair("sort", sortKey));
				}
				if (AccountHelper.isLoggedIn(this)) {
					requestParams.add(new BasicNameValuePair("uid", AccountHelper
							.getLoginUser(this).id));
				}
				requestParams.add(new BasicNameValuePair("maptype", "baidu"));

				// Both branches send latitude,longitude; the intent location adds a 10000 distance.
				if (location != null) {
					requestParams.add(new BasicNameValuePair("location",
							location.latitude + "," + location.longitude));
					requestParams.add(new BasicNameValuePair("distance", "10000"));
				} else {
					// If the application has no position yet, string concatenation gives
					// "null,null" here.
					requestParams
							.add(new BasicNameValuePair(
									"location",
									((TeldeMexApplication) getApplication())
											.getLatitude()
											+ ","
											+ ((TeldeMexApplication) getApplication())
													.getLongitude()));
				}
				// The task receives the whole list as its single parameter.
				loadTask.execute(new List[] { requestParams });
			}
		} else {
			this.listView.setEmptyView(emptyErrorView);
			adapter.setDealList(new DealList());
			onRefreshDone();
		}
	}

	@Override
	public void setMaskVisibility(int visibility) {
		translucentView.setVisibility(visibility);
	}

	protected void disableAutoLoad() {
		this.autoLoad = false;
	}

	/**
	 * Re-reads the no-picture setting on each completion, so a changed setting applies at the next
	 * load. It also re-enables autoLoad and pull-to-refresh and hides the loading view.
	 */
	protected void onRefreshDone() {
		this.listView.onRefreshComplete();
		adapter.setImageHidden(prefs.getBoolean(
				"net.teldemex.tg.intent.setting.SETTING_3G_NO_PIC", false));
		adapter.notifyDataSetChanged();
		refreshing = false;
		autoLoad = true;
		
		dataLoadView.setVisibility(View.GONE);
		listView.setPullToRefreshEnabled(true);
		listView.invalidate();
	}

	@Override
	public void onClick(View v) {
		// Each popup is created on first use and then reused. The app's check calls gate the
		// opening, so no popup opens while they return false.
		if (v.getId() == R.id.toolbar_bt_category) {
			if (app.checkCategories(context)) {
				if (categoryPopup == null) {
					categoryPopup = new CategoryFilterPopup(this, 0);
					categoryPopup.setListener(this);
				}
				// The intent category preselects the popup only the first time it opens; clearing
				// it lets later openings keep the user's own choice.
				if (category != null) {
					selectCategoryInList();
					category = null;
				}
				categoryPopup.show(findViewById(R.id.toolbar));
			}
		} else if (v.getId() == R.id.toolbar_bt_distance) {
			if (app.checkCategories(context) && app.checkRegions(context)) {
				if (distancePopup == null) {
					distancePopup = new RegionFilterPopup(this);
					distancePopup.setListener(this);
				}
				distancePopup.show(findViewById(R.id.toolbar));
			}
		} else if (v.getId() == R.id.toolbar_bt_sort) {
			if (app.checkSortKeys(context)) {
				if (sortPopup == null) {
					sortPopup = new SortPopupWindow(this);
					sortPopup.setListener(this);
				}
				sortPopup.toggle(findViewById(R.id.toolbar));
			}
		}

		// Passed on so that the toolbar's back, city and search buttons still reach
		// onButtonClicked.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.deal_list);

		// The extras are read before initViews, which needs location to choose the default sort.
		// categoryId is also set here so that the first load is already filtered.
		category = (Catagory) getIntent().getSerializableExtra(
				"net.teldemex.tg.intent.extra.EXTRA_CATEGORY");
		location = (MapLocation) getIntent().getSerializableExtra(
				"net.teldemex.tg.intent.extra.ARG1");

		if (category != null) {
			showTitleText(category.name);
			categoryId = category.id;
			((Button) this.findViewById(R.id.toolbar_bt_category)).setText(category.name);
		} else {
			showTitleText(getString(R.string.all_catalog));
		}

		showLoadingBar();
		// setContentLayout above must run first, because initViews looks up views in that layout;
		// refreshList then starts the first load.
		initViews();
		refreshList();

		// The null checks keep one registration per receiver, and onDestroy unregisters both.
		if (newDealReceiver == null) {
			newDealReceiver = new PushNewDealReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("net.teldemex.tg.action.ACTION_PUSH_NEW_DEAL");
			this.registerReceiver(newDealReceiver, filter);
		}
		if (collectionReceiver == null) {
			collectionReceiver = new FavoriteChangeReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("net.teldemex.tg.action.ACTION_CHANGE_COLLECTION");
			this.registerReceiver(collectionReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		if (newDealReceiver != null) {
			unregisterReceiver(newDealReceiver);
		}
		if (collectionReceiver != null) {
			unregisterReceiver(collectionReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads the next page when the list holds more rows than one page and the last row is
		// visible. For example, with perpage 20, totalItemCount 40, first visible 32 and 8
		// visible, 40 - 40 = 0 triggers it. A perpage of 0, as before any page has arrived, never
		// triggers it.
		if (dealList != null) {
			if (dealList.perpage != 0) {
				if (totalItemCount > dealList.perpage) {
					if (totalItemCount
							- (firstVisibleItem + visibleItemCount) == 0) {
						loadNextPage();
					}
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
