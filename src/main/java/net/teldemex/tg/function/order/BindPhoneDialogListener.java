package net.teldemex.tg.function.order;

import android.content.DialogInterface;

/**
 * "请您先绑定手机号" confirmed: opens the phone binding for this deal type.
 */
class BindPhoneDialogListener implements DialogInterface.OnClickListener {

	final SubmitOrderActivity activity;

	BindPhoneDialogListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button that was pressed is not checked; any button this listener is set on opens the
		// binding.
		activity.showBindPhoneHint();
	}
}
