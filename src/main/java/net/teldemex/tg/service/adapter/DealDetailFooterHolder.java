/*
 * Holds the loading view of a DealDetailAdapter footer row, kept as that row's tag.
 */
package net.teldemex.tg.service.adapter;

import net.teldemex.tg.common.views.PointsLoopView;

public class DealDetailFooterHolder {
    final DealDetailAdapter adapter;
    PointsLoopView loadingView;

    public DealDetailFooterHolder(DealDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
