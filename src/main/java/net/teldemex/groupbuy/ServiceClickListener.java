/*
 * Opens the change-password screen from MyAccountActivity on each click, through
 * AppUtils.openModifyPassword.
 */
package net.teldemex.groupbuy;

import android.view.View;

import net.teldemex.tg.common.util.AppUtils;

class ServiceClickListener implements View.OnClickListener{

	final MyAccountActivity activity;
	
	ServiceClickListener(MyAccountActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.openModifyPassword(activity);
	}
	
}
