/*
 * Calls a seller from a list row: the button's tag holds the adapter position, which is turned
 * back into a seller; several comma-separated numbers open a choice dialog, and one goes straight
 * to the dialer.
 */
package net.teldemex.tg.function.seller;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SellerPhoneClickListener implements View.OnClickListener {

    final SellerListAdapter adapter;

    SellerPhoneClickListener(SellerListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        Intent intent;
        if (adapter.getSeller(index).sellerphone != null && adapter.getSeller(index).sellerphone.split(",").length > 1) {
            AlertDialog phoneDialog;
            phoneDialog = new AlertDialog.Builder(adapter.context)
                    .setItems(adapter.getSeller(index).sellerphone.split(","),
                            new PhoneDialogClickListener(this, index)).create();
            phoneDialog.show();
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + adapter.getSeller(index).sellerphone));
            adapter.context.startActivity(intent);
        }
    }
}
