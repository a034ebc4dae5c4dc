package net.teldemex.tg.common.views.base;

import android.widget.AbsListView;

class BaseListActivity$2
        implements AbsListView.OnScrollListener
{
    final BaseListActivity activity;

    BaseListActivity$2(BaseListActivity activity)
    {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
        this.activity.onListScroll(firstVisibleItem,
                visibleItemCount, totalItemCount);
    }
}
