/*
 * Holds the loading view of a DealAdapter2 footer row, kept as that row's tag.
 */
package net.teldemex.tg.service.adapter;

import net.teldemex.tg.common.views.PointsLoopView;

public class DealFooterHolder {
    final DealAdapter2 adapter;
    PointsLoopView loadingView;

    public DealFooterHolder(DealAdapter2 adapter) {
        this.adapter = adapter;
    }
}
