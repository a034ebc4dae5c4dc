/*
 * Caches the widgets of one DealDetailAdapter deal row. They are found once at inflation and
 * stored as the view's tag for reuse.
 */
package net.teldemex.tg.service.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import net.teldemex.tg.common.views.SetTypeTextView;

class DealDetailViewHolder {
    final DealDetailAdapter adapter;

    ImageView thumbnail;
    TextView brand;
    TextView distance;
    SetTypeTextView title;

    TextView price;
    TextView originalPrice;
    /**
     * Shares the slot with originalPrice; getView leaves exactly one of the two visible.
     */
    TextView discountView;

    TextView remark;

    DealDetailViewHolder(DealDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
