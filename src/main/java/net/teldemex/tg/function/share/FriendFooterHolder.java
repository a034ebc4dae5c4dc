/*
 * Caches the footer row's loop view, kept as the row tag by FriendRebateAdapter.
 */
package net.teldemex.tg.function.share;

import net.teldemex.tg.common.views.PointsLoopView;

public class FriendFooterHolder {
    final FriendRebateAdapter adapter;
    PointsLoopView moreView;

    public FriendFooterHolder(FriendRebateAdapter adapter) {
        this.adapter = adapter;
    }
}
