/*
 * Cancels the activity's delete dialog when its negative button is pressed, without deleting
 * anything.
 */
package net.teldemex.tg.function.adress;

import android.content.DialogInterface;

class ConsigneeCancelClickListener
    implements DialogInterface.OnClickListener
{
    final ConsigneeList activity;

    ConsigneeCancelClickListener(ConsigneeList activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.activity.deleteDialog.cancel();
    }
}
