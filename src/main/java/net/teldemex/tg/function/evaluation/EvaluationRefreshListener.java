/*
 * Forwards a pull-down to the activity's refresh and disables further pulls until onLoadFinished
 * in EvaluationActivity re-enables them after the load.
 */
package net.teldemex.tg.function.evaluation;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class EvaluationRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final EvaluationActivity activity;
	EvaluationRefreshListener(EvaluationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.refresh();
		activity.listView.setPullToRefreshEnabled(false);
	}

}
