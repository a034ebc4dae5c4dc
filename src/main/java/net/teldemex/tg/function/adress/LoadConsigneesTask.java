/*
 * Fetches the user's consignee list off the main thread and fills the address list from it. On
 * success it replaces the activity's list, flags one consignee as selected and refreshes the
 * adapter. An empty result shows the empty view, and any failure code is turned into a toast. The
 * loading layout is hidden after every outcome.
 */
package net.teldemex.tg.function.adress;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.ConsigneesDataSource;

import org.apache.http.NameValuePair;

class LoadConsigneesTask extends AsyncTask
{
    private Context context;
    private ConsigneesDataSource dataSource;
    final ConsigneeList activity;

    public LoadConsigneesTask(ConsigneeList activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Uses the first list of pairs, or null when none is passed; the data source is kept for
     * handleResult.
     */
    protected String submitInBackground(List<NameValuePair>[] lists)
    {
        List pairs = null;
        if (lists.length > 0)
            pairs = lists[0];
        this.dataSource = ApiClient.getInstance(this.context).fetchConsignees(pairs);
        return this.dataSource.code;
    }

    protected void handleResult(String result)
    {
        if (result.equals("ok"))
        {
            // On an empty result the activity keeps its earlier list and only the empty view is
            // shown.
            if (this.dataSource.consignees.listConsignee.size() < 1)
                this.activity.emptyView.setVisibility(View.VISIBLE);
            else
            {
                this.activity.consignees = this.dataSource.consignees;
                // Preselect the consignee currently in use, otherwise the first one
                if ((this.activity.currentConsignee != null) && (this.activity.consignees.listConsignee.contains(this.activity.currentConsignee)))
                {
                    // contains and indexOf use equals, so the flagged object is the list's own
                    // element; with currentConsignee equal to the third item, index 2 is flagged
                    // and selected.
                    this.activity.consignees.listConsignee.get(this.activity.consignees.listConsignee.indexOf(this.activity.currentConsignee)).isSelect = true;
                    this.activity.selectedConsignee = this.activity.consignees.listConsignee.get(this.activity.consignees.listConsignee.indexOf(this.activity.currentConsignee));
                }
                else
                {
                    // With no matching current consignee the first item becomes the default, which
                    // is safe here because the list is known to hold at least one.
                    this.activity.consignees.listConsignee.get(0).isSelect = true;
                    this.activity.selectedConsignee = this.activity.consignees.listConsignee.get(0);
                }
                // The adapter is re-pointed at the new list before notifying, since setConsignees
                // alone does not redraw.
                this.activity.adapter.setConsignees(this.activity.consignees);
                this.activity.adapter.notifyDataSetChanged();
            }
        }
        else if (result.equals("server.netover"))
            AppUtils.showResToast(this.context, R.string.error_netover, Toast.LENGTH_SHORT);
        else
            AppUtils.showMessageFor(this.context, new ErrorMessages().getMessage(this.dataSource.errcode), Toast.LENGTH_SHORT);
        // Runs on success, empty result and failure alike, so the loading indicator never stays
        // up.
        this.activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return submitInBackground((List[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        handleResult((String)result);
    }
}
