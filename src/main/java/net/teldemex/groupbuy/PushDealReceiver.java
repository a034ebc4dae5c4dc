/*
 * On the new-deal push action, switches MainTabActivityb to its first tab showing
 * WeekRecommendActivity and then calls AppUtils.openMainTab. Any other action is ignored.
 */
package net.teldemex.groupbuy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.function.deal.WeekRecommendActivity;

class PushDealReceiver extends BroadcastReceiver{

	MainTabActivityb activity;
	
	PushDealReceiver(MainTabActivityb activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("net.teldemex.tg.action.ACTION_PUSH_NEW_DEAL"))
		{
			this.activity.switchTab("contentActivity0", WeekRecommendActivity.class);
			
			// Only groupTab is marked selected, so the tab bar matches the content just switched
			// in.
			this.activity.groupTab.setSelected(true);
			this.activity.nearbyTab.setSelected(false);
			this.activity.mineTab.setSelected(false);
			this.activity.mallTab.setSelected(false);
			
			AppUtils.openMainTab(this.activity);
			
		}
	}
	
}
