/*
 * On each broadcast it is registered for, refreshes the recommendation screen: it shows the city,
 * then reloads the data with false as the loadData argument.
 */
package net.teldemex.tg.function.deal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WeekRecommendReceiver extends BroadcastReceiver {
	final WeekRecommendActivity activity;

	WeekRecommendReceiver(WeekRecommendActivity weekRecommendActivity) {
		this.activity=weekRecommendActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.showCity();
		activity.loadData(false);
	}
}
