/*
 * On a tap of the error view, shows the loading view and posts a deferred reload to the activity's
 * handler.
 */
package net.teldemex.tg.common.views.base;

import android.view.View;

class BaseListReloadClickListener implements View.OnClickListener {
	final BaseListActivity activity;

	BaseListReloadClickListener(BaseListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.dataLoadLayout.setVisibility(View.VISIBLE);
		this.activity.handler.post(new BaseListReloadRunnable(this));
	}
}
