package net.teldemex.tg.function.cart;

import android.view.View;

import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.service.model.Account;

class CartSettleActivity$2 implements android.view.View.OnClickListener {

	final CartSettleActivity activity;

	CartSettleActivity$2(CartSettleActivity cartsettleactivity) {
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
