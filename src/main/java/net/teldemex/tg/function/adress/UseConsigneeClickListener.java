package net.teldemex.tg.function.adress;

import android.content.Intent;
import android.view.View;

import net.teldemex.tg.function.order.SubmitOrderActivity;

/**
 * Returns the selected consignee with result code 2. It does nothing until one is selected.
 */
class UseConsigneeClickListener
    implements View.OnClickListener
{
    final ConsigneeList activity;

    UseConsigneeClickListener(ConsigneeList paramConsigneeList)
    {
        this.activity = paramConsigneeList;
    }

    @Override
    public void onClick(View paramView)
    {
        if (this.activity.selectedConsignee != null)
        {
            Intent localIntent = new Intent(this.activity, SubmitOrderActivity.class);
            localIntent.putExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE", this.activity.selectedConsignee);
            this.activity.setResult(2, localIntent);
            this.activity.finish();
        }
    }
}
