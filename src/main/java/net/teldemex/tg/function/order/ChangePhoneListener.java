package net.teldemex.tg.function.order;

import android.view.View;

/**
 * The order page's phone row: opens the phone binding for this deal type.
 */
class ChangePhoneListener implements View.OnClickListener {

	final SubmitOrderActivity activity;

	ChangePhoneListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This does the same as confirming the dialog in BindPhoneDialogListener.
		activity.showBindPhoneHint();
	}
}
