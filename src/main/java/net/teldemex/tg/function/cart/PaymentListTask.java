/*
 * Loads the payment methods offered for the confirm screen's order. A progress dialog opens in
 * onPreExecute and closes after the result. The request uses the first cart item's product id and
 * the order id, so the cart must hold at least one entry and the order must be set before execute.
 * On success the list is stored on the activity, the remaining sum is updated and payment items
 * are added.
 */
package net.teldemex.tg.function.cart;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.PaymentsDataSource;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取支付方式数据任务（获得数据，设定相关view）
 */
class PaymentListTask extends AsyncTask {

	/**
	 * 支付方式数据
	 */
	private PaymentsDataSource paymentList;

	final CartConfirmActivity activity;

	PaymentListTask(CartConfirmActivity cartconfirmactivity) {
		super();
		activity = cartconfirmactivity;
	}

	/**
	 * 后台按商品id和订单号获取支付方式
	 */
	protected String fetchPaymentList(Void avoid[]) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("listall", "7"));
		params.add(new BasicNameValuePair("product_id", activity.cartList.listCart
				.get(0).id));
		params.add(new BasicNameValuePair("order", activity.order.orderid));
		paymentList = ApiClient
				.getInstance(activity.context).fetchPayments(params);
		return paymentList.code;
	}

	protected void onPaymentListResult(String s) {
		// An ok code with no payment list is treated as a failure and goes to the error branch.
		if (s.equals("ok") && paymentList.paymentList != null) {
			activity.paymentList = paymentList.paymentList;
			// The remaining sum is updated before the size check, so it runs even when the list is
			// empty.
			activity.updateRemainingSum();

			if (activity.paymentList.listPayment.size() > 0) {
				activity.addPaymentItem();
			} else {
				// With no methods, payment is disabled and a notice takes the place of the list.
				activity.payButton.setEnabled(false);
				activity.noRemainingSumView.setVisibility(View.VISIBLE);
				activity.noRemainingSumView.setText("暂无支付方式,如有疑问请联系官方客服");
			}
		} else {
			ErrorMessages err = new ErrorMessages();
			String errmsg = err.getMessage(paymentList.errcode);
			AppUtils.showMessageFor(activity.context, errmsg, Toast.LENGTH_SHORT);
		}
		activity.hideProgress();
	}

	/**
	 * 后台获取支付方式数据
	 */
	@Override
	protected Object doInBackground(Object[] aobj) {
		// The Void array from execute is passed on; the request is built from activity state
		// alone.
		return fetchPaymentList((Void[]) aobj);
	}

	@Override
	protected void onPostExecute(Object obj) {
		onPaymentListResult((String) obj);
	}

	/**
	 * 获取支付方式数据时显示加载对话框
	 */
	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("正在获取订单信息,请稍后...");
	}
}
