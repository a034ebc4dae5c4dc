/*
 * Creates a recharge order through putRechargeOrder and, for paymentCode alipaymobile only,
 * continues with RechargePayTask using the order id and linker raw. Other codes with an ok answer
 * start nothing. The progress is dismissed here only on error and is otherwise left to
 * RechargePayTask.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.PutOrderDataSource;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 提交充值订单并发起支付
 * 
 */
class SubmitRechargeOrderTask extends
  AsyncTask<List<NameValuePair>, Void, String> {
  final ConfirmRechargeOrderActivity activity;
  private PutOrderDataSource          response;

  SubmitRechargeOrderTask(ConfirmRechargeOrderActivity activity) {
    this.activity = activity;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected String doInBackground(List<NameValuePair>... params) {
    List<NameValuePair> nameValues = params.length > 0 ? params[0] : null;
    // With no argument, a null list goes to putRechargeOrder.
    response = ApiClient.getInstance(activity.context).putRechargeOrder(nameValues);
    return response.code;
  }

  @Override
  protected void onPostExecute(String result) {
    if (result.equals("ok")) {
      // Only alipaymobile leads anywhere, matching the single channel that RechargePayTask
      // supports.
      if ((activity.paymentCode != null && "alipaymobile".equals(activity.paymentCode))) {
        // 在线支付
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs
            .add(new BasicNameValuePair("order", activity.order.orderid));
        nameValuePairs.add(new BasicNameValuePair("linker", "raw"));
        new RechargePayTask(activity).execute(nameValuePairs);
      }
    } else {
      // 发生错误
      ErrorMessages err = new ErrorMessages();
      AppUtils.showMessageFor(activity.context, err.getMessage(response.errcode), Toast.LENGTH_SHORT);
      activity.dismissProgress();
    }
  }
}
