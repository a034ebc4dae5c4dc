/*
 * Confirms a wallet payment for the order by fetching its wallet status. It then lowers the
 * locally stored account balance by the order's paymoney and saves the account.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.widget.Toast;

import java.math.BigDecimal;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.WalletDataSource;

/**
 * 使用钱包进行支付
 * 
 */
class WalletPayTask extends AsyncTask<Void, Void, String> {
  final ConfirmPayOrderAty activity;
  private WalletDataSource walletResponse;

  WalletPayTask(ConfirmPayOrderAty activity) {
    this.activity = activity;
  }

  @Override
  protected String doInBackground(Void... arg0) {
    walletResponse = ApiClient.getInstance(activity.context).fetchWallet(activity.order.orderid);
    return walletResponse.code;
  }

  @Override
  protected void onPostExecute(String result) {
    // Both TRADE_FINISHED and WAIT_SELLER_SEND_GOODS count as paid. Any other status shows the
    // error for errcode.
    if (result.equals("ok")
        && (walletResponse.wallet.status.equals("TRADE_FINISHED") || walletResponse.wallet.status.equals("WAIT_SELLER_SEND_GOODS"))) {
      // The subtraction uses BigDecimal on the stored strings, then doubleValue. For example, a
      // balance of 100.50 minus paymoney 30.20 gives 70.3, which is stored as the string 70.3.
      AccountHelper.getAccount(activity.context).money = ""
          + new BigDecimal(AccountHelper.getAccount(activity.context).money).subtract(
              new BigDecimal(activity.order.paymoney)).doubleValue();
      ApiClient.getInstance(activity.context).saveAccount(AccountHelper.getAccount(activity.context));
      activity.onPaySuccess();
    } else {
      ErrorMessages err = new ErrorMessages();
      AppUtils.showMessageFor(activity.context, err.getMessage(walletResponse.errcode), Toast.LENGTH_SHORT);
    }
    activity.dismissProgress();
  }
}
