/*
 * Fetches cart items in the background and merges them into the list screen's cart. loadCartList
 * stores the response. onCartListResult then either puts the items already held in front of the
 * fetched ones or replaces the list outright. It enables submit only when the total is positive
 * and refreshes the adapter. finishLoading runs after a result and also on cancel, so the loading
 * state is released either way.
 */
package net.teldemex.tg.function.cart;

import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.CartListDataSouce;
import net.teldemex.tg.service.model.CartList;

import org.apache.http.NameValuePair;

/**
 * 加载购物车物品信息任务（获取相关对象）
 */
class CartListLoadTask extends AsyncTask {
	private CartListDataSouce dataSource;
	final CartListActivity activity;

	CartListLoadTask(CartListActivity cartlistactivity) {
		super();
		activity = cartlistactivity;
	}

	/**
	 * 参数设定，获取购物车物品列表信息
	 */
	protected String loadCartList(List<NameValuePair> lists[]) {
		List<NameValuePair> l = null;
		if (lists.length > 0) {
			l = lists[0];
		}
		dataSource = ApiClient.getInstance(activity.context).fetchCart(
				l);
		return dataSource.code;
	}

	/**
	 * 处理购物车列表加载结果
	 */
	protected void onCartListResult(String result) {
		if (result.equals("ok")) {
			// 加在现有cartList中
			if (activity.cartList != null && activity.cartList.listCart.size() >= 1
					&& !activity.loading) {
				// The fetched object becomes the cart, with the old items first. Example: 2 held
				// and 3 fetched gives the 2 old then the 3 new. Fields such as total come from the
				// fetched object.
				CartList temp = dataSource.cartlList;
				temp.listCart.addAll(0, activity.cartList.listCart);
				activity.cartList = temp;
			} else {
				// Replacement happens when no list is held, when the held list is empty, or while
				// loading is set.
				activity.cartList = dataSource.cartlList;
			}
			if (activity.cartList.total > 0) {
				// A total of zero or less keeps submit disabled.
				activity.submitButton.setEnabled(true);
			} else {
				activity.submitButton.setEnabled(false);
			}

			activity.adapter2.setCartList(activity.cartList);
			activity.adapter2.notifyDataSetChanged();
		} else if (result.equals("server.netover")) {
			// The server.netover code shows a fixed resource message instead of a lookup by
			// errcode.
			AppUtils.showResToast(activity.context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages err = new ErrorMessages();
			String errmsg = err.getMessage(dataSource.errcode);
			AppUtils.showMessageFor(activity.context, errmsg, Toast.LENGTH_SHORT);
		}
		activity.finishLoading();
	}

	@Override
	protected Object doInBackground(Object[] aobj) {
		return loadCartList((List[]) aobj);
	}

	@Override
	protected void onCancelled() {
		activity.finishLoading();
	}

	@Override
	protected void onPostExecute(Object result) {
		onCartListResult((String) result);
	}
}
