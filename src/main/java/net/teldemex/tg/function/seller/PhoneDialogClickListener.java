/*
 * Dials the number picked from a seller's phone dialog: which is the item index, and splitting the
 * same string on commas maps it back, so "111,222" with which 1 dials 222.
 */
package net.teldemex.tg.function.seller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class PhoneDialogClickListener implements DialogInterface.OnClickListener {

    final SellerPhoneClickListener parent;
    final int position;

    PhoneDialogClickListener(SellerPhoneClickListener parent, int pos) {
        this.parent = parent;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + parent.adapter.getSeller(position).sellerphone.split(",")[which]));
        parent.adapter.context.startActivity(intent);
    }
}
