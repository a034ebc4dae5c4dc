/*
 * Keeps the load-more footer's view so a recycled footer row is rebound without a lookup.
 */
package net.teldemex.tg.function.seller;

import net.teldemex.tg.common.views.PointsLoopView;

public class FooterHolder {

    final SellerListAdapter adapter;

    public FooterHolder(SellerListAdapter adapter) {
        this.adapter = adapter;
    }

    PointsLoopView moreView;
}
