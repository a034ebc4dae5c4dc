/*
 * Passes every scroll position of the list to the activity's abstract onListScroll; scroll state
 * changes are ignored.
 */
package net.teldemex.tg.common.views.base;

import android.widget.AbsListView;

class BaseListScrollListener
        implements AbsListView.OnScrollListener
{
    final BaseListActivity activity;

    BaseListScrollListener(BaseListActivity activity)
    {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    /**
     * AbsListView calls this repeatedly while scrolling, so subclass onListScroll code runs on
     * every movement.
     */
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
        this.activity.onListScroll(firstVisibleItem,
                visibleItemCount, totalItemCount);
    }
}
