/*
 * Loads the next page when the list is scrolled to its very end, but only once it has more rows
 * than one page holds.
 */
package net.teldemex.tg.collection;

import android.widget.AbsListView;

class CollectionScrollListener implements AbsListView.OnScrollListener {
	
	final CollectionListActivity activity;
	CollectionScrollListener(CollectionListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// A perpage of 0 skips the check; a list no longer than one page never asks for more.
		if (activity.dealList != null
				&& activity.dealList.perpage != 0
				&& totalItemCount > activity.dealList.perpage) {

			// E.g. 25 rows with row 15 first and 10 visible gives 0: the last row is on screen.
			final int distFromBottom = totalItemCount - (firstVisibleItem + visibleItemCount);
			
 			if (distFromBottom == 0) {
				activity.loadNextPage();
			}
			
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	};
	
};
