/*
 * Caches the rebate footer's loop view, kept as the row tag by RebateDetailAdapter.
 */
package net.teldemex.tg.function.share;

import net.teldemex.tg.common.views.PointsLoopView;

public class RebateFooterHolder {
    final RebateDetailAdapter adapter;
    PointsLoopView moreView;

    public RebateFooterHolder(RebateDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
