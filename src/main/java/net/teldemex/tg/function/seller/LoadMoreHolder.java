/*
 * Holds a footer row's loading view so a reused footer skips lookup.
 */
package net.teldemex.tg.function.seller;

import net.teldemex.tg.common.views.PointsLoopView;

public class LoadMoreHolder{
	PointsLoopView pointsLoopView;
}
