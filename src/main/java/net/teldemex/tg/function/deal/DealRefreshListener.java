/*
 * Reloads the current deal when the user pulls the detail scroll view down, passing true as the
 * second argument of loadDeal.
 */
package net.teldemex.tg.function.deal;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class DealRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	DealRefreshListener(DealDetailActivity dealDetailActivity) {
		this.activity=dealDetailActivity;
	}

	final DealDetailActivity activity;

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		activity.loadDeal(activity.dealId,true);
	}
}
