/*
 * Deletes a consignee after the user confirms. It sends the consignee's id as the only request
 * pair to DeleteConsigneeTask, which updates the list when the server answers.
 */
package net.teldemex.tg.function.adress;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.service.model.Consignee;

import org.apache.http.message.BasicNameValuePair;

class DeleteConfirmClickListener
    implements DialogInterface.OnClickListener
{
    final ConsigneeList activity;
    private Consignee consignee;

    public DeleteConfirmClickListener(ConsigneeList activity, Consignee consignee)
    {
        this.activity = activity;
        this.consignee = consignee;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        DeleteConsigneeTask task = new DeleteConsigneeTask(this.activity, this.activity, this.consignee);
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("id", this.consignee.id));
        // The pairs are wrapped in a List array because the task casts its arguments to that type
        // and reads the first entry.
        task.execute(new List[] { params });
    }
}
