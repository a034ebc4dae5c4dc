/*
 * Loads the rebate percentages from the API on a background thread, then on the UI thread writes
 * them into two rule lines of the invitation screen or shows an error toast. doInBackground calls
 * fetchDividedInfo, which keeps the response in dataSource; onPostExecute hands the response code
 * to showResult, which reads that same field again.
 */
package net.teldemex.tg.function.share;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.DividedDataSource;

import org.apache.http.NameValuePair;

class InvitationCodeTask extends AsyncTask {
    private Context context;
    private DividedDataSource dataSource;
    final ShareInvitationActivity activity;
    
    public InvitationCodeTask(ShareInvitationActivity c, Context context) {
        activity = c;
        this.context = context;
    }
   

    protected String fetchDividedInfo(List<NameValuePair>... args) {

        // Any arguments given to execute are ignored, and the request always goes out with null.
        dataSource = ApiClient.getInstance(context).fetchDivided(
                null);
        return dataSource.code;
    }

    protected void showResult(String result) {

        // Codes other than ok and server.netover are turned into a message looked up from the
        // response's errcode.
        if (result.equals("ok")) {
            activity.ruleText1.setText("若邀请的好友注册成为普通会员，则可以从他的消费金额提取"
                    + dataSource.divided.buy_pre + "%为您的返利提成；");
            activity.ruleText2.setText( "若邀请的好友注册成为商家，则可以从他的销售金额提取"
                    + dataSource.divided.sell_pre + "%为您的返利提成；");
        } else if (result.equals("server.netover")) {
            AppUtils.showResToast(context, R.string.error_netover,
                    Toast.LENGTH_SHORT);
        } else {

            ErrorMessages em = new ErrorMessages();
            AppUtils.showMessageFor(context,
                    em.getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
        }

    }

    @Override
    protected Object doInBackground(Object[] args) {
        return fetchDividedInfo((List<NameValuePair>[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

    
}
