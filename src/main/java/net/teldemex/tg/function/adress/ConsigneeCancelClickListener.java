package net.teldemex.tg.function.adress;

import android.content.DialogInterface;

/**
 * Dismisses the delete confirmation without deleting anything.
 */
class ConsigneeCancelClickListener
    implements DialogInterface.OnClickListener
{
    final ConsigneeList activity;

    ConsigneeCancelClickListener(ConsigneeList paramConsigneeList)
    {
        this.activity = paramConsigneeList;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        this.activity.deleteDialog.cancel();
    }
}
