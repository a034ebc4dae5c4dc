package net.teldemex.tg.collection;

import android.view.View;
import android.widget.AdapterView;

import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.common.util.AppUtils;

/**
 * Opens the detail screen for the tapped deal. Row position 1 maps to deal index 0.
 */
class DealItemClickListener implements AdapterView.OnItemClickListener {
	
	final CollectionListActivity activity;
	DealItemClickListener(CollectionListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A refresh that found nothing leaves no list to open from.
		if (activity.dealList == null) {
			return;
		}
		// the list's first row is the pull-to-refresh header
		final Deal deal = activity.dealList.listDeal.get(position - 1);
		AppUtils.openDealDetail(activity, deal, deal.id);			 
	}
}
