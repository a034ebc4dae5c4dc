/*
 * Saves a consignee address form to the server off the main thread and, on success, hands the
 * saved consignee back as the activity result. The caller executes the task with a List array
 * whose first element holds the request pairs. onPreExecute shows the activity's save dialog,
 * doInBackground calls the API client, and handleResult reads the returned code and the form
 * fields and always cancels that dialog.
 */
package net.teldemex.tg.function.adress;

import android.content.Context;
import android.content.Intent;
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

class AddConsigneeTask extends AsyncTask
{
    private Context context;
    private OperaAddressDataSource dataSource;
    final AddConsigneeActivity activity;

    public AddConsigneeTask(AddConsigneeActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Uses only the first list of pairs, or null when no list is passed. The data source is kept
     * in a field because handleResult later reads addressId or errcode from it.
     */
    protected String submitInBackground(List<NameValuePair>[] lists)
    {
        List pairs = null;
        if (lists.length > 0)
            pairs = lists[0];
        this.dataSource = ApiClient.getInstance(this.context).fetchOperaAddress(pairs);
        return this.dataSource.code;
    }

    protected void handleResult(String result)
    {
        // Only the code "ok" counts as success; "server.netover" gets a resource toast, and any
        // other code is mapped through ErrorMessages using the server's errcode.
        if (result.equals("ok"))
        {
            // The id comes from the server response; every other field is read back from the form,
            // so the form must still hold what was submitted.
            Consignee consignee = new Consignee();
            consignee.id = dataSource.addressId;
            consignee.name = activity.nameEdit.getText().toString();
            consignee.phone = activity.phoneEdit.getText().toString();
            consignee.address = activity.addressEdit.getText().toString();
            consignee.zip = activity.zipEdit.getText().toString();
            // Names are joined with spaces and codes with commas, so province P, city C and
            // district D become "P C D".
            consignee.region = activity.provinceName + " " + activity.cityName + " " + activity.districtName;
            consignee.region_loc = activity.provinceCode + "," + activity.cityCode + "," + activity.districtCode;
            // setResult returns this intent to whichever activity started this one, with the
            // activity's own type as the result code.
            Intent intent = new Intent(this.context, ConsigneeList.class);
            intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE", consignee);
            this.activity.setResult(this.activity.type, intent);
            this.activity.finish();
        }
        else if (result.equals("server.netover"))
            AppUtils.showResToast(this.context, R.string.error_netover, Toast.LENGTH_SHORT);
        else
            AppUtils.showMessageFor(this.context, new ErrorMessages().getMessage(this.dataSource.errcode), Toast.LENGTH_SHORT);
        // Runs after all three branches, so the dialog opened in onPreExecute is closed whatever
        // the outcome.
        this.activity.saveProgressDialog.cancel();
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // The cast needs the arguments passed to execute to be a List array at runtime, as a plain
        // Object array would fail here.
        return submitInBackground((List[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        handleResult((String)result);
    }

    @Override
    protected void onPreExecute()
    {
        this.activity.saveProgressDialog.show();
    }
}
