/*
 * Opens the album screen for the activity's current deal, passing the deal as an intent extra, or
 * shows a short toast saying the item has no album.
 */
package net.teldemex.tg.function.deal;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.function.album.DealAlbumActivity_;

class AlbumClickListener implements View.OnClickListener {
	final DealDetailActivity activity;
	
	AlbumClickListener(DealDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Both the deal and its image list must be non-null; an empty but non-null image list
		// still opens the album.
		if (activity.deal != null && activity.deal.imgs != null) {
			Intent intent = new Intent(activity, DealAlbumActivity_.class);
			intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", activity.deal);
			activity.startActivity(intent);
		} else {
			AppUtils.showMessageFor(activity, "该商品无相册", Toast.LENGTH_SHORT);
		}
	}
	
}
