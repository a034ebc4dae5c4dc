/*
 * Returns the selected consignee to the caller with result code 2 and closes the list.
 */
package net.teldemex.tg.function.adress;

import android.content.Intent;
import android.view.View;

import net.teldemex.tg.function.order.SubmitOrderActivity;

class UseConsigneeClickListener
    implements View.OnClickListener
{
    final ConsigneeList activity;

    UseConsigneeClickListener(ConsigneeList activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Does nothing until a consignee is selected, which LoadConsigneesTask does on a non-empty
        // load and item taps do later.
        if (this.activity.selectedConsignee != null)
        {
            Intent intent = new Intent(this.activity, SubmitOrderActivity.class);
            intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE", this.activity.selectedConsignee);
            this.activity.setResult(2, intent);
            this.activity.finish();
        }
    }
}
