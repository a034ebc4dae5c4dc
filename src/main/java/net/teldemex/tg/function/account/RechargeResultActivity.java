/*
 * Shows the outcome of a recharge. It reads the RechargeOrder and a stream string from the
 * starting intent and shows the order amount. It then starts PayResultTask with the order id and
 * the stream as request pairs. The back view only finishes the activity.
 */
package net.teldemex.tg.function.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.model.RechargeOrder;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RechargeResultActivity extends BaseActivity {

	private RechargeOrder order;
	TextView label;
	View container;
	ImageView icon;
	private String stream = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.recharge_result_activity);
		showTitleOnly(R.string.recharge_result);

		// The order extra is required: its money and orderid are read right after this.
		order = (RechargeOrder) getIntent().getSerializableExtra(
				"net.teldemex.tg.intent.extra.ORDER");
		stream = getIntent().getStringExtra("net.teldemex.tg.intent.extra.ARG1");

		label = (TextView) findViewById(R.id.label);
		container = findViewById(R.id.container);
		icon = (ImageView) findViewById(R.id.icon);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((TextView) findViewById(R.id.price))
				.setText(AppUtils.trimTrailingZeros(order.money) + "元");

		// The amount is shown with trailing zeros trimmed before the result is requested; the task
		// receives this activity and a single list of pairs.
		PayResultTask payResultTask = new PayResultTask(this);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("order", order.orderid));
		params.add(new BasicNameValuePair("stream", stream));
		payResultTask.execute(new List[] { params });
	}
}
