/*
 * Holds the header row's views, which the adapter fills from the deal's name and average score on
 * every bind.
 */
package net.teldemex.tg.function.evaluation;

import android.widget.RatingBar;
import android.widget.TextView;

public class HeaderViewHolder {
	final EvaluationAdapter adapter;
	public HeaderViewHolder(EvaluationAdapter adapter) {
		this.adapter = adapter;
	}
	TextView name;
	RatingBar ratingBar;
	TextView averageScore;
}
