/*
 * Lists nearby sellers a page at a time. loadSellers builds the page, map type, city and location
 * params and starts SellerListTask. It clears loadFinished so no other load starts until the task
 * sets the flag back. isRefreshing tells the task to replace the list rather than append to it.
 * onScroll asks for the next page when the last row comes into view and pages remain, and a
 * pull-to-refresh reloads page 1.
 */
package net.teldemex.tg.function.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.groupbuy.TeldeMexApplication;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.model.Seller;
import net.teldemex.tg.service.model.Sellers;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 附近商家（主界面"附近"标签页）：分页加载，下拉刷新，滑到底部加载下一页。
 */
public class SellerListActivity extends BaseActivity implements AbsListView.OnScrollListener {

	/**
	 * onScroll reads pagenow and pageall from here; while it is null, no further page is
	 * requested.
	 */
	Sellers sellers;

	/**
	 * Set by a pull-to-refresh so SellerListTask replaces the list instead of appending to it.
	 */
	boolean isRefreshing = false;

	/**
	 * False while a page is loading; SellerListTask sets it back to true.
	 */
	boolean loadFinished = true;

	SellerListAdapter2 adapter;

	View emptyView;

	View loadingView;

	PullToRefreshListView refreshLayout;

	private TeldeMexApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.find_seller_list);
		showTitleOnly(R.string.find_nearby_title);

		app = (TeldeMexApplication) getApplication();
		emptyView = findViewById(R.id.seller_list_empty);
		loadingView = findViewById(R.id.seller_list_loading);

		refreshLayout = (PullToRefreshListView) findViewById(R.id.seller_list);
		adapter = new SellerListAdapter2(this, new Sellers());
		// Distance is shown only when both coordinates are known at creation, and this is not
		// checked again later.
		adapter.showDistance = app.getLatitude() != null && app.getLongitude() != null;
		refreshLayout.setAdapter(adapter);
		refreshLayout.setOnScrollListener(this);
		refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Set before the load so the task knows to replace the rows with page 1 instead of
				// appending.
				isRefreshing = true;
				loadSellers(1);
			}
		});
		refreshLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's own header row takes position 0, so sellers start at 1.
				Seller seller = adapter.getSeller(position - 1);
				// A row with no seller behind it opens nothing.
				if (seller != null) {
					Intent intent = new Intent(SellerListActivity.this, SellerDetailActivity.class);
					intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", seller);
					startActivity(intent);
				}
			}
		});

		// The first page is loaded as soon as the screen is built.
		loadSellers(1);
	}

	final void loadSellers(int page) {
		// Cleared before the task starts, so scroll events during the load do not request the same
		// page again.
		loadFinished = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("maptype", "baidu"));
		if (app.getCityId() != null) {
			params.add(new BasicNameValuePair("city", app.getCityId()));
		}
		if (app.getLatitude() != null && app.getLongitude() != null) {
			// Sent as "latitude,longitude", for example "31.2,121.4", and only when both values
			// are known.
			params.add(new BasicNameValuePair("location", app.getLatitude() + "," + app.getLongitude()));
			// Nearby means within 10 km, as the deal list asks around a given place.
			params.add(new BasicNameValuePair("distance", "10000"));
		}
		// The whole query goes to the task as its single params list.
		new SellerListTask(this, this).execute(new List[] { params });
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The next page is asked for once the footer row comes into view.
		if (sellers != null && loadFinished && sellers.pagenow < sellers.pageall
				&& totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// With pagenow 2 and pageall 5, page 3 is requested. Once pagenow reaches 5, the
			// pagenow < pageall test stops further loads.
			loadSellers(sellers.pagenow + 1);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Tab content: back leaves the app the same way as the home tab.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the default handling does not finish this
			// activity.
			AppUtils.handleBackPress(this);
			AppUtils.stopConstantsService(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
