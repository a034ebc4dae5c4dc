/*
 * Shows the user's collected deals in a pull-to-refresh list. A logged-in user gets them from the
 * network through LoadDealsTask, while a logged-out user gets them from the local cache under the
 * key DataCache.collection. The activity owns the shared state (dealList, isRefreshing,
 * loadEnabled, the views and the handler), and the package's listeners and task read and write it
 * directly. A load sets isRefreshing and is ignored while loadEnabled is false; the task clears
 * loadEnabled as it starts, and onRefreshComplete restores both flags and hides the loading view.
 */
package net.teldemex.tg.collection;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huituan.www.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.service.model.DealList;
import net.teldemex.tg.common.cache.CacheManager;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.service.adapter.DealAdapter2;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的收藏
 */
public class CollectionListActivity extends BaseActivity { 

	PullToRefreshListView listView;  
 	DealAdapter2 adapter;
	DealList dealList;
 	LinearLayout emptyView;
 	private SharedPreferences prefs;
 	private LinearLayout dataLoadView;
	/**
	 * True while the running load should replace the list rather than append a page; LoadDealsTask
	 * reads it to choose between replacing and merging.
	 */
	boolean isRefreshing = false;
	/**
	 * Cleared by LoadDealsTask.showLoading and set again by onRefreshComplete, so hitting the
	 * list's bottom again during a page load starts no second load.
	 */
	boolean loadEnabled = true;
	/**
	 * Created on the UI thread; CollectionRefreshListener posts its logged-out completion through
	 * it.
	 */
	Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
  		super.setContentLayout(R.layout.order_list);		
  		super.showTitleFromResource(R.string.collects_title);
		
		initViews();
		initListeners();

		// Stays visible until onRefreshComplete or loadCachedDeals hides it.
		dataLoadView.setVisibility(View.VISIBLE);

		if (AccountHelper.isLoggedIn(this)) {
			loadDeals(true, null);
		} else {
			loadCachedDeals();
		}
	}
	
	private void initViews() {
 
  		prefs = PreferenceManager.getDefaultSharedPreferences(this);
 		listView = (PullToRefreshListView) this.findViewById(R.id.order_list);
  		dataLoadView = (LinearLayout) this.findViewById(R.id.data_load);
 		emptyView = (LinearLayout) this.findViewById(R.id.empty);
 		((TextView)findViewById(R.id.notice)).setText("您还没收藏团购信息");
 		((TextView)findViewById(R.id.action)).setText("赶快去收藏吧");
	}
	
	private void initListeners() {
		listView.setOnScrollListener(new CollectionScrollListener(this)); 
		listView.setOnItemClickListener(new DealItemClickListener(this));
		listView.setOnRefreshListener(new CollectionRefreshListener(this));
		
 		// An empty list is in place before any load, so the scroll listener and adapter start with
 		// a non-null list.
 		dealList = new DealList();		    
 		adapter = new DealAdapter2(this, dealList);
 		listView.setAdapter(adapter);		
	}

	/**
	 * Drops the list only when the failing load was a refresh, so a failed next-page load keeps
	 * the pages already shown.
	 */
	final void clearDealsIfRefreshing() {
		if (isRefreshing) {
			dealList = null;
		}
	}

	public void loadNextPage() {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Asks for the page after the last one loaded, e.g. pagenow 2 sends page=3.
		params.add(new BasicNameValuePair("page", (dealList.pagenow + 1) + ""));
		loadDeals(false, params);
	}
	
	@Override
	protected void onButtonClicked(int buttonId) {
		if (buttonId == 4) {
			finish();
		}	
	}
	

	public void loadDeals(boolean isRefresh, List<NameValuePair> params) {

		if (!loadEnabled) return;
 		this.isRefreshing = isRefresh; 
		final LoadDealsTask task = new LoadDealsTask(this);

		// When given, the parameter list reaches doInBackground as the single element of its
		// array.
		if (params != null) {
			task.execute(new List[] { params });
		} else {
			task.execute(new List[0]);
		}
	}
	
	protected void onRefreshComplete() {
 		listView.onRefreshComplete();
 		
		// The no-pictures setting is read again at every completion, so a changed setting applies
		// from the next load.
		boolean hideThumbnail = prefs.getBoolean(
				"net.teldemex.tg.intent.setting.SETTING_3G_NO_PIC", false);
		adapter.setImageHidden(hideThumbnail); 
		adapter.notifyDataSetChanged();
 
		isRefreshing = false;
		loadEnabled = true;
  		dataLoadView.setVisibility(View.GONE); 
 		
 		// CollectionRefreshListener turns pulling off while a logged-in refresh runs; this turns
 		// it back on.
 		listView.setPullToRefreshEnabled(true);
 		
		listView.invalidate();
	}
 
	/**
	 * DataCache.collection has no lifetime of its own in CacheManager, so it gets the default 3600
	 * seconds; a missing, unreadable or older file reads as null and an empty DealList replaces
	 * it.
	 */
	protected void loadCachedDeals() { 
		
		String key="DataCache.collection";
		if (key != null&& !TextUtils.isEmpty(key)) {
 			dealList = (DealList)CacheManager.getInstance(this).readCache(key);
		}
		
		if (dealList == null) {
			dealList = new DealList();
		}
			
		// At least one deal must be present; otherwise the empty notice is shown.
		if (dealList != null && dealList.listDeal.size() >= 1) {
			adapter.setDealList(dealList); 
			adapter.notifyDataSetChanged();
			
		} else {
 			emptyView.setVisibility(View.VISIBLE);
		}
		
  		dataLoadView.setVisibility(View.GONE); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 
		// Only the result code is checked, so RESULT_OK from any request reloads the list as a
		// refresh.
		switch (resultCode) {
		case RESULT_OK:

			dataLoadView.setVisibility(View.VISIBLE); 

			loadDeals(true, null);
		}
	}

	@Override 
    protected void onResume() { 
            super.onResume();  
            // Logged-out users get the cache again each time the screen resumes; logged-in users
            // keep their list until a pull or a RESULT_OK.
            if (!AccountHelper.isLoggedIn(this)) {
            	loadCachedDeals();
            }
            
            // Paired with MobclickAgent.onPause so the analytics library can track time on this
            // screen.
            MobclickAgent.onResume(this);
    }
   
    @Override 
    protected void onPause() { 
            super.onPause();  
            MobclickAgent.onPause(this);
    }
	
}
