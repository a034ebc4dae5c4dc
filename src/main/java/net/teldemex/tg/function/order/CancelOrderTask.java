/*
 * Cancels an order from the order detail screen: doInBackground sends the given name-value pairs
 * to ApiClient.deleteOrder off the main thread and keeps the response, and onPostExecute updates
 * the activity from its code. A progress message shows from onPreExecute until the result or a
 * cancel arrives, and each of those paths dismisses it.
 */
package net.teldemex.tg.function.order;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;

import org.apache.http.NameValuePair;

// 异步处理订单
class CancelOrderTask extends AsyncTask<List<NameValuePair>, Void, String> {
  final OrderDetailActivity  activity;
  private OnlyResultDataSource cancelResponse;

  CancelOrderTask(OrderDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  protected String doInBackground(List<NameValuePair>... params) {
    // With no argument, a null list is passed on to deleteOrder.
    List<NameValuePair> nameValues = params.length > 0 ? params[0] : null;
    cancelResponse = ApiClient.getInstance(activity.context).deleteOrder(nameValues);
    return cancelResponse.code;
  }

  @Override
  protected void onPreExecute() {
    activity.showProgress("正在处理订单...");
    super.onPreExecute();
  }

  @Override
  protected void onCancelled() {
    activity.dismissProgress();
  }

  @Override
  protected void onPostExecute(String result) {
    // The confirm dialog closes on both outcomes. On success the action button hides and
    // RESULT_OK, with the screen's own intent, goes back to the caller.
    activity.confirmDialog.cancel();
    if (result.equals("ok")) {
      AppUtils.showMessage(activity.context, "");
      activity.actionButton.setVisibility(View.GONE);
      activity.setResult(Activity.RESULT_OK, activity.getIntent());
    } else {
      ErrorMessages err = new ErrorMessages();
      AppUtils.showMessageFor(activity.context, err.getMessage(cancelResponse.errcode), Toast.LENGTH_SHORT);
    }
    activity.dismissProgress();
  }
}
