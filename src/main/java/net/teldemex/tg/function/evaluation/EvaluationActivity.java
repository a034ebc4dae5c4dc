/*
 * Lists the reviews of one deal in a pull-to-refresh list, with the deal's summary in a header row
 * and a loading footer while more pages remain. onCreate reads the deal from the intent, builds
 * the list and adapter, and starts the first load. Each load runs a LoadEvaluationTask, which
 * merges the fetched page into evaluationList, hands it to the adapter and calls onLoadFinished.
 * Pulling down triggers refresh, and scrolling to the last row triggers loadNextPage. The
 * loadEnabled flag is cleared by lockLoading when a task starts and set again in onLoadFinished,
 * so no new request starts while one is running.
 */
package net.teldemex.tg.function.evaluation;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.EvaluationList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EvaluationActivity extends BaseActivity implements AbsListView.OnScrollListener {

	PullToRefreshListView listView;
    EvaluationAdapter adapter;
    EvaluationList evaluationList;
    LinearLayout emptyView;
    private LinearLayout loadingView;
    private Deal deal;

    /**
     * True while the running request should replace the list rather than append a page;
     * LoadEvaluationTask reads it to choose between replacing and merging, and onLoadFinished
     * resets it.
     */
    boolean isRefresh = false;

    private boolean loadEnabled = true;//正在加载时为false

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentLayout(R.layout.evaluation_list);
        super.showTitleFromResource(R.string.review_title);

        deal = (Deal) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL");

        initViews();
        resetAndLoad();
    }

    private void initViews() {
    	listView = (PullToRefreshListView) findViewById(R.id.order_list);
    	listView.setOnScrollListener(this);
        listView.setOnRefreshListener(new EvaluationRefreshListener(this));
        listView.setOnItemClickListener(new EvaluationItemClickListener(this));
        evaluationList = new EvaluationList();
        adapter = new EvaluationAdapter(this,evaluationList,deal);
        listView.setAdapter(adapter);

        loadingView = (LinearLayout) findViewById(R.id.data_load);
        loadingView.setVisibility(View.VISIBLE);
        emptyView  = (LinearLayout) findViewById(R.id.empty);

        TextView notice = (TextView) findViewById(R.id.notice);
        notice.setText("您还没有该订单");
    }

	/**
	 * Called from the task's onPreExecute; it hides any earlier empty notice and blocks further
	 * loads until onLoadFinished.
	 */
	protected void lockLoading() {
    	emptyView.setVisibility(View.GONE);
        loadEnabled = false;
	}

	final void refresh() {
    	loadEvaluations(true,null);
    }

	/**
	 * Gives the adapter a fresh empty list, so getCount returns 0 and only the loading view shows
	 * until the first page arrives.
	 */
	public void resetAndLoad() {
    	adapter.setEvaluationList(new EvaluationList());
    	adapter.notifyDataSetChanged();
    	loadingView.setVisibility(View.VISIBLE);
    	loadEvaluations(true,null);
    }

	@Override
	protected void onButtonClicked(int buttonId) {
		switch (buttonId) {
		case 4: {
			finish();
			break;
		}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause called in pairs, which is why both
		// lifecycle methods forward to MobclickAgent.
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	/**
	 * Silently does nothing while a request is running. The product id is always sent, and any
	 * extra params, such as the page number, are appended after it.
	 */
	public void loadEvaluations(boolean isRefresh,List<NameValuePair> params) {
		if (loadEnabled) {
			this.isRefresh = isRefresh;
			List<NameValuePair> queries = new ArrayList<NameValuePair>();
			queries.add(new BasicNameValuePair("product", deal.id));
			if (params != null) {
				queries.addAll(params);
			}
			new LoadEvaluationTask(EvaluationActivity.this).execute(queries);
		}
    }

	public void loadNextPage() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Asks for the page after the last one loaded; for example, pagenow 2 sends page=3.
		params.add(new BasicNameValuePair("page", "" + (evaluationList.pagenow + 1)));
		loadEvaluations(false,params);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		if (evaluationList != null && evaluationList.perpage != 0) {
			// Pages only once there are more rows than one page holds, and only when the last
			// visible row is the last row. A short first page, or perpage of 0, never triggers
			// paging.
			if (totalItemCount > evaluationList.perpage) {
				if (totalItemCount - (firstVisibleItem + visibleItemCount) == 0) {
					loadNextPage();
				}
			}
		}
	}

	/**
	 * Ends the pull-to-refresh animation only when a pull started this load. It also re-enables
	 * pulling, which EvaluationRefreshListener disabled, and unlocks loadEnabled.
	 */
	protected void onLoadFinished() {
		if (isRefresh) {
			listView.onRefreshComplete();
		}
		isRefresh = false;
		loadEnabled = true;
		listView.setPullToRefreshEnabled(true);
    	loadingView.setVisibility(View.GONE);
    	listView.invalidate();
    }
}
