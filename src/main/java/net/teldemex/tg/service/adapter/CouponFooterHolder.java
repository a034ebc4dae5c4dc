/*
 * Holds the loading view of a CouponAdapter footer row, stored as the row's tag.
 */
package net.teldemex.tg.service.adapter;

import net.teldemex.tg.common.views.PointsLoopView;

public class CouponFooterHolder {
    final CouponAdapter adapter;
    PointsLoopView loadingView;

    public CouponFooterHolder(CouponAdapter adapter) {
        this.adapter = adapter;
    }
}
