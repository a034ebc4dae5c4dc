/*
 * Opens the evaluation screen for the deal shown in the detail activity and passes the deal itself
 * as an intent extra.
 */
package net.teldemex.tg.function.deal;

import android.content.Intent;
import android.view.View;

import net.teldemex.tg.function.evaluation.EvaluationActivity;

class EvaluationClickListener implements View.OnClickListener {
	EvaluationClickListener(DealDetailActivity dealDetailActivity) {
		this.activity=dealDetailActivity;
	}

	final DealDetailActivity activity;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, EvaluationActivity.class);
        // The deal is read at click time, so it is whichever deal the activity holds then.
        intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", activity.deal);
        activity.startActivity(intent);
    }
}
