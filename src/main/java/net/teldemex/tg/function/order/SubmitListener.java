/*
 * Forwards a click on the order page's submit button to SubmitOrderActivity.onSubmitClick.
 */
package net.teldemex.tg.function.order;

import android.view.View;

/**
 * The order page's submit button.
 */
class SubmitListener implements View.OnClickListener {

	final SubmitOrderActivity activity;

	SubmitListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onSubmitClick();
	}
}
