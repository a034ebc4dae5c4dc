package net.teldemex.tg.function.deal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dials the number the user chose from the deal's comma-separated seller phones.
 */
class PhoneDialListener implements DialogInterface.OnClickListener {

	final DealDetailActivity activity;

	PhoneDialListener(DealDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes the comma-split list, so the dialog must list the numbers in the same
		// order.
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + activity.deal.sellerphone.split(",")[which]));
		activity.startActivity(intent);
	}
}
