/*
 * Dialog button handler for the settle screen's bind-phone prompt. Any press opens the order phone
 * binding screen, whatever button index it receives.
 */
package net.teldemex.tg.function.cart;

import android.content.DialogInterface;

import net.teldemex.tg.common.util.AppUtils;

/**
 * 订单提交页面对话框代码封装
 */
class BindPhoneClickListener implements DialogInterface.OnClickListener {

	final CartSettleActivity activity;

	BindPhoneClickListener(CartSettleActivity cartsettleactivity) {
		activity = cartsettleactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		AppUtils.openOrderPhoneBind(activity);
	}
}
