/*
 * Handles a pull-to-refresh gesture on the collection list. When logged in, it starts a replacing
 * load and turns pulling off until onRefreshComplete turns it back on; when logged out there is
 * nothing to fetch, so it only closes the pull indicator.
 */
package net.teldemex.tg.collection;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import net.teldemex.tg.common.util.AccountHelper;

final class CollectionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final CollectionListActivity activity;
	CollectionRefreshListener(CollectionListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (AccountHelper.isLoggedIn(activity)) {
			activity.loadDeals(true,null);
			activity.listView.setPullToRefreshEnabled(false);
		} else {
			// Posted to the UI thread's queue so the indicator closes after onRefresh has
			// returned, not inside it.
			activity.handler.post(new Runnable() {
				  public void run() {
					  activity.listView.onRefreshComplete();
				  }
			});
		}
	}
}
