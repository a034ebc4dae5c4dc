/*
 * Payment confirmation screen: it takes the order and deal from the intent extras, shows their
 * name and id, and starts OrderQueryTask with the order id under a progress dialog. Two buttons
 * leave the screen, one of them through the order detail.
 */
package net.teldemex.groupbuy;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.Order;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shown after a payment screen reported the order paid (TYPE tells which way, ARG1 carries the
 * raw gateway answer). It asks the server with OrderQueryTask until the order shows a payment time.
 */
public class PayResultActivity extends BaseActivity {

	TextView resultText;
	Deal product;
	Order order;
	/**
	 * OrderQueryTask counts its polls here.
	 */
	int queryCount = 0;
	/**
	 * Created while the activity is constructed on the main thread, so anything posted to it runs
	 * on the UI thread.
	 */
	Handler handler = new Handler();

	private void initViews() {
		resultText = (TextView) findViewById(R.id.result_text);
		((TextView) findViewById(R.id.deal_name)).setText(product.name);
		((TextView) findViewById(R.id.order_id)).setText(order.orderid);
		// Any yungou value other than null or "0" makes the yungou section visible.
		if (product.yungou != null && !product.yungou.equals("0")) {
			findViewById(R.id.yungou_layout).setVisibility(View.VISIBLE);
		}

		findViewById(R.id.view_order).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openOrderDetail(PayResultActivity.this, order, false);
				// Finishing after opening the detail keeps this screen out of the back stack.
				finish();
			}
		});
		findViewById(R.id.go_on).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.pay_result);
		showTitleFromResource(R.string.mine_pay_result);

		// Both extras must be present: initViews and the query below dereference order and product
		// without null checks.
		order = (Order) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
		product = (Deal) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL");
		initViews();

		resultText.setText("支付完成,正在确认订单...");
		showProgressDialog("正在查询支付结果...");
		// The query posts a single field, order, holding the order id.
		List<NameValuePair> postDatas = new ArrayList<NameValuePair>();
		postDatas.add(new BasicNameValuePair("order", order.orderid));
		new OrderQueryTask(this).execute(postDatas);
	}
}
