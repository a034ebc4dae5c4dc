package net.teldemex.tg.function.seller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dials the number the user chose from the seller's comma-separated phones on the detail screen.
 */
class DetailPhoneDialogListener implements DialogInterface.OnClickListener {

    final SellerDetailActivity activity;

    DetailPhoneDialogListener(SellerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the chosen item, so the dialog must list sellerphone split on
        // commas, in the same order.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + activity.seller.sellerphone.split(",")[which]));
        activity.startActivity(intent);
    }
}
