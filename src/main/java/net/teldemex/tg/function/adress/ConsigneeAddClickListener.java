/*
 * Opens the add-consignee screen with no consignee to prefill, using mode 2, the same mode as
 * copy-and-new.
 */
package net.teldemex.tg.function.adress;

import android.view.View;

import net.teldemex.tg.common.util.AppUtils;

class ConsigneeAddClickListener
    implements View.OnClickListener
{
    final ConsigneeList activity;

    ConsigneeAddClickListener(ConsigneeList activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AppUtils.openAddConsignee(this.activity, null, 2);
    }
}
