/*
 * Base for list screens: loadData checks the network, sets the list's empty view to the error or
 * empty layout, and on success hands the actual loading to the subclass's fetchData.
 * Pull-to-refresh and taps on the error view both reload through loadData(true, null).
 * onLoadComplete resets the refresh state, hides the loading view, runs the onDataLoaded hook and
 * then notifies the adapter.
 */
package net.teldemex.tg.function.deal;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.huituan.www.R;

import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.util.AppUtils;

import org.apache.http.NameValuePair;

/**
 * Base activity showing a pull-to-refresh list with loading, empty and
 * network error views.
 */
public abstract class BaseListActivity extends BaseActivity {

    protected PullToRefreshListView dealListView;
    protected BaseAdapter adapter;
    LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;
    Handler handler = new Handler();
    private boolean canLoad = true;
    private boolean refreshing = false;

    protected void refresh() {
	loadData(true, null);
    }

    @SuppressWarnings("unused")
    public void loadData(boolean isRefresh, List<NameValuePair> params) {
	// When offline, nothing is fetched; the load is completed at once so the pull indicator and
	// loading view are cleared.
	if (!AppUtils.isNetworkAvailable(this)) {
	    dealListView.setEmptyView(errorLayout);
	    onNoNetwork();
	    onLoadComplete();
	} else {
	    errorLayout.setVisibility(View.GONE);
	    dealListView.setEmptyView(emptyLayout);
	    if (canLoad) {
		// Records whether this load came from a refresh; onLoadComplete sets it back to false.
		refreshing = isRefresh;
		fetchData();
	    }
	}
    }

    protected abstract void onNoNetwork();

    protected abstract void fetchData();

    protected void onLoadComplete() {
	dealListView.onRefreshComplete();
	refreshing = false;
	canLoad = true;
	loadingLayout.setVisibility(View.GONE);
	dealListView.setPullToRefreshEnabled(true);
	dealListView.invalidate();
	// The hook runs before notifyDataSetChanged, so a subclass can update the adapter's data
	// before the list redraws.
	onDataLoaded();
	adapter.notifyDataSetChanged();
    }

    protected void onDataLoaded() {
	// do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	dealListView = (PullToRefreshListView) findViewById(R.id.deal_list);
	dealListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
});

	loadingLayout = (LinearLayout) findViewById(R.id.data_load);
	loadingLayout.setVisibility(View.VISIBLE);
	emptyLayout = (LinearLayout) findViewById(R.id.empty);
	emptyLayout.setVisibility(View.VISIBLE);
	errorLayout = (LinearLayout) findViewById(R.id.empty_error);
	errorLayout.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// The loading view is shown before the reload is queued.
		loadingLayout.setVisibility(View.VISIBLE);
		// Posting runs the reload as a later message on the main thread, after this click handler
		// returns.
		handler.post(new Runnable() {
		    @Override
		    public void run() {
			loadData(true, null);
		    }
		});
	    }
	});
	dealListView.setEmptyView(emptyLayout);
    }

}
