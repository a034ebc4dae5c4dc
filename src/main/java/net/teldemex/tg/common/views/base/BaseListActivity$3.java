package net.teldemex.tg.common.views.base;

import android.view.View;

class BaseListActivity$3 implements View.OnClickListener {
	final BaseListActivity activity;

	BaseListActivity$3(BaseListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.dataLoadLayout.setVisibility(View.VISIBLE);
		this.activity.handler.post(new BaseListActivity$3$1(this));
	}
}
