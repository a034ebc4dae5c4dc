/*
 * Handles a choice in MyAccountActivity's recharge dialog. Item 0 opens GeneralWebView on the
 * recharge-card web page, item 1 opens AccountRechargeActivity, and any other index does nothing.
 */
package net.teldemex.groupbuy;

import android.content.DialogInterface;
import android.content.Intent;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.function.account.AccountRechargeActivity;

class RechargeDialogListener implements DialogInterface.OnClickListener{

	final MyAccountActivity activity;
	RechargeDialogListener(MyAccountActivity activity)
	{
		this.activity = activity;
	}
		
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which)
		{
		case 0:
			Intent intent = new Intent(this.activity, GeneralWebView.class);
			// The current ApiClient token is added to the page address as the token parameter, so
			// the page request carries the session. The title extra labels the page as card
			// recharge.
			intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", "https://www.groupdeals.example/index.php?mod=wap&code=recharge&appcode=YOUR_APP_CODE"+"&token="+ApiClient.getInstance(this.activity).getToken());
			intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", "充值卡充值");
			this.activity.startActivity(intent);
			break;
		case 1:
			Intent intent1 = new Intent(this.activity, AccountRechargeActivity.class);
			this.activity.startActivity(intent1);
			break;
		default: break;
		}
		
		
	}
}
