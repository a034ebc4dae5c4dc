/*
 * Maps the card type picked in a two-item dialog to the confirm screen's payment type: 0 is debit
 * and 1 is credit. It then submits payment; any other index returns without submitting.
 */
package net.teldemex.tg.function.cart;

import android.content.DialogInterface;

class CardTypeDialogListener implements android.content.DialogInterface.OnClickListener {

	final CartConfirmActivity activity;

	CardTypeDialogListener(CartConfirmActivity cartconfirmactivity) {
		activity = cartconfirmactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.paymentType = "mobile_debit";
			break;
		case 1:
			activity.paymentType = "mobile_credit";
			break;
		default:
			return;
		}
		activity.submitPayment();
		return;
	}
}
