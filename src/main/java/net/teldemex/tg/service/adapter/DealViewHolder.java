/*
 * Holds the child views of one deal row so DealAdapter can fill them once they have been looked
 * up, with a link back to the adapter that created it.
 */
package net.teldemex.tg.service.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import net.teldemex.tg.common.views.SetTypeTextView;

class DealViewHolder {
    final DealAdapter adapter;
    ImageView image;
    TextView brand;
    TextView distance;
    SetTypeTextView title;
    TextView price;
    TextView discount;
    TextView originalPrice;
    TextView sales;

    DealViewHolder(DealAdapter adapter) {
        this.adapter = adapter;
    }
}
