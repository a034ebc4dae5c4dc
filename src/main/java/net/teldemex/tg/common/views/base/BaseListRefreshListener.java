/*
 * Forwards the pull-to-refresh gesture on the list to the owning activity's refresh, which reloads
 * through load(true, null).
 */
package net.teldemex.tg.common.views.base;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BaseListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final BaseListActivity activity;

	BaseListRefreshListener(BaseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		this.activity.refresh();
	}
}
