/*
 * Asks the activity for the next rebate page when the list is scrolled to its last item.
 */
package net.teldemex.tg.function.share;

import android.widget.AbsListView;

class RebateDetailScrollListener implements AbsListView.OnScrollListener {

    final RebateDetailActivity activity;

    RebateDetailScrollListener(RebateDetailActivity activity) {
        this.activity = activity;
    }


    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skips the check until data with a nonzero page size exists.
        if (activity.rebates == null || activity.rebates.perpage == 0)
            return;
        // Only a list longer than one page triggers loading, e.g. with perpage 20, 20 rows plus
        // the footer give 21 items, and loading starts once the last is visible.
        if (totalItemCount > activity.rebates.perpage) {
            if (totalItemCount - (firstVisibleItem + visibleItemCount) == 0) {
                activity.loadNextPage();
            }
        }
    }
}
