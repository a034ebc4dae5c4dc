/*
 * Fetches the payment methods for the order on ConfirmPayOrderAty and fills the screen with them.
 * The request carries listall and the order id. The whole response is kept in a field so
 * onPostExecute can read both its list and its error code. The content layout only becomes visible
 * once a list arrives with code ok.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.PaymentsDataSource;
import net.teldemex.tg.service.model.Payment;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class LoadPaymentsTask extends AsyncTask<Void, Void, String> {
  final ConfirmPayOrderAty  activity;
  private PaymentsDataSource paymentsResponse;

  LoadPaymentsTask(ConfirmPayOrderAty activity) {
    this.activity = activity;
  }

  @Override
  protected String doInBackground(Void... arg0) {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("listall", "7"));
    nameValuePairs.add(new BasicNameValuePair("order", activity.order.orderid));
    paymentsResponse = ApiClient.getInstance(activity.context)
        .fetchPayments(nameValuePairs);
    return paymentsResponse.code;
  }

  @Override
  protected void onPreExecute() {
    activity.showProgress("正在获取订单信息,请稍后...");
  }

  @Override
  protected void onPostExecute(String result) {
    if (result.equals("ok") && paymentsResponse.paymentList != null) {
      // 移除钱包支付方式
      activity.paymentList = paymentsResponse.paymentList;
      // List.remove(Object) relies on Payment.equals, so this drops an entry equal to new
      // Payment("self") and leaves the list unchanged if none matches.
      activity.paymentList.listPayment.remove(new Payment("self"));
      activity.refreshOrderView();
      // If nothing is left to choose, the pay button is disabled instead of showing options.
      if (activity.paymentList.listPayment.size() > 0) {
        activity.showPaymentOptions();
      } else {
        activity.payButton.setEnabled(false);
      }
      activity.contentLayout.setVisibility(View.VISIBLE);
    } else {
      ErrorMessages err = new ErrorMessages();
      AppUtils.showMessageFor(activity.context, err.getMessage(paymentsResponse.errcode), Toast.LENGTH_SHORT);
      activity.dismissProgress();
    }
    activity.dismissProgress();
  }
}
