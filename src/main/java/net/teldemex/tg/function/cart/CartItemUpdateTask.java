/*
 * Sends a cart quantity change in the background. On success it applies the change to the cart
 * entry at the given position and refreshes the adapter. changeQuantity keeps the add-to-cart
 * response so onQuantityResult can read its error code on failure. A newQuantity of zero means add
 * one to the current count instead of setting it.
 */
package net.teldemex.tg.function.cart;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;

import org.apache.http.NameValuePair;

/**
 * 更新购物车物品信息，加载对话框
 */
class CartItemUpdateTask extends AsyncTask {
	private OnlyResultDataSource resultSource;
	final CartListActivity activity;
	private Context context;
	private int position;
	/**
	 * 新的数量（为0时在原数量上加一）
	 */
	private int newQuantity;

	public CartItemUpdateTask(CartListActivity cartlistactivity,
			Context context, int position, int newQuantity) {
		super();
		activity = cartlistactivity;
		this.context = context;
		this.position = position;
		this.newQuantity = newQuantity;
	}

	/**
	 * 后台提交购物车商品数量修改
	 */
	protected String changeQuantity(List<NameValuePair> lists[]) {
		List<NameValuePair> params = null;

		if (lists.length > 0) {
			params = lists[0];
		}
		resultSource = ApiClient.getInstance(context)
				.addToCart(params);
		return resultSource.code;
	}

	/**
	 * 处理修改结果，刷新购物车列表
	 */
	protected void onQuantityResult(String result) {
		// Progress is hidden first, so it goes away on every result branch.
		activity.hideProgress();
		if (result.equals("ok")) {
			// 更新购物车数量
			if (newQuantity == 0) {
				activity.cartList.listCart.get(position).num++;
			} else {
				activity.cartList.listCart.get(position).num = newQuantity;
			}

			// 数量变了价格必须刷新
			activity.adapter2.setCartList(activity.cartList);
			// The adapter is given the list again and told to redraw, so subtotals and prices use
			// the new count.
			activity.adapter2.notifyDataSetChanged();
		} else if (result.equals("server.netover")) {
			// The server.netover code shows a fixed resource message instead of looking up
			// errcode.
			AppUtils.showResToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages err = new ErrorMessages();
			String errmsg = err
					.getMessage(resultSource.errcode);
			AppUtils.showMessageFor(context, errmsg, Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected Object doInBackground(Object[] aobj) {
		return changeQuantity((List[]) aobj);
	}

	@Override
	protected void onPostExecute(Object obj) {
		onQuantityResult((String) obj);
	}
}
