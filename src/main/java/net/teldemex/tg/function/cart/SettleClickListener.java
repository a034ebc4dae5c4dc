/*
 * A click handler that, for any clicked view, calls AppUtils.openOrderPhoneBind with the settle
 * activity.
 */
package net.teldemex.tg.function.cart;

import android.view.View;

import net.teldemex.tg.common.util.AppUtils;

class SettleClickListener implements View.OnClickListener {

	final CartSettleActivity activity;

	SettleClickListener(CartSettleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openOrderPhoneBind(activity);
	}
}
