/*
 * Holds the footer row's loading view so getView can restart it without another lookup.
 */
package net.teldemex.tg.function.cart;

import net.teldemex.tg.common.views.PointsLoopView;

public class FooterHolder {

	final CartAdapter adapter;

	PointsLoopView loadingView;

	public FooterHolder(CartAdapter adapter) {
		this.adapter = adapter;
	}

}
