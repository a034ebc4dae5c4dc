/*
 * Submit button handler for the settle screen. With no account nothing happens; an account without
 * a phone gets the bind dialog; otherwise the order is submitted.
 */
package net.teldemex.tg.function.cart;

import android.view.View;

import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.service.model.Account;

class SettleSubmitClickListener implements android.view.View.OnClickListener {

	final CartSettleActivity activity;

	SettleSubmitClickListener(CartSettleActivity cartsettleactivity) {
		activity = cartsettleactivity;
	}

	@Override
	public void onClick(View v) {
		Account account = AccountHelper.getAccount(activity);
		if (account != null) {
			if (account.phone == null) {
				activity.bindPhoneDialog.show();
			} else {
				activity.submitOrder();
			}
		}
	}
}
