/*
 * Holds the loading view of PrizeAdapter's footer row, cached as the row's tag.
 */
package net.teldemex.tg.service.adapter;

import net.teldemex.tg.common.views.PointsLoopView;

public class FooterHolder {
	final PrizeAdapter parent;
	
	PointsLoopView loadingView;
	
	public FooterHolder(PrizeAdapter parent){
		this.parent = parent;
	}
}
