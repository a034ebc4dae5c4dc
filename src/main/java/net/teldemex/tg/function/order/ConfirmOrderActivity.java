/*
 * Takes a freshly created order through its last step before payment. onCreate reads the order,
 * deal and attributes, then initViews fills the page; for shipped goods it starts from the order's
 * own consignee and express. loadPayments then fetches the ways to pay into a PaymentItemView.
 * Address and express are picked on other screens and come back through onActivityResult, and each
 * change recomputes freight and the shown total. The pay button runs the checks in onPayClick and
 * ends in submitOrder, and the handlers and returned payment screens that report a payment end in
 * onPaySuccess.
 */
package net.teldemex.tg.function.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huituan.www.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.OnPaymentSelectedListener;
import net.teldemex.tg.common.views.PaymentItemView;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.PaymentsDataSource;
import net.teldemex.tg.service.model.Account;
import net.teldemex.tg.service.model.Consignee;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.Express;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.Payment;
import net.teldemex.tg.service.model.PaymentList;
import net.teldemex.tg.service.model.PhysicalAttrSub;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Confirms a new order (ORDER, EXTRA_DEAL, and the chosen attributes under TYPE): the address
 * and express for goods that ship, the way to pay (wallet or a gateway), then SubmitOrderTask.
 * A paid order opens PayResultActivity.
 */
public class ConfirmOrderActivity extends BaseActivity implements OnPaymentSelectedListener {
  /**
   * Held so the anonymous listeners and the AsyncTask in loadPayments can reach the activity as a
   * Context without the outer-class qualifier.
   */
  Context context = this;
  /**
   * Set once in onCreate from the ORDER extra; its orderid keys every request here and its
   * paymoney is the base of total().
   */
  Order order;
  /**
   * Null until a way is picked in the PaymentItemView; onPayClick refuses to go on while it is
   * null, and the values "self" and "yeepay" take their own branches.
   */
  String paymentCode;
  String paymentId;
  /**
   * The Yeepay card kind, chosen in a dialog before a Yeepay payment.
   */
  String yeepaySite = "mobile_debit";
  /**
   * Disabled when the server lists no way to pay, so the order cannot be sent.
   */
  Button payButton;
  /**
   * Shown while the order or its address is put; SubmitOrderTask and ResetAddressTask cancel it.
   */
  Dialog loadingDialog;
  TextView addressText;
  /**
   * Starts as the order's consignee for shipped goods, then follows the address returned with
   * result code 2; null means none is chosen yet.
   */
  Consignee selectedAddress;
  final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

  private Deal deal;
  private ArrayList<PhysicalAttrSub> attrs;
  /**
   * Starts as the order's express for shipped goods and is cleared whenever the address changes,
   * so it must be chosen again before paying.
   */
  private Express express;
  private TextView expressText;
  private TextView totalText;
  private LinearLayout paymentContainer;
  private PaymentList paymentList;
  private AlertDialog yeepayDialog;
  /**
   * Goods of type "stuff" ship, so they need an address and an express.
   */
  private boolean needsShipping;
  /**
   * Freight in yuan for the current express; showExpress rewrites it and total() adds it, so it
   * stays 0 when nothing ships or no express is chosen.
   */
  private double freight = 0;

  /**
   * Passes the message to the shared check in ConfirmPayOrderAty, which shows the failure text
   * itself; only a paid answer leaves this screen.
   */
  Handler alipayHandler = new Handler() {
    public void handleMessage(Message msg) {
      if (ConfirmPayOrderAty.alipayPaid(context, msg)) {
        onPaySuccess();
      }
    }
  };

  /**
   * Same pattern for the secure-pay answer, judged by ConfirmPayOrderAty.securePayPaid.
   */
  Handler securePayHandler = new Handler() {
    public void handleMessage(Message msg) {
      if (ConfirmPayOrderAty.securePayPaid(context, msg)) {
        onPaySuccess();
      }
    }
  };

  /**
   * The cast holds because initViews creates loadingDialog as a ProgressDialog; calling this
   * before initViews would throw a NullPointerException.
   */
  void showProgress(String msg) {
    ((ProgressDialog) loadingDialog).setMessage(msg);
    loadingDialog.show();
  }

  void dismissProgress() {
    loadingDialog.cancel();
  }

  /**
   * The Kuaibill and Yeepay tasks close the progress through BaseActivity; here it is loadingDialog.
   */
  @Override
  public void hideProgress() {
    loadingDialog.cancel();
  }

  /**
   * Hands the order and deal to the pay result page and closes this screen, so it is not left on
   * the back stack over a paid order.
   */
  void onPaySuccess() {
    AppUtils.openPayResult(context, order, deal, 1, null);
    finish();
  }

  @Override
  public void onPaymentSelected(Payment selected) {
    paymentCode = selected.code;
    paymentId = selected.id;
  }

  /**
   * Sums as BigDecimal so cents add exactly: paymoney "0.1" with freight 0.2 gives 0.3, where
   * double addition gives 0.30000000000000004. Double.toString keeps the short decimal form of
   * freight rather than its full binary value.
   */
  double total() {
    return new BigDecimal(order.paymoney).add(new BigDecimal(Double.toString(freight))).doubleValue();
  }

  /**
   * The phone goes through maskMiddle before display; with no address the row shows the prompt to
   * choose one.
   */
  private void showAddress() {
    if (selectedAddress != null) {
      addressText.setText(selectedAddress.name + " " + AppUtils.maskMiddle(selectedAddress.phone) + " "
          + selectedAddress.region + " " + selectedAddress.address);
    } else {
      addressText.setText(getString(R.string.mine_choose_address));
    }
  }

  /**
   * Freight is worked out from the deal's weight in grams times the amount ordered.
   */
  private void showExpress() {
    // Example: weight 0.5 with unit "kg" and productnum "3" gives 500 g times 3 = 1500 g for
    // calcFreight. Any other unit is taken as grams, and a null productnum counts as one item.
    // Without an express, freight falls back to 0, and either way the total line is redrawn.
    if (express != null) {
      double grams = deal.weight * ("kg".equals(deal.weightunit) ? 1000 : 1);
      freight = AppUtils.calcFreight(express, grams * (order.productnum != null ? Double.parseDouble(order.productnum) : 1));
      expressText.setText(express.name + " " + AppUtils.trimTrailingZeros("" + freight) + "元");
    } else {
      freight = 0;
      expressText.setText(getString(R.string.mine_choose_express));
    }
    totalText.setText(AppUtils.trimTrailingZeros("" + total()) + "元");
  }

  private void initViews() {
    ((TextView) findViewById(R.id.deal_name)).setText(deal.name);
    ((TextView) findViewById(R.id.order_num)).setText(order.productnum);
    // Attribute names are joined with spaces and the trailing one is trimmed, so no attributes
    // leaves the row empty.
    StringBuilder attrText = new StringBuilder();
    if (attrs != null) {
      for (PhysicalAttrSub attr : attrs) {
        attrText.append(attr.name).append(" ");
      }
    }
    ((TextView) findViewById(R.id.order_attrs)).setText(attrText.toString().trim());
    // Must be found before showExpress below, which writes the total into it.
    totalText = (TextView) findViewById(R.id.order_price);
    Account account = AccountHelper.getAccount(this);
    // The balance line is filled only when an account is stored.
    if (account != null) {
      ((TextView) findViewById(R.id.remaining_sum)).setText(account.money + "元");
    }

    addressText = (TextView) findViewById(R.id.address);
    expressText = (TextView) findViewById(R.id.express);
    addressText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppUtils.openConsigneeList(context, selectedAddress, 0);
      }
    });
    expressText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // An express can only be picked once there is an address.
        if (selectedAddress == null) {
          AppUtils.showMessageFor(context, "未选择收货人，请选择收货人", Toast.LENGTH_LONG);
        } else {
          AppUtils.openExpressActivity(context, order.orderid, express);
        }
      }
    });
    // Only shipped goods preload the order's address and express and show the shipping block; for
    // others both stay null and onPayClick skips those checks.
    needsShipping = "stuff".equals(deal.type);
    if (needsShipping) {
      selectedAddress = order.consignee;
      express = order.express;
      findViewById(R.id.shipping_layout).setVisibility(View.VISIBLE);
    }
    showAddress();
    showExpress();

    paymentContainer = (LinearLayout) findViewById(R.id.payment_list);
    // Built here, so showProgress works only after initViews; it is not cancelable, so the user
    // cannot dismiss it while a request runs.
    loadingDialog = new ProgressDialog(this);
    loadingDialog.setCancelable(false);
    yeepayDialog = new AlertDialog.Builder(this).setTitle("请选择银行卡类型")
        .setItems(new String[] { "易宝储蓄卡支付", "易宝信用卡支付" }, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The first item is the debit card and the second the credit card; picking either
            // submits at once, so this choice is the last step before a Yeepay order is sent.
            yeepaySite = which == 0 ? "mobile_debit" : "mobile_credit";
            submitOrder();
          }
        }).create();
    payButton = (Button) findViewById(R.id.pay);
    payButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onPayClick();
      }
    });
  }

  /**
   * Checks run in order and stop at the first failure: address, then express (both only for
   * shipped goods), then a payment choice. The wallet needs a stored balance of at least total(),
   * freight included, so a balance of 50 against a total of 52.5 is refused, and no account counts
   * as too little. Yeepay first asks for the card kind, and any other way submits directly.
   */
  private void onPayClick() {
    if (needsShipping && selectedAddress == null) {
      AppUtils.showMessageFor(context, "未选择收货人，请选择收货人", Toast.LENGTH_LONG);
    } else if (needsShipping && express == null) {
      AppUtils.showMessageFor(context, "未选择配送方式，请选择配送方式", Toast.LENGTH_LONG);
    } else if (paymentCode == null) {
      AppUtils.showMessageFor(context, "请选择支付方式", Toast.LENGTH_LONG);
    } else if (paymentCode.equals("self")) {
      Account account = AccountHelper.getAccount(this);
      if (account == null || Double.parseDouble(account.money) < total()) {
        AppUtils.showMessageFor(context, "余额不足，请选择其他付款方式", Toast.LENGTH_LONG);
      } else {
        new AlertDialog.Builder(this).setMessage("是否使用余额支付？").setCancelable(false)
            .setPositiveButton("是", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                submitOrder();
              }
            }).setNegativeButton("否", null).show();
      }
    } else if (paymentCode.equals("yeepay")) {
      yeepayDialog.show();
    } else {
      submitOrder();
    }
  }

  /**
   * The express and address ids are read without null checks; onPayClick has already required both
   * for shipped goods, and the address phone goes along with them.
   */
  private void submitOrder() {
    showProgress("正在提交数据，请稍后...");
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("order", order.orderid));
    params.add(new BasicNameValuePair("payment_id", paymentId));
    if (needsShipping) {
      params.add(new BasicNameValuePair("express_id", express.id));
      params.add(new BasicNameValuePair("address_id", selectedAddress.id));
      params.add(new BasicNameValuePair("phone", selectedAddress.phone));
    }
    new SubmitOrderTask(this).execute(params);
  }

  /**
   * The listall value and the product and order ids go to fetchPayments on a background thread,
   * and the answer is handled on the main thread.
   */
  private void loadPayments() {
    showProgress("正在获取订单信息,请稍后...");
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("listall", "7"));
    params.add(new BasicNameValuePair("product_id", deal.id));
    params.add(new BasicNameValuePair("order", order.orderid));
    new AsyncTask<List<NameValuePair>, Void, PaymentsDataSource>() {
      @Override
      protected PaymentsDataSource doInBackground(List<NameValuePair>... p) {
        return ApiClient.getInstance(context).fetchPayments(p[0]);
      }

      @Override
      protected void onPostExecute(PaymentsDataSource result) {
        dismissProgress();
        // An "ok" answer with at least one way adds the picker, an "ok" answer without any
        // disables pay, and any other code shows the message mapped from errcode.
        if (result.code.equals("ok") && result.paymentList != null && result.paymentList.listPayment.size() > 0) {
          paymentList = result.paymentList;
          paymentContainer.addView(new PaymentItemView(context, paymentList, ConfirmOrderActivity.this));
        } else if (result.code.equals("ok")) {
          payButton.setEnabled(false);
        } else {
          ErrorMessages err = new ErrorMessages();
          AppUtils.showMessageFor(context, err.getMessage(result.errcode), Toast.LENGTH_SHORT);
        }
      }
    }.execute(params);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 2: an address from ConsigneeList, 3: an express from ExpresesActivirty; the rest are the
    // payment screens' answers, as in ConfirmPayOrderAty.
    switch (resultCode) {
      case 2:
        selectedAddress = (Consignee) data.getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE");
        // A new address needs the express chosen again.
        express = null;
        // Calling showExpress after clearing express sets freight back to 0, so the total matches
        // the new state.
        showAddress();
        showExpress();
        // The progress stays up until ResetAddressTask ends, and the server learns of the new
        // address through address_id.
        showProgress("正在切换收货人，请稍后...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("order", order.orderid));
        params.add(new BasicNameValuePair("address_id", selectedAddress.id));
        new ResetAddressTask(this).execute(params);
        break;
      case 3:
        // A new express changes freight and so the total; unlike an address, it is not sent until
        // submitOrder.
        express = (Express) data.getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_EXPRESS");
        showExpress();
        break;
      default:
        // Any other code goes through ConfirmPayOrderAty's check, which also shows failure or
        // cancel messages.
        if (ConfirmPayOrderAty.payScreenPaid(context, resultCode, data)) {
          onPaySuccess();
        }
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.confirm_order);
    showTitleFromResource(R.string.mine_confirm_order);

    // The extras must be read before initViews, which reads order and deal at once; loadPayments
    // comes last because it needs loadingDialog and paymentContainer from initViews.
    order = (Order) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
    deal = (Deal) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL");
    // AppUtils.openConfirmOrder passes the chosen attributes under TYPE.
    attrs = (ArrayList<PhysicalAttrSub>) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.TYPE");
    initViews();

    wxApi.registerApp("YOUR_WX_APP_ID");
    loadPayments();
  }
}
