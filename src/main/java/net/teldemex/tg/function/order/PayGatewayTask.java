/*
 * Asks the server for a payment gateway payload for the order, then hands it to the channel that
 * matches activity.paymentCode. doInBackground calls fetchGateway with the pairs built by
 * SubmitPayOrderTask and keeps the response. Its linker and WeChat fields feed the chosen SDK or
 * web dialog. The outcome of the payment itself comes back later through the activity's handlers,
 * activity results or broadcast, not through this task.
 */
package net.teldemex.tg.function.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.payment.allinpay.AllinPayAssist;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.payment.ICBCWebDialog;
import net.teldemex.tg.payment.MobileSecurePayer;
import net.teldemex.tg.payment.YeePayWebDialog;
import net.teldemex.tg.service.datasource.GatewayDataSource;

import org.apache.http.NameValuePair;

// 根据所选支付方式调用对应的支付网关
class PayGatewayTask extends AsyncTask<List<NameValuePair>, Void, String> {

  final ConfirmPayOrderAty  activity;
  /**
   * Written in doInBackground and read in onPostExecute and in the Alipay thread. AsyncTask makes
   * the background write visible to onPostExecute, and that thread is started only afterwards.
   */
  GatewayDataSource gatewayResponse;

  PayGatewayTask(ConfirmPayOrderAty activity) {
    this.activity = activity;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected String doInBackground(List<NameValuePair>... params) {
    List<NameValuePair> nameValues = params.length > 0 ? params[0] : null;
    gatewayResponse = ApiClient.getInstance(activity.context).fetchGateway(nameValues);
    return gatewayResponse.code;
  }

  @Override
  protected void onPostExecute(String result) {
    if (result.equals("ok")) {
      // 在线支付
      if ("alipaymobile".equals(activity.paymentCode) || "alipaymobile2".equals(activity.paymentCode)) {
        // 支付宝手机支付
        new Thread() {
          public void run() {
            // PayTask.pay blocks until the user leaves the payment screen. It therefore runs on
            // its own thread, and its result string travels to alipayHandler as a message with
            // what 0.
            String real_url = new PayTask(activity).pay(gatewayResponse.linker);
            Message msg = new Message();
            msg.what = 0;
            msg.obj = real_url;
            activity.alipayHandler.sendMessage(msg);
          }
        }.start();
      } else if ("unionpaymobile".equals(activity.paymentCode)) {
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, gatewayResponse.linker,
            "");
      } else if ("lianlianpay".equals(activity.paymentCode)) {
        // 连连支付
        MobileSecurePayer msp = new MobileSecurePayer();
        // 支付接口
        msp.pay(gatewayResponse.linker, activity.securePayHandler, 1,
            activity, false);
      } else if ("".equals(activity.paymentCode)) {
        Intent intent = new Intent(activity, ICBCWebDialog.class);
        intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", gatewayResponse.linker);
        activity.startActivityForResult(intent, 0);
      } else if ("allinpay".equals(activity.paymentCode)) {
        AllinPayAssist.startPay(activity, gatewayResponse.linker,
            "");
      } else if ("tenpaywap".equals(activity.paymentCode)) {
        // The web flows open a dialog activity with linker as EXTRA_URL and request code 0, so
        // their result arrives through the activity's onActivityResult.
        Intent intent = new Intent(activity, YeePayWebDialog.class);
        intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", gatewayResponse.linker);
        intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", "");
        activity.startActivityForResult(intent, 0);
      } else if ("wxapppay".equals(activity.paymentCode)) {
        // Every PayReq field is copied unchanged from the gateway response, including the
        // signature the server supplied, and wxApi sends the request to the WeChat app.
        PayReq req = new PayReq();
        req.appId = gatewayResponse.appid;
        req.partnerId = gatewayResponse.mch_id;
        req.prepayId = gatewayResponse.prepayid;
        req.packageValue = gatewayResponse.w_package;
        req.nonceStr = gatewayResponse.nonce_str;
        req.timeStamp = gatewayResponse.timestamp;
        req.sign = gatewayResponse.sign;
        activity.wxApi.sendReq(req);
      }
    } else {
      // 发生错误
      ErrorMessages err = new ErrorMessages();
      AppUtils.showMessageFor(activity.context, err.getMessage(gatewayResponse.errcode), Toast.LENGTH_SHORT);
    }
    // The progress is dismissed as soon as a channel is launched or the error shows, without
    // waiting for the payment to finish.
    activity.dismissProgress();
  }
}
