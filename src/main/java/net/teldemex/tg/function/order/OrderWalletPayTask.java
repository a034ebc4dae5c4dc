/*
 * Pays the confirmed order from the wallet: fetchWallet for the order id runs in the background,
 * then onPostExecute checks the answer. Only code "ok" with status TRADE_FINISHED or
 * WAIT_SELLER_SEND_GOODS counts as paid. On success the order total is subtracted from the cached
 * account balance, the account is saved and the activity is told; anything else shows the errcode
 * message.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.widget.Toast;

import java.math.BigDecimal;

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.WalletDataSource;

/**
 * 使用钱包进行支付（订单确认页；支付订单页用 WalletPayTask）
 * 
 */
class OrderWalletPayTask extends AsyncTask<Void, Void, String> {
  final ConfirmOrderActivity activity;
  private WalletDataSource walletResponse;

  OrderWalletPayTask(ConfirmOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  protected String doInBackground(Void... arg0) {
    walletResponse = ApiClient.getInstance(activity).fetchWallet(activity.order.orderid);
    return walletResponse.code;
  }

  @Override
  protected void onPostExecute(String result) {
    if (result.equals("ok")
        && (walletResponse.wallet.status.equals("TRADE_FINISHED") || walletResponse.wallet.status.equals("WAIT_SELLER_SEND_GOODS"))) {
      // BigDecimal keeps the subtraction exact, and Double.toString gives the total's short
      // decimal form. Example: money "100.5" and total 30.2 give 70.3, stored as "70.3".
      AccountHelper.getAccount(activity).money = ""
          + new BigDecimal(AccountHelper.getAccount(activity).money).subtract(
              new BigDecimal(Double.toString(activity.total()))).doubleValue();
      ApiClient.getInstance(activity).saveAccount(AccountHelper.getAccount(activity));
      activity.onPaySuccess();
    } else {
      ErrorMessages err = new ErrorMessages();
      AppUtils.showMessageFor(activity, err.getMessage(walletResponse.errcode), Toast.LENGTH_SHORT);
    }
    // The dialog closes on both outcomes.
    activity.loadingDialog.cancel();
  }
}
