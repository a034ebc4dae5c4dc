/*
 * Base screen for a pull-to-refresh list that loads its data through subclasses. A pull gesture or
 * a tap on the error view calls load, which checks connectivity and then either hands off to the
 * subclass's loadData or shows the error view and ends loading at once. Subclasses call
 * finishLoading when their data arrives, which clears the busy state, hides the loading view and
 * refreshes the adapter. The loadAllowed flag, cleared by disableLoading and reset by
 * finishLoading, gates further loadData calls.
 */
package net.teldemex.tg.common.views.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huituan.www.R;

import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.util.AppUtils;

import org.apache.http.NameValuePair;

public abstract class BaseListActivity extends BaseActivity
{

    /**
     * Gate checked by load; while false, loadData is skipped until the next finishLoading.
     */
    private boolean loadAllowed = true;

    public boolean loading = false;

    LinearLayout dataLoadLayout;

    private LinearLayout emptyLayout;

    private LinearLayout errorLayout;

    /**
     * Bound to the looper of the thread that constructs the activity; the reload click listener
     * posts reloads to it.
     */
    Handler handler = new Handler();

    protected BaseAdapter adapter;

    protected PullToRefreshListView pullListView;

    protected void refresh()
    {
        load(true, null);
    }

    @Override
    protected void onButtonClicked(int index)
    {
        switch (index)
        {
            case 4:
                finish();
                break;

        }
    }

    protected abstract void onListScroll(int firstVisibleItem,
            int visibleItemCount, int totalItemCount);

    public void setAdapter(BaseAdapter adapter)
    {
        this.adapter = adapter;
        this.pullListView.setAdapter(this.adapter);
    }

    protected abstract void loadData(List<NameValuePair> params);

    /**
     * Requires adapter and the layouts from onCreate to be set; with no network the error layout
     * becomes the empty view and finishLoading runs immediately.
     */
    public void load(boolean loading, List<NameValuePair> params)
    {
        if (AppUtils.isNetworkAvailable(this))
        {
            this.errorLayout.setVisibility(View.GONE);
            this.pullListView.setEmptyView(this.emptyLayout);
            if (loadAllowed)
            {
                this.loading = loading;
                loadData(params);
            }
        }
        else
        {
            this.pullListView.setEmptyView(this.errorLayout);
            onNetworkError();
            adapter.notifyDataSetChanged();
            finishLoading();
        }
    }

    public void setNoticeText(String notice)
    {
        ((TextView) findViewById(R.id.notice)).setText(notice);
    }

    public void disableLoading()
    {
        loadAllowed = false;
    }

    /**
     * onRefreshDone runs before the adapter is notified, so data changed by a subclass there is
     * picked up by notifyDataSetChanged.
     */
    public void finishLoading()
    {
        this.pullListView.onRefreshComplete();
        this.loading = false;
        this.loadAllowed = true;
        this.dataLoadLayout.setVisibility(View.GONE);
        this.pullListView.setPullToRefreshEnabled(true);
        this.pullListView.invalidate();
        onRefreshDone();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * 负责初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // pullListView must already be set through setPullListView when this returns, or the
        // listener setup below throws NullPointerException.
        super.onCreate(savedInstanceState);

        // 设置下拉刷新监听器
        this.pullListView
                .setOnRefreshListener(new BaseListRefreshListener(this));

        // 设置列表滚动监听器
        this.pullListView
                .setOnScrollListener(new BaseListScrollListener(this));

        this.dataLoadLayout = ((LinearLayout) findViewById(R.id.data_load));
        this.dataLoadLayout.setVisibility(View.VISIBLE);

        // 数据为空提示信息
        BaseListActivity.this.emptyLayout = ((LinearLayout) findViewById(R.id.empty));
        emptyLayout.setVisibility(View.VISIBLE);

        this.errorLayout = ((LinearLayout) findViewById(R.id.empty_error));
        this.errorLayout.setOnClickListener(new BaseListReloadClickListener(this));

        this.pullListView.setEmptyView(this.emptyLayout);
    }

    /**
     * 刷新数据完成的回调
     */
    protected void onRefreshDone()
    {
    }

    protected abstract void onNetworkError();

    public void setPullListView(View pullListView)
    {
        this.pullListView = ((PullToRefreshListView) pullListView);
    }
}
