/*
 * Opens the consignee list from MyAccountActivity on each click, passing null and 1 to
 * AppUtils.openConsigneeList.
 */
package net.teldemex.groupbuy;

import android.view.View;

import net.teldemex.tg.common.util.AppUtils;

class ConsigneeClickListener implements View.OnClickListener{

	MyAccountActivity activity;
	ConsigneeClickListener(MyAccountActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.openConsigneeList(this.activity, null, 1);
	}
	
}
