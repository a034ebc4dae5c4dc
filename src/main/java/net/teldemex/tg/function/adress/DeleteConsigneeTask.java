/*
 * Sends a delete request off the main thread and updates the address list by the returned code. It
 * holds the consignee that was passed in so that, on "ok", the same object can be removed from the
 * activity's list before the adapter is refreshed. Unlike the add task, it shows and hides no
 * progress dialog.
 */
package net.teldemex.tg.function.adress;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.OperaAddressDataSource;
import net.teldemex.tg.service.model.Consignee;

import org.apache.http.NameValuePair;

class DeleteConsigneeTask extends AsyncTask
{
    private Context context;
    private Consignee consignee;
    private OperaAddressDataSource dataSource;
    final ConsigneeList activity;

    public DeleteConsigneeTask(ConsigneeList activity, Context context, Consignee consignee)
    {
        this.activity = activity;
        this.context = context;
        this.consignee = consignee;
    }

    /**
     * Uses only the first list of pairs, or null when none is passed; the data source is kept for
     * errcode lookup on failure.
     */
    protected String submitInBackground(List<NameValuePair>[] lists)
    {
        List pairs = null;
        if (lists.length > 0)
            pairs = lists[0];
        this.dataSource = ApiClient.getInstance(this.context).fetchOperaAddressList(pairs);
        return this.dataSource.code;
    }

    protected void handleResult(String result)
    {
        if (result.equals("ok"))
        {
            // List.remove(Object) matches by equals, so the consignee must equal an element of the
            // activity's current list.
            this.activity.consignees.listConsignee.remove(this.consignee);
            this.activity.adapter.setConsignees(this.activity.consignees);
            this.activity.adapter.notifyDataSetChanged();
        }
        else if (result.equals("server.netover"))
        {
            AppUtils.showResToast(this.context, R.string.error_netover, Toast.LENGTH_SHORT);
        }
        else
        {
            ErrorMessages errorMessages = new ErrorMessages();
            String str = errorMessages.getMessage(this.dataSource.errcode);
            // Failure codes other than "server.netover" are shown as the message ErrorMessages
            // maps from the server's errcode.
            AppUtils.showMessageFor(this.context, str, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // Arguments must be a List array at runtime for this cast to succeed.
        return submitInBackground((List[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        handleResult((String)result);
    }
}
