/*
 * Click handler on the confirm screen that opens the consignee list. It passes the activity's
 * context, its current consignee and a fixed argument of 0.
 */
package net.teldemex.tg.function.cart;

import android.view.View;

import net.teldemex.tg.common.util.AppUtils;

/**
 * 显示收货地址信息
 * 
 */
class AddressShowClickListener implements android.view.View.OnClickListener {

	final CartConfirmActivity activity;

	AddressShowClickListener(CartConfirmActivity cartconfirmactivity) {
		activity = cartconfirmactivity;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openConsigneeList(activity.context, activity.consignee, 0);
	}
}
