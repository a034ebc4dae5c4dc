/*
 * Caches the five text views of one CouponAdapter row, so a recycled row is rebound without new
 * lookups.
 */
package net.teldemex.tg.service.adapter;

import android.widget.TextView;

class CouponViewHolder {
    final CouponAdapter adapter;

    TextView title;
    TextView password;
    TextView orderId;
    TextView time;
    TextView count;

    CouponViewHolder(CouponAdapter adapter) {
        this.adapter = adapter;
    }
}
