/*
 * Carries out the menu option picked for one consignee. The clicked index is turned back into its
 * label through the activity's operations array, so labels here must match those set in
 * ConsigneeItemLongClickListener text for text. Edit opens the form with mode 3, copy-and-new with
 * mode 2, delete asks for confirmation first, and use returns a result.
 */
package net.teldemex.tg.function.adress;

import android.content.DialogInterface;
import android.content.Intent;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.function.order.SubmitOrderActivity;
import net.teldemex.tg.service.model.Consignee;

class ConsigneeMenuClickListener
    implements DialogInterface.OnClickListener
{
    final ConsigneeList activity;
    private Consignee consignee;

    public ConsigneeMenuClickListener(ConsigneeList activity, Consignee consignee)
    {
        this.activity = activity;
        this.consignee = consignee;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Labels are compared rather than indexes because the array has three or four entries
        // depending on the case.
        if (this.activity.operations[which].equals("编辑"))
            AppUtils.openAddConsignee(this.activity, this.consignee, 3);
        else if (this.activity.operations[which].equals("删除"))
            this.activity.showDeleteDialog(this.consignee);
        else if (this.activity.operations[which].equals("复制并新建"))
            AppUtils.openAddConsignee(this.activity, this.consignee, 2);
        else if (this.activity.operations[which].equals("使用"))
        {
            // Returns the activity's selectedConsignee, not the pressed one, with result code 2
            // and the same extra key as UseConsigneeClickListener.
            Intent intent = new Intent(this.activity, SubmitOrderActivity.class);
            intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE", this.activity.selectedConsignee);
            this.activity.setResult(2, intent);
            this.activity.finish();
        }
    }
}
