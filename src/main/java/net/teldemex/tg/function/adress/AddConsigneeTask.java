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

/**
 * Raw AsyncTask that saves one consignee: the first parameter list holds the request pairs, the
 * result is the server's status code string.
 */
class AddConsigneeTask extends AsyncTask
{
    private Context context;
    private OperaAddressDataSource dataSource;
    final AddConsigneeActivity activity;

    public AddConsigneeTask(AddConsigneeActivity paramAddConsigneeActivity, Context paramContext)
    {
        this.activity = paramAddConsigneeActivity;
        this.context = paramContext;
    }

    /**
     * Only the first list is sent; with no arguments the request goes out with a null list.
     */
    protected String submitInBackground(List<NameValuePair>[] paramArrayOfList)
    {
        List localList = null;
        if (paramArrayOfList.length > 0)
            localList = paramArrayOfList[0];
        this.dataSource = ApiClient.getInstance(this.context).fetchOperaAddress(localList);
        return this.dataSource.code;
    }

    /**
     * Runs on the UI thread. On "ok" it builds the consignee from the form fields and returns it
     * to the caller.
     */
    protected void handleResult(String paramString)
    {
        if (paramString.equals("ok"))
        {
            Consignee localConsignee = new Consignee();
            // The id comes from the server reply, because a new address has no id until it is
            // saved.
            localConsignee.id = dataSource.addressId;
            localConsignee.name = activity.nameEdit.getText().toString();
            localConsignee.phone = activity.phoneEdit.getText().toString();
            localConsignee.address = activity.addressEdit.getText().toString();
            localConsignee.zip = activity.zipEdit.getText().toString();
            // Region is shown as space-separated names, and region_loc holds the matching codes
            // joined by commas, in the same province, city, district order.
            localConsignee.region = activity.provinceName + " " + activity.cityName + " " + activity.districtName;
            localConsignee.region_loc = activity.provinceCode + "," + activity.cityCode + "," + activity.districtCode;
            Intent localIntent = new Intent(this.context, ConsigneeList.class);
            localIntent.putExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE", localConsignee);
            // The result code is the activity's own type, so the caller can tell which mode it
            // launched.
            this.activity.setResult(this.activity.type, localIntent);
            this.activity.finish();
        }
        else if (paramString.equals("server.netover"))
            AppUtils.showResToast(this.context, R.string.error_netover, Toast.LENGTH_SHORT);
        else
            AppUtils.showMessageFor(this.context, new ErrorMessages().getMessage(this.dataSource.errcode), Toast.LENGTH_SHORT);
        // The dialog is cancelled on every outcome, including errors.
        this.activity.saveProgressDialog.cancel();
    }

    @Override
    protected Object doInBackground(Object[] paramArrayOfObject)
    {
        // AsyncTask hands over the varargs as Object[], so they are cast back to List[] here.
        return submitInBackground((List[])paramArrayOfObject);
    }

    @Override
    protected void onPostExecute(Object paramObject)
    {
        handleResult((String)paramObject);
    }

    @Override
    protected void onPreExecute()
    {
        this.activity.saveProgressDialog.show();
    }
}
