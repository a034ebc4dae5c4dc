/*
 * Background task that sends address form parameters through the put-cart-order call and reports
 * the outcome on the confirm screen. doInBackground hands the first parameter list to
 * updateAddress, which keeps the response in dataSource so that onAddressResult can read its error
 * code on the UI thread.
 */
package net.teldemex.tg.function.cart;

import android.os.AsyncTask;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.PutOrderDataSource;

import org.apache.http.NameValuePair;

/**
 * 收货地址数据管理（添加或修改）任务(显示收货地址关键信息)
 */
class AddressUpdateTask extends AsyncTask {

	/**
	 * 此次操作结果信息，收货地址信息
	 */
	private PutOrderDataSource dataSource;

	final CartConfirmActivity activity;

	AddressUpdateTask(CartConfirmActivity cartconfirmactivity) {
		super();
		activity = cartconfirmactivity;
	}

	/**
	 * 后台添加或修改地址信息
	 */
	protected String updateAddress(List<NameValuePair>[] params) {
		List<NameValuePair> nvps = null;
		// If execute is called with no list, null parameters are sent.
		if (params.length > 0) {
			nvps = params[0];
		}
		dataSource = ApiClient
				.getInstance(activity.context).putCartOrder(nvps);
		return dataSource.code;
	}

	/**
	 * 修改地址结果，失败时恢复默认"收货地址"提示
	 */
	protected void onAddressResult(String s) {
		// On any code other than ok, the chosen consignee is cleared and the label goes back to
		// its no-choice text before the error is shown.
		if (!s.equals("ok")) {
			activity.consignee = null;
			activity.consigneeView.setText(activity
					.getString(R.string.buy_address_no_choose));
			ErrorMessages err = new ErrorMessages();
			String errmsg = err.getMessage(dataSource.errcode);
			AppUtils.showMessageFor(activity.context,
					errmsg + "", 0);
		}
		// Progress is hidden whether the update worked or not.
		activity.hideProgress();
	}

	@Override
	protected Object doInBackground(Object[] aobj) {
		return updateAddress((List[]) aobj);
	}

	@Override
	protected void onPostExecute(Object obj) {
		onAddressResult((String) obj);
	}
}
