/*
 * Fetches the available express options off the main thread and fills the express list. On success
 * it stores the result, flags the current express if the list contains it or else the first one,
 * and passes the inner list to the adapter. An empty result shows the empty view, and failures
 * show a toast. The loading layout is hidden in every case.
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
import net.teldemex.tg.service.datasource.ExpresesDataSource;

import org.apache.http.NameValuePair;

class LoadExpressTask extends AsyncTask
{
    private Context context;
    private ExpresesDataSource dataSource;
    final ExpresesActivirty activity;

    public LoadExpressTask(ExpresesActivirty activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    protected String submitInBackground(List<NameValuePair>[] lists)
    {
        List pairs = null;
        if (lists.length > 0)
            pairs = lists[0];
        this.dataSource = ApiClient.getInstance(this.context).fetchExpresses(pairs);
        return this.dataSource.code;
    }

    protected void handleResult(String result)
    {
        if (result.equals("ok"))
        {
            // An empty list leaves selectedExpress unset, so the confirm button keeps showing its
            // loading message.
            if (this.dataSource.expreses.listExpress.size() < 1)
            {
                this.activity.emptyView.setVisibility(View.VISIBLE);
            }
            else
            {
                this.activity.expreses = this.dataSource.expreses;
                // Matching uses equals, so the current express is found even as a different
                // object; the list's own element is flagged and stored.
                if ((this.activity.currentExpress != null) && (this.activity.expreses.listExpress.contains(this.activity.currentExpress)))
                {
                    this.activity.expreses.listExpress.get(this.activity.expreses.listExpress.indexOf(this.activity.currentExpress)).isSelect = true;
                    this.activity.selectedExpress = this.activity.expreses.listExpress.get(this.activity.expreses.listExpress.indexOf(this.activity.currentExpress));
                }
                else
                {
                    this.activity.expreses.listExpress.get(0).isSelect = true;
                    this.activity.selectedExpress = this.activity.expreses.listExpress.get(0);
                }
                // The adapter gets the inner listExpress list, not the wrapper, and must be
                // notified to redraw.
                this.activity.adapter.setExpresses(this.activity.expreses.listExpress);
                this.activity.adapter.notifyDataSetChanged();
            }
        }
        else if (result.equals("server.netover"))
        {
            AppUtils.showResToast(this.context, R.string.error_netover, Toast.LENGTH_SHORT);
        }
        else
        {
            ErrorMessages errorMessages = new ErrorMessages();
            String str = errorMessages.getMessage(this.dataSource.errcode);
            AppUtils.showMessageFor(this.context, str, Toast.LENGTH_SHORT);
        }
        // Hidden after success, empty result and failure alike.
        this.activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // The arguments passed to execute must be a List array at runtime for this cast to
        // succeed.
        return submitInBackground((List[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        handleResult((String)result);
    }
}
