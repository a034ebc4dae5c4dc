/*
 * Click handler that opens the express tracking screen. It uses the confirm screen's current order
 * id and express data as they stand at click time.
 */
package net.teldemex.tg.function.cart;

import android.view.View;

import net.teldemex.tg.common.util.AppUtils;

/**
 * 打开订单物流信息页面
 */
class OrderCopyClickListener implements android.view.View.OnClickListener {

	final CartConfirmActivity activity;

	OrderCopyClickListener(CartConfirmActivity cartconfirmactivity) {
		activity = cartconfirmactivity;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openExpressActivity(activity.context,
				activity.order.orderid, activity.express);
	}
}
