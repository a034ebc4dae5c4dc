/*
 * Opens the dialer filled in with the number given at construction. ACTION_DIAL only shows the
 * number, so the user still places the call.
 */
package net.teldemex.tg.function.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the customer service number.
 */
class PhoneClickListener implements View.OnClickListener {

	private final Context context;
	private final String phone;

	PhoneClickListener(Context context, String phone) {
		this.context = context;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
