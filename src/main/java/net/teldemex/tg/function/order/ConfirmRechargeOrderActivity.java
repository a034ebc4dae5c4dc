/*
 * Lets the user pay a recharge order with one way picked from the server's list. onCreate shows
 * the order id and amount and starts LoadRechargePaymentsTask. showPaymentOptions places the
 * picker, whose choice reaches onPaymentSelected, and the pay button sends the order and
 * payment_id through submitOrder. alipayHandler turns a paid answer into the result screen.
 */
package net.teldemex.tg.function.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.OnPaymentSelectedListener;
import net.teldemex.tg.common.views.PaymentItemView;
import net.teldemex.tg.function.account.RechargeResultActivity;
import net.teldemex.tg.payment.PayResult;
import net.teldemex.tg.service.model.Payment;
import net.teldemex.tg.service.model.PaymentList;
import net.teldemex.tg.service.model.RechargeOrder;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Pays a recharge order (ORDER extra, a RechargeOrder): LoadRechargePaymentsTask lists the ways,
 * SubmitRechargeOrderTask puts the order and pays it. A paid recharge opens RechargeResultActivity
 * with the raw gateway answer and answers 5, which closes the recharge screen too.
 */
public class ConfirmRechargeOrderActivity extends BaseActivity implements OnPaymentSelectedListener {
  Context context = this;
  RechargeOrder order;
  PaymentList paymentList;
  String paymentCode;

  /**
   * Set together with paymentCode in onPaymentSelected and sent as payment_id.
   */
  private String paymentId;
  private LinearLayout paymentContainer;

  /**
   * Alipay answers with its raw result string; status 9000 is paid.
   */
  Handler alipayHandler = new Handler() {
    public void handleMessage(Message msg) {
      // A message without a result string is ignored. A paid one passes the raw string on as ARG1
      // and closes this screen. Otherwise the memo is shown and the user can choose again.
      if (msg.obj != null) {
        PayResult payResult = new PayResult((String) msg.obj);
        if (payResult.getResultStatus().equals("9000")) {
          Intent intent = new Intent(context, RechargeResultActivity.class);
          intent.putExtra("net.teldemex.tg.intent.extra.ORDER", order);
          intent.putExtra("net.teldemex.tg.intent.extra.ARG1", (String) msg.obj);
          startActivity(intent);
          setResult(5);
          finish();
        } else {
          AppUtils.showMessageFor(context, payResult.getMemo(), Toast.LENGTH_SHORT);
        }
      }
    }
  };

  /**
   * Thin wrappers over BaseActivity's progress dialog.
   */
  void showProgress(String msg) {
    showProgressDialog(msg);
  }

  void dismissProgress() {
    hideProgress();
  }

  void showPaymentOptions() {
    // Clearing first means a second call replaces the picker instead of stacking another one.
    paymentContainer.removeAllViews();
    paymentContainer.addView(new PaymentItemView(context, paymentList, this));
  }

  @Override
  public void onPaymentSelected(Payment selected) {
    paymentCode = selected.code;
    paymentId = selected.id;
  }

  private void submitOrder() {
    showProgress("正在提交订单...");
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("order", order.orderid));
    params.add(new BasicNameValuePair("payment_id", paymentId));
    new SubmitRechargeOrderTask(this).execute(params);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.confirm_recharge_order);
    showTitleFromResource(R.string.mine_recharge);

    order = (RechargeOrder) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
    ((TextView) findViewById(R.id.order_id)).setText(order.orderid);
    ((TextView) findViewById(R.id.pay_money)).setText(AppUtils.trimTrailingZeros(order.money) + "元");
    paymentContainer = (LinearLayout) findViewById(R.id.payment_list);
    ((Button) findViewById(R.id.pay)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Without a chosen way, a tap does nothing and shows no message.
        if (paymentCode != null) {
          submitOrder();
        }
      }
    });

    new LoadRechargePaymentsTask(this).execute();
  }
}
