/*
 * Opens the branch list screen for the seller of the deal shown in the detail activity.
 */
package net.teldemex.tg.function.deal;

import android.content.Intent;
import android.view.View;

import net.teldemex.tg.function.seller.BranchListActivity;

class BranchListClickListener implements View.OnClickListener {
	BranchListClickListener(LoadDealTask loadDealTask) {
		this.task=loadDealTask;
	}

	final LoadDealTask task;
	

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(task.activity, BranchListActivity.class);
        // sellerid is read at click time, so a later reload of the deal is picked up.
        intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", task.activity.deal.sellerid);
        task.activity.startActivity(intent);
    }
}
