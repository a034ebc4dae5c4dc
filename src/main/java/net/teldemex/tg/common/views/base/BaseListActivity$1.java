package net.teldemex.tg.common.views.base;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BaseListActivity$1 implements PullToRefreshBase.OnRefreshListener<ListView> {
	final BaseListActivity activity;

	BaseListActivity$1(BaseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		this.activity.refresh();
	}
}
