/*
 * Keeps a loaded deal's favorite flag in step with a broadcast. It reads the deal id and the new
 * flag from the intent extras and sets the flag on the first deal in the activity's list with that
 * id.
 */
package net.teldemex.groupbuy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FavoriteChangeReceiver extends BroadcastReceiver {
	FavoriteChangeReceiver(DealActivity activity) {
		this.activity = activity;
	}

	final DealActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isFavorite = false;

		// If the extra is absent, the deal is marked as not a favorite.
		isFavorite = intent.getBooleanExtra(
				"net.teldemex.tg.intent.extra.EXTRA_COLLECTION_CHANGED",false);
		String id = intent.getStringExtra("net.teldemex.tg.intent.extra.DEALID");

		// With no list loaded there is nothing to update.
		if (activity.dealList == null) {
			return;
		}

		for (int i = 0; i < activity.dealList.listDeal.size(); i++) {
			if (activity.dealList.listDeal.get(i).id.equals(id)) {
				activity.dealList.listDeal.get(i).favorite = isFavorite;
				break;
			}
		}
	}
}
