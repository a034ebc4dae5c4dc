/*
 * Caches the footer row's loading indicator for YungouAdapter, which restarts it on each bind.
 */
package net.teldemex.tg.service.adapter;

import net.teldemex.tg.common.views.PointsLoopView;

public class FooterViewHolder {
    final YungouAdapter adapter;
    PointsLoopView loadingView;

    public FooterViewHolder(YungouAdapter adapter) {
        this.adapter = adapter;
    }
}
