package net.teldemex.tg.function.share;

import android.widget.AbsListView;

/**
 * Triggers paging of the rebate friends list as the user nears its end.
 */
class RebateScrollListener implements AbsListView.OnScrollListener {
    final ShareInvitationActivity activity;

    RebateScrollListener(ShareInvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Paging starts only once more rows exist than one page holds; a perpage of 0 never pages.
        // It then fires when first plus visible reaches total, e.g. 11 + 10 against
        // 21.
        if (activity.friends != null && activity.friends.perpage != 0
                && totalItemCount > activity.friends.perpage
                && totalItemCount - (firstVisibleItem + visibleItemCount) == 0) {
            activity.loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

}
