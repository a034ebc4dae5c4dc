/*
 * Shows one order fetched from the server and offers the actions its state allows. onCreate keeps
 * only the order id and calls loadOrder, which fetches the detail off the main thread and hands it
 * to showOrder. showOrder fills the fields and decides which buttons appear. The pay and evaluate
 * screens are started for a result, and onResultOk reloads the order with the same id so the
 * buttons follow the new state; the cancel button asks first and then runs CancelOrderTask.
 */
package net.teldemex.tg.function.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.function.evaluation.CommentActivity;
import net.teldemex.tg.service.datasource.OrderDataSource;
import net.teldemex.tg.service.model.Order;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One order, loaded by the id in the ORDER extra: its product (detail and description pages),
 * state, delivery and yungou numbers; an unpaid order can be paid (ConfirmPayOrderAty) or
 * cancelled (CancelOrderTask), a paid one evaluated (CommentActivity) and its coupons shown.
 * A change answers RESULT_OK.
 */
public class OrderDetailActivity extends BaseActivity {
  Context context = this;
  /**
   * Null until the first load succeeds; every button handler reads it, so the actions only make
   * sense once showOrder has run.
   */
  Order orderDetail;
  /**
   * The cancel button; CancelOrderTask hides it once the order is cancelled.
   */
  Button actionButton;
  AlertDialog confirmDialog;

  /**
   * The id from the intent, kept apart from orderDetail so every reload asks for the same order.
   */
  private String orderId;

  /**
   * Checks run in this order: cancelled ("3") and closed ("4") win over payment. Then an unpaid
   * order is pending whatever its status, and only after that do paid statuses 1 and 2 apply, with
   * any other paid status reading as paid. Example: status "1" with pay "0" shows "待付款", and with
   * pay "1" shows "已消费".
   */
  static String statusText(Order order) {
    if ("3".equals(order.status)) {
      return "已取消";
    } else if ("4".equals(order.status)) {
      return "交易关闭";
    } else if (!"1".equals(order.pay)) {
      return "待付款";
    } else if ("1".equals(order.status)) {
      return "已消费";
    } else if ("2".equals(order.status)) {
      return "已完成";
    }
    return "已付款";
  }

  /**
   * buytime is in seconds; a missing or bad value shows nothing.
   */
  static String formatTime(String seconds) {
    // The seconds are turned into milliseconds first; Long.parseLong throws NumberFormatException
    // for null as well as for text that is not a number.
    try {
      return AppUtils.formatDateDash(Long.parseLong(seconds) * 1000L);
    } catch (NumberFormatException e) {
      return "";
    }
  }

  void showProgress(String msg) {
    showProgressDialog(msg);
  }

  void dismissProgress() {
    hideProgress();
  }

  private void initViews() {
    findViewById(R.id.product_layout).setOnClickListener(new OpenProductListener(this));
    findViewById(R.id.product_about).setOnClickListener(new ProductActionListener(this));
    actionButton = (Button) findViewById(R.id.cancel_order);
    actionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        confirmDialog.show();
      }
    });
    // Confirming sends the order id to CancelOrderTask; the dialog is built once here and reused
    // by every tap on the cancel button.
    confirmDialog = new AlertDialog.Builder(this).setMessage("确定要取消这个订单吗?")
        .setPositiveButton(R.string.mine_ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("order", orderDetail.orderid));
            new CancelOrderTask(OrderDetailActivity.this).execute(params);
          }
        }).setNegativeButton(R.string.mine_cancel, null).create();
    findViewById(R.id.pay_order).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Pay and evaluate both use request code 0 and pass the whole loaded Order, not just its
        // id.
        Intent intent = new Intent(context, ConfirmPayOrderAty.class);
        intent.putExtra("net.teldemex.tg.intent.extra.ORDER", orderDetail);
        startActivityForResult(intent, 0);
      }
    });
    findViewById(R.id.comment_order).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("net.teldemex.tg.intent.extra.ORDER", orderDetail);
        startActivityForResult(intent, 0);
      }
    });
    findViewById(R.id.view_coupons).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppUtils.openCouponList(context);
      }
    });
  }

  private void setText(int id, String text) {
    ((TextView) findViewById(id)).setText(text);
  }

  private void showOrder() {
    Order o = orderDetail;
    setText(R.id.product_name, o.product != null ? o.product.name : "");
    setText(R.id.order_id, o.orderid);
    setText(R.id.order_status, statusText(o));
    setText(R.id.order_time, formatTime(o.buytime));
    setText(R.id.order_num, o.productnum);
    setText(R.id.order_price, AppUtils.trimTrailingZeros(o.totalprice) + "元");
    setText(R.id.order_paymoney, AppUtils.trimTrailingZeros(o.paymoney) + "元");
    // The delivery and yungou rows are only made visible when their data is present.
    if (o.consignee != null) {
      setText(R.id.order_consignee, o.consignee.name + " " + AppUtils.maskMiddle(o.consignee.phone) + " "
          + o.consignee.region + " " + o.consignee.address);
      setText(R.id.order_express, o.expressname);
      findViewById(R.id.delivery_layout).setVisibility(View.VISIBLE);
    }
    if (o.yungou_numbers != null && !o.yungou_numbers.equals("0")) {
      setText(R.id.order_yungou, o.yungou_numbers);
      findViewById(R.id.yungou_layout).setVisibility(View.VISIBLE);
    }

    // open and unpaid shows pay and cancel; open and paid shows coupons and, until evaluated,
    // evaluate; a cancelled or closed order shows none. Each of these buttons is set both ways, so
    // a reload after a change hides what no longer applies.
    boolean open = !"3".equals(o.status) && !"4".equals(o.status);
    boolean paid = "1".equals(o.pay);
    findViewById(R.id.pay_order).setVisibility(open && !paid ? View.VISIBLE : View.GONE);
    actionButton.setVisibility(open && !paid ? View.VISIBLE : View.GONE);
    // comment turns "1" once the order has been evaluated.
    findViewById(R.id.comment_order).setVisibility(open && paid && !"1".equals(o.comment) ? View.VISIBLE : View.GONE);
    findViewById(R.id.view_coupons).setVisibility(open && paid ? View.VISIBLE : View.GONE);
    // The whole content block is made visible only after a successful load.
    findViewById(R.id.order_content).setVisibility(View.VISIBLE);
  }

  /**
   * Reads orderId rather than orderDetail, so it serves the first load and later reloads alike.
   */
  private void loadOrder() {
    showProgress("正在加载订单...");
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("order", orderId));
    new AsyncTask<List<NameValuePair>, Void, OrderDataSource>() {
      @Override
      protected OrderDataSource doInBackground(List<NameValuePair>... p) {
        return ApiClient.getInstance(context).fetchOrderDetail(p[0]);
      }

      @Override
      protected void onPostExecute(OrderDataSource result) {
        dismissProgress();
        // On failure, the old orderDetail and its views stay as they were, and the errcode is
        // shown as a message.
        if (result.code.equals("ok") && result.order != null) {
          orderDetail = result.order;
          showOrder();
        } else {
          ErrorMessages err = new ErrorMessages();
          AppUtils.showMessageFor(context, err.getMessage(result.errcode), Toast.LENGTH_SHORT);
        }
      }
    }.execute(params);
  }

  /**
   * Paid or evaluated: the order is loaded again and the change passed on.
   */
  @Override
  protected void onResultOk() {
    // The result is set before the reload, so the caller hears of the change even if the reload
    // fails.
    setResult(RESULT_OK, getIntent());
    loadOrder();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.order_detail);
    showTitleFromResource(R.string.mine_order_detail);

    // Here ORDER carries the order id as a string, while the pay and evaluate screens are given
    // the Order object under the same key.
    orderId = getIntent().getStringExtra("net.teldemex.tg.intent.extra.ORDER");
    initViews();
    loadOrder();
  }
}
