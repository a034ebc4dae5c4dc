/*
 * Submits the order shown on ConfirmPayOrderAty with putOrder and, when the server answers ok,
 * chooses the next payment step from activity.paymentCode. Online channels go through
 * PayGatewayTask with the order id and linker raw, wallet payment goes through WalletPayTask, and
 * Kuaibill and Yeepay go through their own tasks. The progress is dismissed here only on failure.
 * On success it stays for the started task, and PayGatewayTask and WalletPayTask dismiss it when
 * they finish.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.payment.KuaibillPayTask;
import net.teldemex.tg.payment.YeePayTask;
import net.teldemex.tg.service.datasource.PutOrderDataSource;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 提交订单并按付款方式发起支付
 * 
 */
class SubmitPayOrderTask extends AsyncTask<List<NameValuePair>, Void, String> {

  final ConfirmPayOrderAty  activity;
  private PutOrderDataSource response;

  SubmitPayOrderTask(ConfirmPayOrderAty activity) {
    this.activity = activity;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected String doInBackground(List<NameValuePair>... params) {
    List<NameValuePair> nameValues = params.length > 0 ? params[0] : null;
    response = ApiClient.getInstance(activity.context).putOrder(nameValues);
    return response.code;
  }

  @Override
  protected void onPostExecute(String result) {
    if (result.equals("ok")) {
      // The first matching branch wins. A null or unlisted code starts nothing and leaves the
      // progress showing.
      if ((activity.paymentCode != null && "alipaymobile".equals(activity.paymentCode)) ||
          "unionpaymobile".equals(activity.paymentCode) || "lianlianpay".equals(activity.paymentCode) ||
          "allinpay".equals(activity.paymentCode) || "alipaymobile2".equals(activity.paymentCode) ||
          "tenpaywap".equals(activity.paymentCode) || "wxapppay".equals(activity.paymentCode)) {
        // 在线支付
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("order", activity.order.orderid));
        nameValuePairs.add(new BasicNameValuePair("linker", "raw"));
        // PayGatewayTask reads paymentCode again to pick the channel, so the code must not change
        // between the two tasks.
        new PayGatewayTask(activity).execute(nameValuePairs);
      } else if ((activity.paymentCode != null && "self".equals(activity.paymentCode)) || "".equals(activity.paymentCode)) {
        // 钱包支付
        new WalletPayTask(activity).execute();
      } else if ("kuaibillmobile".equals(activity.paymentCode)) {
        // 快钱无线
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("order", activity.order.orderid));
        new KuaibillPayTask(activity, activity.payButton,
            activity.order.orderid).execute(nameValuePairs);
      } else if ("yeepay".equals(activity.paymentCode)) {
        // 易宝支付
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("order", activity.order.orderid));
        // PaymentModeListener sets yeepaySite just before calling submitOrder. For item 1 it is
        // mobile_credit, so the site pair is mobile_credit and the title is the credit card one.
        nameValuePairs.add(new BasicNameValuePair("site", activity.yeepaySite));
        String yeepayTitle = activity.yeepaySite.equals("mobile_debit")? "": "易宝信用卡支付";
        new YeePayTask(activity, yeepayTitle).execute(nameValuePairs);
      } else if ("".equals(activity.paymentCode)) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("order", activity.order.orderid));
        new PayGatewayTask(activity).execute(nameValuePairs);
      }
    } else {
      // 发生错误
      ErrorMessages err = new ErrorMessages();
      AppUtils.showMessageFor(activity.context, err.getMessage(response.errcode), Toast.LENGTH_SHORT);
      activity.dismissProgress();
    }
  }
}
