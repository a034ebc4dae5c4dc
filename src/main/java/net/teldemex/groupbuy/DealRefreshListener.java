/*
 * Handles a pull on the deal list by asking DealActivity to load its first page, then turning
 * pull-to-refresh off on that activity's list view.
 */
package net.teldemex.groupbuy;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class DealRefreshListener implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	final DealActivity dealActivity;

	DealRefreshListener(DealActivity activity) {
		this.dealActivity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		this.dealActivity.loadFirstPage();
		this.dealActivity.listView.setPullToRefreshEnabled(false);
	}
}
