/*
 * Keeps the header row's title view for reuse when the row is recycled.
 */
package net.teldemex.tg.function.seller;

import android.widget.TextView;

class HeaderHolder {

    final SellerListAdapter adapter;

    HeaderHolder(SellerListAdapter adapter) {
        this.adapter = adapter;
    }

    TextView titleText;
}
