/*
 * Sends the order with its chosen address through putOrder and only reacts when the server refuses
 * it. On failure the selection is dropped and the address label goes back to the no-address text,
 * so the screen never keeps an address the server did not take. The loading dialog closes either
 * way.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.PutOrderDataSource;

import org.apache.http.NameValuePair;

/**
 * 提交订单地址，失败时清除已选地址
 * 
 */
class ResetAddressTask extends AsyncTask<List<NameValuePair>, Void, String> {
  final ConfirmOrderActivity activity;
  private PutOrderDataSource  response;

  ResetAddressTask(ConfirmOrderActivity activity) {
    this.activity = activity;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected String doInBackground(List<NameValuePair>... arg0) {
    List<NameValuePair> nameValues = arg0.length > 0 ? arg0[0] : null;
    // Uses the activity itself as the Context.
    response = ApiClient.getInstance(activity).putOrder(nameValues);
    return response.code;
  }

  @Override
  protected void onPostExecute(String result) {
    if (!result.equals("ok")) {
      activity.selectedAddress = null;
      activity.addressText.setText(activity.getString(R.string.buy_address_no_choose));
      // 提交地址失败
      ErrorMessages err = new ErrorMessages();
      AppUtils.showMessageFor(activity, err.getMessage(response.errcode) + "", Toast.LENGTH_SHORT);
    }
    activity.loadingDialog.cancel();
  }
}
