/*
 * On a push-new-deal broadcast, switches DealActivity to the recent sort key, sets the sort
 * button's label to match and reloads the list through refreshList.
 */
package net.teldemex.groupbuy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.huituan.www.R;

class PushNewDealReceiver extends BroadcastReceiver {
	final DealActivity activity;

	PushNewDealReceiver(final DealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Any other action is ignored.
		if (action.equals("net.teldemex.tg.action.ACTION_PUSH_NEW_DEAL")) {
			activity.sortKey = "recent"; // 显示最新的排序条件
			Button bt = (Button) activity.findViewById(R.id.toolbar_bt_sort);
			bt.setText("最新");
			activity.refreshList();
		}
	}
}
