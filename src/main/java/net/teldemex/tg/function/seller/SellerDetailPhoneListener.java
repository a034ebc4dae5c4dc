/*
 * Lets the user call a seller from the detail screen: several comma-separated numbers bring up a
 * choice dialog, otherwise the whole phone string goes straight to the dialer.
 */
package net.teldemex.tg.function.seller;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SellerDetailPhoneListener implements View.OnClickListener {

    final SellerDetailActivity activity;
    SellerDetailPhoneListener(SellerDetailActivity a) {activity = a;}

    @Override
    public void onClick(View v) {
        // Split on commas: "111,222" gives two items and the dialog; "111" gives one and dials
        // directly.
        if (activity.seller.sellerphone != null && activity.seller.sellerphone.split(",").length > 1) {
            AlertDialog phoneDialog;
            phoneDialog = new AlertDialog.Builder(activity)
                    .setItems(activity.seller.sellerphone.split(","),
                            new DetailPhoneDialogListener(activity)).create();
            phoneDialog.show();
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.seller.sellerphone));
            activity.startActivity(intent);
        }
    }
}
