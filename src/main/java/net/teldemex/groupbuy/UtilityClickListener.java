/*
 * Opens the order phone binding screen from MyAccountActivity on each click, through
 * AppUtils.openOrderPhoneBind.
 */
package net.teldemex.groupbuy;

import android.view.View;

import net.teldemex.tg.common.util.AppUtils;

class UtilityClickListener implements View.OnClickListener{

	final MyAccountActivity activity;
	
	UtilityClickListener(MyAccountActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.openOrderPhoneBind(activity);
	}

}
