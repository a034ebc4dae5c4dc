/*
 * Order settlement screen. It builds one item view per cart entry from the serialized cart in the
 * launch intent, shows the account's bound phone, and shows a total that is the sum of item
 * subtotals. Submitting needs an account with a phone; without a phone the bind dialog appears.
 * submitOrder flattens the cart into indexed form parameters, records chosen attributes of stuff
 * items per product, and hands the parameters to OrderSubmitTask.
 */
package net.teldemex.tg.function.cart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huituan.www.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.Callback;
import net.teldemex.tg.common.views.CartOrderItemView;
import net.teldemex.tg.service.model.Account;
import net.teldemex.tg.service.model.Cart;
import net.teldemex.tg.service.model.CartList;
import net.teldemex.tg.service.model.PhysicalAttrSub;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CartSettleActivity extends BaseActivity implements Callback {

	CartList cartList;
	/**
	 * Filled by submitOrder: maps each product id to its chosen attributes, with bound price moves
	 * already multiplied by quantity. It is cleared on every submit.
	 */
	HashMap<String, ArrayList<PhysicalAttrSub>> attrsByProduct = new HashMap<String, ArrayList<PhysicalAttrSub>>();

	private LinearLayout cartContainer; // 购物车列表容器
	private LinearLayout changePhoneLayout;
	private TextView phoneText; // 用户绑定手机号
	private TextView bindPhoneText;
	private TextView totalText; // 商品合计
	private View submitButton; // 提交订单按钮
	/**
	 * Runs parallel to cartList.listCart: the view at index i belongs to cart entry i, and
	 * submitOrder relies on that pairing.
	 */
	private List<CartOrderItemView> itemViews = new ArrayList<CartOrderItemView>();

	Dialog bindPhoneDialog;

	/**
	 * 显示购物车列表
	 */
	private void showCartItems() {
		// With no cart in the intent, no views are built and the total text is never set.
		if (cartList == null || cartList.listCart == null)
			return;
		for (Cart cart : cartList.listCart) {
			CartOrderItemView c = new CartOrderItemView(this, cart);
			cartContainer.addView(c);
			itemViews.add(c);
		}
		// Computes the first total once every item view exists.
		run();
	}

	// 更新用户订单手机号及手机账号绑定状态
	private void refreshBoundPhone() {
		Account account = AccountHelper.getAccount(this);
		if (account == null)
			return;
		// With a phone, the masked number is shown and the label switches to the bind-new-phone
		// text. Without one, only the label is made visible and keeps its layout text.
		if (account.phone != null) {
			bindPhoneText.setText(getString(R.string.buy_bind_new_phone_lab));
			bindPhoneText.setVisibility(View.VISIBLE);
			phoneText.setText(AppUtils.maskMiddle(account.phone));
		} else {
			bindPhoneText.setVisibility(View.VISIBLE);
		}
	}

	// 提交订单时显示加载对话框
	final void submitOrder() {
		showProgressDialog("正在提交,请稍后...");
		OrderSubmitTask orderSubmitTask = new OrderSubmitTask(this);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		attrsByProduct.clear();

		int size = cartList.listCart.size();

		for (int i = 0; i < size; i++) {
			// Keys take the form params[i][product], params[i][amount] and params[i][attrs][name];
			// for example, the first entry with quantity 2 sends params[0][amount] = 2.
			String base = "params[" + i + "]";
			params.add(new BasicNameValuePair(base + "[product]",
					cartList.listCart.get(i).id));
			params.add(new BasicNameValuePair(base + "[amount]", String
					.valueOf(cartList.listCart.get(i).num)));
			CartOrderItemView cartOrderItemView = itemViews.get(i);
			HashMap<String, PhysicalAttrSub> map = cartOrderItemView.getSelectedAttrs();
			// 提交订单时插入物理商品的所属属性信息

			if (!cartList.listCart.get(i).type.equals("stuff"))
				continue;
			// Only stuff entries get here. Every attribute key is sent, including unselected ones
			// with id -1.
			if (map.size() > 0) {
				ArrayList<PhysicalAttrSub> subAttrs = new ArrayList<PhysicalAttrSub>();
				for (String str : map.keySet()) {
					params.add(new BasicNameValuePair(
							(base + "[attrs][" + str + "]"), map.get(str).id));
					// 只记录已选择的属性（id为"-1"表示未选择）
					if (!map.get(str).id.equals("-1")) {
						PhysicalAttrSub subAttr = new PhysicalAttrSub();
						subAttr.name = map.get(str).name;
						subAttr.id = map.get(str).id;
						// Bound attributes scale with quantity: price_moves 1.5 with num 4 is
						// recorded as 6.0, while an unbound one stays 1.5.
						if (map.get(str).binding) {
							double price_move = map.get(str).price_moves;
							subAttr.price_moves = price_move
									* cartList.listCart.get(i).num;
						} else {
							subAttr.price_moves = map.get(str).price_moves;
						}
						subAttrs.add(subAttr);
					}
				}
				// Entries with an empty attribute map are not put, so a lookup for them returns
				// null.
				attrsByProduct.put(cartList.listCart.get(i).id, subAttrs);
			}
		}

		// The parameter list travels as the single element of the argument array.
		orderSubmitTask.execute(new List[] { params });
	}

	// 重新计算并显示总价
	@Override
	public void run() {
		// Adding BigDecimals built from each subtotal's string form keeps decimal digits exact, so
		// 0.1 plus 0.2 shows 0.3.
		BigDecimal sum = new BigDecimal("0");
		for (CartOrderItemView cartItem : itemViews) {
			if (cartItem != null) {
				sum = sum.add(new BigDecimal(String.valueOf(cartItem.getSubtotal())));
			}
		}
		totalText.setText(sum.toString() + "");
	}

	@Override
	protected void onButtonClicked(int ctrlId) {
		// Same check as the submit button's listener: no account does nothing, no phone opens the
		// bind dialog, and otherwise the order is submitted.
		if (ctrlId == 5) {
			Account account = AccountHelper.getAccount(this);
			if (account != null) {
				if (account.phone == null) {
					bindPhoneDialog.show();
				} else {
					submitOrder();
				}
			}
		} else {
			super.onButtonClicked(ctrlId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.cart_settle);
		showTitleFromResource(R.string.submit_order);
		setTitleWithAction("");

		Intent intent = getIntent();
		// If this extra is missing, cartList stays null and showCartItems returns early.
		cartList = (CartList) intent
				.getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DATA");

		cartContainer = (LinearLayout) findViewById(R.id.cart_deal_container);

		changePhoneLayout = (LinearLayout) findViewById(R.id.change_phone);
		changePhoneLayout.setOnClickListener(new SettleClickListener(this));

		phoneText = (TextView) findViewById(R.id.phone);
		bindPhoneText = (TextView) findViewById(R.id.bind_phone);
		totalText = (TextView) findViewById(R.id.total);

		// Built once here and shown later by both submit paths.
		bindPhoneDialog = new AlertDialog.Builder(this).setMessage("请您先绑定手机号")
				.setPositiveButton("", new BindPhoneClickListener(this)).create();
		submitButton = findViewById(R.id.submit);
		submitButton.setOnClickListener(new SettleSubmitClickListener(this));
		// Views must be found before this call, because showCartItems adds to cartContainer and
		// writes totalText.
		showCartItems();
		refreshBoundPhone();
	}
}
