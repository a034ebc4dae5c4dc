/*
 * Second step of a recharge payment: fetchGateway returns the gateway payload for the recharge
 * order, and onPostExecute launches payment with it. Only paymentCode alipaymobile is handled. Any
 * other code with an ok response just dismisses the progress.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.GatewayDataSource;

import org.apache.http.NameValuePair;

/**
 * 充值订单支付处理
 * 
 */
class RechargePayTask extends AsyncTask<List<NameValuePair>, Void, String> {

  final ConfirmRechargeOrderActivity activity;
  GatewayDataSource                  gatewayResponse;

  RechargePayTask(ConfirmRechargeOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  protected String doInBackground(List<NameValuePair>... params) {
    List<NameValuePair> nameValues = params.length > 0 ? params[0] : null;
    gatewayResponse = ApiClient.getInstance(activity.context).fetchGateway(nameValues);
    return gatewayResponse.code;
  }

  @Override
  protected void onPostExecute(String result) {
    if (result.equals("ok")) {
      if ("alipaymobile".equals(activity.paymentCode)) {
        // 支付宝手机支付
        new Thread() {
          public void run() {
            // pay blocks until the payment screen closes, so it runs off the main thread and posts
            // its result to alipayHandler with what 0.
            String real_url = new PayTask(activity).pay(
                gatewayResponse.linker);
            Message msg = new Message();
            msg.what = 0;
            msg.obj = real_url;
            activity.alipayHandler.sendMessage(msg);
          }
        }.start();
      }
    } else {
      // 发生错误
      ErrorMessages err = new ErrorMessages();
      AppUtils.showMessageFor(activity.context, err.getMessage(gatewayResponse.errcode), Toast.LENGTH_SHORT);
    }
    // Runs right after the thread starts, not when the payment ends.
    activity.dismissProgress();
  }
}
