/*
 * Holds the footer's loading indicator, which the adapter relabels and restarts each time the
 * footer row is bound.
 */
package net.teldemex.tg.function.evaluation;

import net.teldemex.tg.common.views.PointsLoopView;

public class FooterViewHolder {
	final EvaluationAdapter adapter;
	public FooterViewHolder(EvaluationAdapter adapter) {
		this.adapter = adapter;
	}
	PointsLoopView loadingIndicator;
}
