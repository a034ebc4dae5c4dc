package net.teldemex.tg.function.adress;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.service.model.Consignee;

import org.apache.http.message.BasicNameValuePair;

/**
 * On confirm, sends a delete for the consignee's id only.
 */
class DeleteConfirmClickListener
    implements DialogInterface.OnClickListener
{
    final ConsigneeList activity;
    private Consignee consignee;

    public DeleteConfirmClickListener(ConsigneeList paramConsigneeList, Consignee paramConsignee)
    {
        this.activity = paramConsigneeList;
        this.consignee = paramConsignee;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        DeleteConsigneeTask localDeleteConsigneeTask = new DeleteConsigneeTask(this.activity, this.activity, this.consignee);
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(new BasicNameValuePair("id", this.consignee.id));
        // The parameter list is wrapped in an array because submitInBackground reads only index 0.
        localDeleteConsigneeTask.execute(new List[] { localArrayList });
    }
}
