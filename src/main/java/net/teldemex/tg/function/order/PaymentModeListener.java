/*
 * Dialog click listener for the Yeepay card type: item 0 sets yeepaySite to mobile_debit, item 1
 * sets it to mobile_credit, and then the order is submitted.
 */
package net.teldemex.tg.function.order;

import android.content.DialogInterface;

// 易宝信用卡类型选择
class PaymentModeListener implements DialogInterface.OnClickListener {
  final ConfirmPayOrderAty activity;

  PaymentModeListener(ConfirmPayOrderAty activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (which) {
      case 0:
        this.activity.yeepaySite = "mobile_debit";
        break;
      case 1:
        this.activity.yeepaySite = "mobile_credit";
        break;
      // Any other item returns without submitting.
      default:
        return;
    }
    this.activity.submitOrder();
  }
}
