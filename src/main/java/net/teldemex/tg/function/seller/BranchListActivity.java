/*
 * Lists a seller's branches page by page, opening a branch's detail on tap and all loaded branches
 * on a map from the title action. loadBranches sends sellerid and page to the seller list route.
 * onBranchesLoaded puts the already loaded branches in front of each new page, so sellers holds
 * every page so far. The loading flag keeps onScroll from asking for the same page twice, and the
 * adapter and map action are created with the first non-empty answer.
 */
package net.teldemex.tg.function.seller;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.function.map.SellerBranchMapActivity;
import net.teldemex.tg.service.datasource.SellersDataSource;
import net.teldemex.tg.service.model.Seller;
import net.teldemex.tg.service.model.Sellers;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 分店列表：商家的全部分店，可拨打电话，可在地图上查看。
 */
public class BranchListActivity extends BaseActivity implements AbsListView.OnScrollListener {

	/**
	 * Taken from the intent and sent with every page request.
	 */
	String sellerId;

	/**
	 * Every branch loaded so far, with the last page's counters; null until the first successful
	 * answer.
	 */
	Sellers sellers;

	SellerListAdapter adapter;

	ListView listView;

	View emptyView;

	View loadingView;

	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.find_branch_list);
		showTitleFromResource(R.string.find_branch_title);

		sellerId = getIntent().getStringExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER");

		listView = (ListView) findViewById(R.id.branch_list);
		emptyView = findViewById(R.id.branch_list_empty);
		loadingView = findViewById(R.id.branch_list_loading);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getSeller gives null for the header and footer rows.
				Seller seller = adapter.getSeller(position);
				if (seller != null) {
					Intent intent = new Intent(BranchListActivity.this, SellerDetailActivity.class);
					intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", seller);
					startActivity(intent);
				}
			}
		});

		loadBranches(1);
	}

	@Override
	protected void onButtonClicked(int which) {
		// Button 4 closes the screen, and button 5 opens the map with every branch loaded so far.
		switch (which) {
		case 4:
			finish();
			break;
		case 5:
			Intent intent = new Intent(this, SellerBranchMapActivity.class);
			intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", sellers);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Asks the seller list route for the branches of sellerId. A later page is appended.
	 */
	final void loadBranches(int page) {
		// Set before the task starts, so scroll events in between don't request the page again.
		loading = true;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sellerid", sellerId));
		params.add(new BasicNameValuePair("page", page + ""));
		new AsyncTask<List<NameValuePair>, Void, SellersDataSource>() {
			@Override
			protected SellersDataSource doInBackground(List<NameValuePair>... p) {
				return ApiClient.getInstance(BranchListActivity.this).fetchSellers(p[0]);
			}

			@Override
			protected void onPostExecute(SellersDataSource dataSource) {
				onBranchesLoaded(dataSource);
			}
		}.execute(params);
	}

	final void onBranchesLoaded(SellersDataSource dataSource) {
		loading = false;
		loadingView.setVisibility(View.GONE);
		if (dataSource.code.equals("ok")) {
			if (sellers != null) {
				// The old branches are inserted at index 0 of the new page, then the new object
				// takes over with its own pagenow and pageall. Example: 10 loaded plus 10 on page
				// 2 gives 20 in order.
				dataSource.sellers.listSeller.addAll(0, sellers.listSeller);
			}
			sellers = dataSource.sellers;
		} else if (dataSource.code.equals("server.netover")) {
			AppUtils.showMessageFor(this, R.string.error_netover, Toast.LENGTH_SHORT);
		} else if (!dataSource.code.equals("server.nodata")) {
			ErrorMessages em = new ErrorMessages();
			AppUtils.showMessageFor(this, em.getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
		}
		// With nothing loaded, the empty view shows and no adapter is made. After a failed later
		// page, the earlier list stays.
		if (sellers == null || sellers.listSeller.size() < 1) {
			emptyView.setVisibility(View.VISIBLE);
			return;
		}
		if (adapter == null) {
			// The first data creates the adapter and shows the map action once; later pages only
			// refresh it.
			adapter = new SellerListAdapter(this, sellers);
			listView.setAdapter(adapter);
			setTitleWithAction(getString(R.string.find_branch_map));
		} else {
			adapter.setSellers(sellers);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer row in view asks for the next page.
		if (sellers != null && !loading && sellers.pagenow < sellers.pageall
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Asks for the next page when the last counted row, header and footer included, is in
			// view and more pages remain.
			loadBranches(sellers.pagenow + 1);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
