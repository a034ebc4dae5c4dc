/*
 * Opens the detail page for the Deal stored as the clicked view's tag by RecommendTask, using that
 * task's context.
 */
package net.teldemex.tg.common.views;

import android.view.View;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.model.Deal;

class DealClickListener implements View.OnClickListener
{
	final RecommendTask loadTask;
	
	@Override
	public void onClick(View v) 
	{
		Deal deal = (Deal) v.getTag();
		AppUtils.openDealDetail(loadTask.context, deal, deal.id);
	}

	DealClickListener(RecommendTask task)
	{
		this.loadTask = task;
	}	
}
