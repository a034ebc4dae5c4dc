/*
 * Handles taps in the share dialog's grid, where one cell per platform is followed by a final QR
 * code cell.
 */
package net.teldemex.tg.function.share;

import android.view.View;
import android.widget.AdapterView;

class ShareDialogItemClickListener implements AdapterView.OnItemClickListener {
    final ShareDialog dialog;

    ShareDialogItemClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The extra last cell opens the QR code dialog
        if (position == dialog.platforms.size()) {
            dialog.dismiss();
            new QrCodeDialog(dialog.context, dialog.deal.id).show();
        } else {
            // Other cells share to that platform without silent mode, and the dialog is closed
            // afterwards in both branches.
            dialog.doShare(false, dialog.platforms.get(position).getPlatformName());
        }
        dialog.dismiss();
       
    }
}
