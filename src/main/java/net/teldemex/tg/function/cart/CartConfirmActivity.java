/*
 * Shows the confirmation screen for a cart order. It reads the order, the cart list and a per-item
 * attribute map from the launching intent and lists the items. When any item has type "stuff", it
 * adds up their weight so freight can be priced from the chosen express. The consignee and express
 * views open pickers whose results return through onActivityResult, which recomputes freight, the
 * total and the low-balance warning. The pay button or action button 5 runs submitOrder, which
 * checks the shipping choices and the payment code before submitPayment posts the order. The two
 * handlers, onActivityResult and onNewIntent turn payment outcomes into a toast or a call to
 * startPayResult.
 */
package net.teldemex.tg.function.cart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huituan.www.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.groupbuy.PayResultActivity;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.CartCofirmItemView;
import net.teldemex.tg.common.views.OnPaymentSelectedListener;
import net.teldemex.tg.common.views.PaymentItemView;
import net.teldemex.tg.payment.PayResult;
import net.teldemex.tg.service.model.Account;
import net.teldemex.tg.service.model.Cart;
import net.teldemex.tg.service.model.CartList;
import net.teldemex.tg.service.model.Consignee;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.Express;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.Payment;
import net.teldemex.tg.service.model.PaymentList;
import net.teldemex.tg.service.model.PhysicalAttrSub;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CartConfirmActivity extends BaseActivity implements
		OnPaymentSelectedListener {
	public Button payButton;
	Context context = this;
	public Order order;
	CartList cartList;

	/**
	 * Created while the activity is constructed; onCreate registers it with the app id string.
	 */
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * Written only by updateRemainingSum, so it stays false while no account is loaded or before
	 * any express is known; submitOrder reads it to refuse "self" payment.
	 */
	private Boolean insufficientBalance = false;

	Consignee consignee;
	Express express;
	private AlertDialog paymentDialog;
	TextView consigneeView;
	private TextView expressView;
	TextView noRemainingSumView;
	private TextView freightView;
	private TextView orderPriceView;
	private TextView remainingSumView;
	private View expressWayView;
	private LinearLayout cartContainer;
	private LinearLayout paymentListContainer;
	private Account account;
	PaymentList paymentList;
	Payment payment;
	/**
	 * Becomes true when at least one cart item has type "stuff". When true, submitOrder requires a
	 * consignee and an express, and submitPayment posts their ids.
	 */
	boolean needsShipping = false;
	/**
	 * Freight for the current express and totalWeight; it is 0 until an express is known, so
	 * totals shown before then exclude it.
	 */
	double freight = 0;
	/**
	 * Sum over "stuff" items of weight times num; weights whose weightunit is "kg" are multiplied
	 * by 1000 first, while other units are added unconverted.
	 */
	private double totalWeight = 0;
	/**
	 * Keyed by cart id; showCartItems passes the matching list, or null when an id is absent, to
	 * each item view.
	 */
	private HashMap<String, ArrayList<PhysicalAttrSub>> physicalAttrsMap;
	String paymentType = "mobile_debit";

	/**
	 * msg.obj is a raw result string wrapped by PayResult. Only status "9000" opens the result
	 * page as type 1, with the raw string as ARG1, and finishes the activity; the memo toast is
	 * shown for every status.
	 */
	Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				PayResult payResult = new PayResult((String) msg.obj);
				if (payResult.getResultStatus().equals("9000")) {
					startPayResult(context, 1,
							(String) msg.obj);
					finish();
				}
				AppUtils.showMessageFor(context, payResult.getMemo(), Toast.LENGTH_SHORT);
			}
		};
	};

	Handler orderHandler = createOrderHandler();

	private Handler createOrderHandler() {
		return new Handler() {
			public void handleMessage(Message msg) {
				String clientResp = (String) msg.obj;

				// Only what == 1 is handled. ret_code "0000" or "2008" shows a toast and opens
				// result type 5 without finishing this screen; any other code shows ret_msg.
				switch (msg.what) {
				case 1:
					JSONObject resp = AppUtils.parseJsonObject(clientResp);

					String retCode = resp.optString("ret_code");
					String retMsg = resp.optString("ret_msg");

					if ("0000".equals(retCode) || "2008".equals(retCode)) {
						AppUtils.showMessageFor(context, "支付成功", Toast.LENGTH_LONG);
						startPayResult(context, 5,
								null);
					} else {
						AppUtils.showMessageFor(context, retMsg, Toast.LENGTH_LONG);
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 启动支付结果页面
	 */
	void startPayResult(Context context, int result, String arg1) {
		// Passes the current order with a placeholder Deal of type "cart", so the result page
		// describes a cart purchase. result is the outcome type (this class uses 1, 3, 4, 5 and
		// 6), and arg1 may be null.
		Intent intent = new Intent(context, PayResultActivity.class);
		intent.putExtra("net.teldemex.tg.intent.extra.ORDER", this.order);
		Deal dealTmp = new Deal();
		dealTmp.name = "购物车商品";
		dealTmp.type = "cart";
		dealTmp.yungou = "0";
		intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", dealTmp);
		intent.putExtra("net.teldemex.tg.intent.extra.TYPE", result);
		intent.putExtra("net.teldemex.tg.intent.extra.ARG1", arg1);
		startActivity(intent);
	}

	private void showCartItems() {
		// With no cart data it returns before the shipping views or the consignee and express text
		// are filled in.
		if (cartList == null || cartList.listCart == null) {
			return;
		}
		// Reset before the loop so needsShipping reflects only the current list.
		needsShipping = false;

		for (Cart cart : cartList.listCart) {
			CartCofirmItemView itemView = new CartCofirmItemView(this, cart,
					physicalAttrsMap.get(cart.id));
			cartContainer.addView(itemView);
			if (cart.type.equals("stuff")) {
				if (needsShipping == false) {
					needsShipping = true;
				}
				// BigDecimal built from String.valueOf avoids binary-fraction drift. For example,
				// weight 1.5 with unit "kg" and num 2 adds 1.5 × 1000 × 2 = 3000, and weight 200
				// in another unit with num 3 adds 600.
				totalWeight = new BigDecimal(String.valueOf(totalWeight))
						.add(cart.weightunit.equals("kg") ? new BigDecimal(
								String.valueOf(cart.weight))
								.multiply(new BigDecimal("1000"))
								.multiply(new BigDecimal(String.valueOf(cart.num)))
								: new BigDecimal(String.valueOf(cart.weight))
										.multiply(new BigDecimal(String
												.valueOf(cart.num))))
						.doubleValue();
				expressWayView.setVisibility(View.VISIBLE);
				findViewById(R.id.express_lab).setVisibility(View.VISIBLE);
			}
		}

		// Runs once after the loop, so totalWeight is complete before freight is priced.
		if (needsShipping) {
			expressWayView.setVisibility(View.VISIBLE);
			showConsigneeAndExpress();
		}

	}

	private void showConsigneeAndExpress() {
		// Prefills from any consignee and express already saved on the order; a missing one leaves
		// a prompt text instead.
		if (order.consignee != null) {
			consignee = order.consignee;
			consigneeView.setText(consignee.name + " "
					+ AppUtils.maskMiddle(consignee.phone) + " "
					+ consignee.region + " " + consignee.address);
		} else {
			consigneeView.setText("请选择收货人");
		}

		if (order.express != null) {
			express = order.express;
			// Unit weights are divided by 1000 for display in Kg, so a firstunit of 500 prints
			// 0.5Kg.
			expressView.setText(express.name + "\n首重：" + express.firstunit.intValue()
					/ 1000D + "Kg/"
					+ AppUtils.trimTrailingZeros("" + express.firstprice)
					+ "元\n续重：" + express.continueunit.intValue() / 1000D + "Kg/"
					+ AppUtils.trimTrailingZeros("" + express.continueprice)
					+ "元");
			// The total is paymoney plus freight in BigDecimal. For example, paymoney "20.5" and
			// freight 8.0 give 28.5 before trailing zeros are trimmed, and this overwrites the
			// freight-free total.
			freight = AppUtils.calcFreight(express, new BigDecimal(
					Double.toString(totalWeight)).doubleValue());
			freightView.setText(AppUtils.trimTrailingZeros("" + freight)
					+ "元");
			orderPriceView.setText(AppUtils.trimTrailingZeros(""
					+ new BigDecimal(order.paymoney).add(
							new BigDecimal(Double.toString(freight))).doubleValue())
					+ "元");
			updateRemainingSum();
		} else {
			expressView.setText("请选择快递方式");
		}

	}

	/**
	 * Passes this activity as the listener, so a choice in the view lands in onPaymentSelected.
	 */
	final void addPaymentItem() {
		PaymentItemView paymentItemView = new PaymentItemView(context,
				paymentList, this);
		paymentListContainer.addView(paymentItemView);

	}

	final void updateRemainingSum() {
		// Compares the parsed balance with paymoney + freight. A balance of "25" against 20.5 +
		// 8.0 = 28.5 sets the flag and shows the warning; with no account, the flag and the view
		// are left as they were.
		if (account != null) {
			insufficientBalance = Double.parseDouble(account.money) < new BigDecimal(
					order.paymoney).add(new BigDecimal(Double.toString(freight))).doubleValue();
			if (insufficientBalance) {
				noRemainingSumView.setVisibility(View.VISIBLE);
			} else {
				noRemainingSumView.setVisibility(View.GONE);
			}
		}
	}

	final void submitOrder() {
		if (needsShipping) {
			if (consignee == null) {
				AppUtils.showMessageFor(context, "未选择收货人，请选择收货人", Toast.LENGTH_LONG);
				return;
			} else if (express == null) {
				AppUtils.showMessageFor(context, "未选择配送方式，请选择配送方式", Toast.LENGTH_LONG);
				return;
			}
		}

		// payment must already be set through onPaymentSelected. "self" pays from the balance
		// after a yes/no dialog, "yeepay" first shows paymentDialog with its card-type choices,
		// and any other code posts directly.
		if (payment.code.equals("self")) {
			if (insufficientBalance) {
				AppUtils.showMessageFor(context, "余额不足，请选择其他付款方式", Toast.LENGTH_LONG);
			} else {
				new AlertDialog.Builder(this)
						.setMessage("是否使用余额支付？")
						.setCancelable(false)
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										submitPayment();
									}
								})
						.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										return;
									}
								}).show();
			}
		} else if (payment.code.equals("yeepay")) {
			paymentDialog.show();
		} else {
			submitPayment();
		}
	}

	/**
	 * submitOrder's checks come first, because with needsShipping this dereferences express and
	 * consignee.
	 */
	final void submitPayment() {
		showProgressDialog("正在提交数据，请稍后...");
		List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		postdata.add(new BasicNameValuePair("order", order.orderid));
		postdata.add(new BasicNameValuePair("payment_id", payment.id));
		if (needsShipping) {
			postdata.add(new BasicNameValuePair("express_id", express.id));
			postdata.add(new BasicNameValuePair("address_id", consignee.id));
			postdata.add(new BasicNameValuePair("phone", consignee.phone));
		}
		// The post carries the order id and payment id, plus the express id, address id and
		// consignee phone only when shipping is needed.
		new PutOrderTask(this).execute(new List[] { postdata });
	}

	@Override
	protected void onButtonClicked(int buttonId) {
		// Id 5 triggers the same submission as the pay button; other ids go to the base class.
		if (buttonId == 5) {
			submitOrder();
		} else {
			super.onButtonClicked(buttonId);
		}
	}

	@Override
	public void onPaymentSelected(Payment payment) {
		this.payment = payment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode, not requestCode. RESULT_OK carries pay_result, 2 a chosen
		// consignee, 3 a chosen express, and 4, 5, 14 and 1356 payment outcomes.
		switch (resultCode) {
		case RESULT_OK:
			// Assumes data and its extras are present; a pay_result other than success, fail or
			// cancel is ignored.
			String result = data.getExtras().getString("pay_result");
			if (result.equalsIgnoreCase("success")) {
				startPayResult(context, 1, null);
				finish();
			} else if (result.equalsIgnoreCase("fail")) {
				AppUtils.showMessageFor(CartConfirmActivity.this, "支付失败", Toast.LENGTH_LONG);
			} else if (result.equalsIgnoreCase("cancel")) {
				AppUtils.showMessageFor(CartConfirmActivity.this, "用户中途取消操作", Toast.LENGTH_LONG);
			}
			break;
		case 2:
			Consignee msg = (Consignee) data
					.getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE");
			consignee = msg;
			// Clears the express so one must be picked again for the new address. Freight, total
			// and warning keep their old values until case 3 recomputes them.
			express = null;
			expressView.setText(getString(R.string.express_no_choose));
			List<NameValuePair> postdata = new ArrayList<NameValuePair>();
			postdata.add(new BasicNameValuePair("order", order.orderid));
			postdata.add(new BasicNameValuePair("address_id", consignee.id));

			showProgressDialog("正在切换收货人，请稍后...");
			// Posts the order id with the new address id; the consignee text is updated right
			// away, without waiting for the task.
			new AddressUpdateTask(this).execute(new List[] { postdata });
			consigneeView.setText(consignee.name + " "
					+ AppUtils.maskMiddle(consignee.phone) + " "
					+ consignee.region + " " + consignee.address);
			break;
		case 3:
			express = (Express) data
					.getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_EXPRESS");
			expressView.setText(express.name + "\n首重：" + express.firstunit.intValue()
					/ 1000D + "Kg/"
					+ AppUtils.trimTrailingZeros("" + express.firstprice)
					+ "元\n续重：" + express.continueunit.intValue() / 1000D + "Kg/"
					+ AppUtils.trimTrailingZeros("" + express.continueprice)
					+ "元");
			// Repeats the freight, total and balance steps of showConsigneeAndExpress for the
			// newly picked express.
			freight = AppUtils.calcFreight(express, new BigDecimal(
					Double.toString(totalWeight)).doubleValue());
			freightView.setText(AppUtils.trimTrailingZeros(String
					.valueOf(freight)) + "元");
			orderPriceView.setText(AppUtils.trimTrailingZeros(""
					+ new BigDecimal(order.paymoney).add(
							new BigDecimal(Double.toString(freight))).doubleValue())
					+ "元");
			updateRemainingSum();
			break;
		case 4:
			startPayResult(context, 4, null);
			finish();
			break;
		// Duration 1 is the value of Toast.LENGTH_LONG.
		case 5:
			AppUtils.showMessageFor(CartConfirmActivity.this,
					"支付失败,请选择其他支付方式,或者重新提交订单.", 1);
			finish();
			break;
		// Opens result type 6 but keeps this screen open, unlike cases 4 and 5.
		case 14:
			startPayResult(context, 6, null);
			break;
		// A JSONException leaves payResult null, which is treated as failure; with null data
		// nothing is shown.
		case 1356:
			if (data != null) {
				String payResult = null;
				JSONObject jobj;
				try {
					jobj = new JSONObject(data.getExtras().getString("result"));
					payResult = jobj.getString("allinpay_pay_res");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (payResult != null
						&& payResult.equals("allinpay_pay_success")) {
					startPayResult(context, 4, null);
					finish();
				} else {
					AppUtils.showMessageFor(CartConfirmActivity.this, "支付失败",
							1);
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.confirm_cart_order);

		showTitleFromResource(R.string.payorder_confirm_order);
		setTitleWithAction("确认支付");

		// May be null; then the balance text is left unset and the insufficient-balance check
		// never runs.
		account = AccountHelper.getAccount(this);
		cartContainer = (LinearLayout) findViewById(R.id.cart_deal_container);
		consigneeView = (TextView) findViewById(R.id.consignee);
		consigneeView.setOnClickListener(new AddressShowClickListener(this));
		expressView = (TextView) findViewById(R.id.express);
		expressView.setOnClickListener(new OrderCopyClickListener(this));
		remainingSumView = (TextView) findViewById(R.id.remaining_sum);
		freightView = (TextView) findViewById(R.id.deal_freight);
		orderPriceView = (TextView) findViewById(R.id.order_price);
		expressWayView = findViewById(R.id.rl_express_way);
		paymentListContainer = (LinearLayout) findViewById(R.id.payment_list);
		noRemainingSumView = (TextView) findViewById(R.id.no_remaining_sum);
		if (!"YOUR_WX_APP_ID".equals("0")) {
			wxApi.registerApp("YOUR_WX_APP_ID");
		}

		payButton = (Button) findViewById(R.id.pay);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitOrder();
			}
		});

		// Built once here and shown by submitOrder for "yeepay"; a tap outside dismisses it.
		paymentDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.choose_operation)
				.setItems(new String[] { "易宝储蓄卡支付", "易宝信用卡支付" },
						new CardTypeDialogListener(this)).create();
		paymentDialog.setCanceledOnTouchOutside(true);

		// The order is required, since the total below reads order.paymoney. The attribute map
		// travels under the TYPE key.
		order = (Order) getIntent().getSerializableExtra(
				"net.teldemex.tg.intent.extra.ORDER");
		cartList = (CartList) getIntent().getSerializableExtra(
				"net.teldemex.tg.intent.extra.EXTRA_DATA");
		physicalAttrsMap = (HashMap<String, ArrayList<PhysicalAttrSub>>) getIntent()
				.getSerializableExtra("net.teldemex.tg.intent.extra.TYPE");

		// Runs after the views and extras are ready, because it fills the views and may price
		// freight.
		showCartItems();

		if (account != null) {
			remainingSumView.setText(account.money + "元");
		}
		showProgressDialog("正在加载数据...");
		new PaymentListTask(this).execute(new Void[] {});
		// This sets the total before freight is known. When a saved express exists,
		// showConsigneeAndExpress has already written the total with freight, and this line
		// leaves it in place.
		if (!needsShipping || order.express == null) {
			orderPriceView.setText(AppUtils.trimTrailingZeros(order.paymoney)
					+ "元");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Both extras must be non-empty. payResult must parse as an integer: 1 opens result type 3
		// and finishes, 2 reports failure, 0 reports cancellation, and other values do nothing.
		String orderId = intent.getStringExtra("orderId");
		String payResult = intent.getStringExtra("payResult");

		if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(payResult)) {
			switch (Integer.parseInt(payResult)) {
			case 1:
				startPayResult(context, 3, null);
				finish();
				break;
			case 2:
				AppUtils.showMessageFor(context, "支付失败", Toast.LENGTH_SHORT);
				break;
			case 0:
				AppUtils.showMessageFor(context, "交易取消", Toast.LENGTH_SHORT);
				break;
			}
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call so the analytics session covers only the time in the
		// foreground.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
