package net.teldemex.tg.function.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huituan.www.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.OnPaymentSelectedListener;
import net.teldemex.tg.common.views.PaymentItemView;
import net.teldemex.tg.payment.PayResult;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.Payment;
import net.teldemex.tg.service.model.PaymentList;
import net.teldemex.tg.service.model.Seller;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Pays an order that already exists (ORDER extra; EXTRA_SELLER when a seller is paid directly):
 * LoadPaymentsTask lists the ways, SubmitPayOrderTask puts the order and hands it to the chosen
 * gateway or the wallet. A paid order opens PayResultActivity and answers RESULT_OK.
 */
public class ConfirmPayOrderAty extends BaseActivity implements OnPaymentSelectedListener {
  Context context = this;
  Order order;
  PaymentList paymentList;
  String paymentCode;
  String paymentId;
  /**
   * The Yeepay card kind; PaymentModeListener sets it before submitOrder.
   */
  String yeepaySite = "mobile_debit";
  Button payButton;
  View contentLayout;
  final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

  private Seller seller;
  private LinearLayout paymentContainer;
  private CheckBox walletBox;
  private String gatewayCode;
  private String gatewayId;
  private AlertDialog yeepayDialog;
  private WxPayResultReceiver wxPayReceiver;

  /**
   * Alipay answers with its raw result string; status 9000 is paid.
   */
  Handler alipayHandler = new Handler() {
    public void handleMessage(Message msg) {
      if (alipayPaid(context, msg)) {
        onPaySuccess();
      }
    }
  };

  /**
   * LianLian answers with a JSON string; ret_code 0000 or 2008 is paid.
   */
  Handler securePayHandler = new Handler() {
    public void handleMessage(Message msg) {
      if (securePayPaid(context, msg)) {
        onPaySuccess();
      }
    }
  };

  /** Alipay's answer; a failure shows its memo. */
  static boolean alipayPaid(Context context, Message msg) {
    // With no result object, this returns false without a message.
    if (msg.obj == null) {
      return false;
    }
    PayResult payResult = new PayResult((String) msg.obj);
    if (payResult.getResultStatus().equals("9000")) {
      return true;
    }
    AppUtils.showMessageFor(context, payResult.getMemo(), Toast.LENGTH_SHORT);
    return false;
  }

  /** LianLian's answer; a failure shows its message. */
  static boolean securePayPaid(Context context, Message msg) {
    // Any message other than 1 is ignored. A message of 1 must carry a JSON string.
    if (msg.what != 1) {
      return false;
    }
    JSONObject resp = AppUtils.parseJsonObject((String) msg.obj);
    String retCode = resp.optString("ret_code");
    if ("0000".equals(retCode) || "2008".equals(retCode)) {
      return true;
    }
    AppUtils.showMessageFor(context, resp.optString("ret_msg"), Toast.LENGTH_LONG);
    return false;
  }

  void showProgress(String msg) {
    // This uses BaseActivity's dialog, which the tasks close through hideProgress.
    showProgressDialog(msg);
  }

  void dismissProgress() {
    hideProgress();
  }

  void refreshOrderView() {
    ((TextView) findViewById(R.id.deal_name)).setText(getProduct().name);
    ((TextView) findViewById(R.id.order_id)).setText(order.orderid);
    ((TextView) findViewById(R.id.pay_money)).setText(AppUtils.trimTrailingZeros(order.paymoney) + "元");
  }

  void showPaymentOptions() {
    paymentContainer.removeAllViews();
    paymentContainer.addView(new PaymentItemView(context, paymentList, this));
  }

  /**
   * The wallet ("self", which LoadPaymentsTask takes out of the gateway list) is offered apart
   * from the gateways; ticking it pays from the balance, unticking it goes back to the gateway.
   */
  private void showWalletOption() {
    walletBox.setText(getString(R.string.mine_wallet_pay, AccountHelper.getInstance(context).money));
    walletBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
          // The gateway choice is kept so that unticking restores it. If none was chosen,
          // unticking sets paymentCode back to null and the pay button does nothing.
          gatewayCode = paymentCode;
          gatewayId = paymentId;
          paymentCode = "self";
          paymentId = "self";
        } else {
          paymentCode = gatewayCode;
          paymentId = gatewayId;
        }
      }
    });
  }

  @Override
  public void onPaymentSelected(Payment selected) {
    // The wallet must be unticked first. Its listener restores the old gateway, and the two lines
    // below then overwrite it with the new one. In the other order, the old gateway would win.
    walletBox.setChecked(false);
    paymentCode = selected.code;
    paymentId = selected.id;
  }

  void submitOrder() {
    showProgress("正在提交数据，请稍后...");
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("order", order.orderid));
    params.add(new BasicNameValuePair("payment_id", paymentId));
    new SubmitPayOrderTask(this).execute(params);
  }

  /**
   * The product shown here and on the result page; an order without one (a seller paid
   * directly) gets a stand-in named after the seller.
   */
  private Deal getProduct() {
    if (order.product != null) {
      return order.product;
    }
    Deal deal = new Deal();
    deal.name = seller != null ? seller.sellername : order.orderid;
    deal.yungou = "0";
    return deal;
  }

  void onPaySuccess() {
    AppUtils.openPayResult(context, order, getProduct(), 1, null);
    // The caller gets its own intent back with RESULT_OK.
    setResult(RESULT_OK, getIntent());
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (payScreenPaid(context, resultCode, data)) {
      onPaySuccess();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Result codes as the payment screens answer them: RESULT_OK with "pay_result" (UnionPay),
   * 4 paid and 5 failed (web payment pages), 1356 (AllinPay, a JSON "result"). A failure or a
   * cancel shows its message.
   */
  static boolean payScreenPaid(Context context, int resultCode, Intent data) {
    switch (resultCode) {
      case RESULT_OK:
        // data may be null, which counts as no answer: no message, not paid.
        String result = data != null ? data.getStringExtra("pay_result") : null;
        if ("success".equalsIgnoreCase(result)) {
          return true;
        } else if ("fail".equalsIgnoreCase(result)) {
          AppUtils.showMessageFor(context, "支付失败", Toast.LENGTH_LONG);
        } else if ("cancel".equalsIgnoreCase(result)) {
          AppUtils.showMessageFor(context, "用户中途取消操作", Toast.LENGTH_LONG);
        }
        return false;
      case 4:
        // Code 4 counts as paid with no further check.
        return true;
      case 5:
        AppUtils.showMessageFor(context, "支付失败,请选择其他支付方式", Toast.LENGTH_LONG);
        return false;
      case 1356:
        String allinResult = null;
        try {
          // A missing extra or bad JSON leaves allinResult null, which shows the failure message.
          allinResult = new JSONObject(data.getStringExtra("result")).getString("allinpay_pay_res");
        } catch (Exception e) {
          e.printStackTrace();
        }
        if ("allinpay_pay_success".equals(allinResult)) {
          return true;
        }
        AppUtils.showMessageFor(context, "支付失败", Toast.LENGTH_LONG);
        return false;
      // RESULT_CANCELED and any unknown code return false with no message.
      default:
        return false;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.confirm_pay_order);
    showTitleFromResource(R.string.mine_pay_order);

    order = (Order) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
    seller = (Seller) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER");

    contentLayout = findViewById(R.id.content_layout);
    paymentContainer = (LinearLayout) findViewById(R.id.payment_list);
    walletBox = (CheckBox) findViewById(R.id.wallet_pay);
    showWalletOption();
    yeepayDialog = new AlertDialog.Builder(this).setTitle("请选择银行卡类型")
        .setItems(new String[] { "易宝储蓄卡支付", "易宝信用卡支付" }, new PaymentModeListener(this)).create();
    payButton = (Button) findViewById(R.id.pay);
    payButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no payment chosen, the click is ignored without a message.
        if (paymentCode == null) {
          return;
        }
        if (paymentCode.equals("yeepay")) {
          yeepayDialog.show();
        } else {
          submitOrder();
        }
      }
    });

    wxApi.registerApp("YOUR_WX_APP_ID");
    wxPayReceiver = new WxPayResultReceiver(this);
    // The receiver is registered here and unregistered in onDestroy; the two calls must stay
    // paired.
    registerReceiver(wxPayReceiver, new IntentFilter("net.teldemex.tg.action.ACTION_WXPAY_RESULT"));

    new LoadPaymentsTask(this).execute();
  }

  @Override
  protected void onDestroy() {
    unregisterReceiver(wxPayReceiver);
    super.onDestroy();
  }
}
