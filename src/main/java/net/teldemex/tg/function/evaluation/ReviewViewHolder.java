/*
 * Caches the child views of one review row, found once at inflation, so EvaluationAdapter.getView
 * can rebind them without repeated lookups.
 */
package net.teldemex.tg.function.evaluation;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class ReviewViewHolder {
	final EvaluationAdapter adapter;
	ReviewViewHolder(EvaluationAdapter adapter) {
		this.adapter = adapter;
	}
	TextView userName;
	RatingBar ratingBar;
	TextView content;
	TextView reply;
	TextView time;
	ImageView image;
	ImageView showAllIcon;
}
