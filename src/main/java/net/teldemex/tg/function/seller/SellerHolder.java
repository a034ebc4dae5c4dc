/*
 * Keeps one seller row's views so a recycled row is rebound without looking them up again.
 */
package net.teldemex.tg.function.seller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SellerHolder {

    final SellerListAdapter adapter;

    SellerHolder(SellerListAdapter adapter) {
        this.adapter = adapter;
    }

    TextView nameView;
    TextView addressView;
    ImageView callButton;
    View distanceView;
}
