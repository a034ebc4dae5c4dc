/*
 * Caches the widgets of one DealAdapter2 deal row, so rebinding a recycled view needs no
 * findViewById lookups.
 */
package net.teldemex.tg.service.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import net.teldemex.tg.common.views.SetTypeTextView;

class DealViewHolder2 {
    final DealAdapter2 adapter;

    ImageView thumbnail;
    TextView brand;
    TextView distance;
    SetTypeTextView title;

    TextView price;
    TextView originalPrice;

    TextView remark;
    /**
     * Visible only for deals with under three days remaining.
     */
    TextView timeoutText;

    DealViewHolder2(DealAdapter2 adapter) {
        this.adapter = adapter;
    }
}
