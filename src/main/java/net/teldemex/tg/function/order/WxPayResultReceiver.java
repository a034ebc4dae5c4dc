/*
 * Broadcast receiver that calls onPaySuccess on ConfirmPayOrderAty when an ACTION_WXPAY_RESULT
 * intent carries a CODE equal to the SDK's ERR_OK. Any other code, or a missing one read as -1,
 * does nothing.
 */
package net.teldemex.tg.function.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WxPayResultReceiver extends BroadcastReceiver {
  final ConfirmPayOrderAty activity;

  WxPayResultReceiver(ConfirmPayOrderAty activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("net.teldemex.tg.action.ACTION_WXPAY_RESULT")) {
      if (intent.getIntExtra("net.teldemex.tg.intent.extra.CODE", -1) == com.tencent.mm.sdk.modelbase.BaseResp.ErrCode.ERR_OK)
        activity.onPaySuccess();
    }
  }
}
