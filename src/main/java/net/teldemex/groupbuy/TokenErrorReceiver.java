/*
 * Calls MyActivity.refresh when the token-error action arrives and ignores every other action,
 * acting only on the one activity given to its constructor.
 */
package net.teldemex.groupbuy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TokenErrorReceiver extends BroadcastReceiver{

	MyActivity activity;
	
	TokenErrorReceiver(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("net.teldemex.tg.action.ACTION_TOKEN_ERROR"))
		{
			this.activity.refresh();
		}
	}
	
}
