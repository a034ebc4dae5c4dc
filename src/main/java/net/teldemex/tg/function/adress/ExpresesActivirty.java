/*
 * Screen for choosing a delivery express for an order. initViews wires the list to an
 * ExpressAdapter over an empty Expreses list, reads the order id from the intent and starts
 * LoadExpressTask with that id as the order field. Item clicks go to ExpressItemClickListener and
 * the confirm button to ExpressConfirmClickListener. currentExpress is read from the intent before
 * initViews runs.
 */
package net.teldemex.tg.function.adress;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.service.model.Expreses;
import net.teldemex.tg.service.model.Express;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择快递页面
 */
public class ExpresesActivirty extends BaseActivity {
	private ListView listView;
	private Button useExpressButton;
	LinearLayout loadingLayout;
	TextView emptyView;
	ExpressAdapter adapter;
	Expreses expreses;
	Express currentExpress;
	Express selectedExpress;
	private String orderId;

	private void initViews() {
		loadingLayout = (LinearLayout) findViewById(R.id.data_load);
		loadingLayout.setVisibility(View.VISIBLE);
		emptyView = (TextView) findViewById(R.id.empty);
		listView = (ListView) findViewById(R.id.list);

		useExpressButton = (Button) findViewById(R.id.use_express);
		useExpressButton.setOnClickListener(new ExpressConfirmClickListener(this));

		// Created before the task starts, so the adapter has a list object from the start.
		expreses = new Expreses();
		adapter = new ExpressAdapter(this, expreses.listExpress);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ExpressItemClickListener(this));
		// A missing extra yields null, and that null is still sent as the order value.
		orderId = getIntent().getStringExtra("net.teldemex.tg.intent.extra.ORDER");

		// 网络获取快递列表
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("order", orderId));

		new LoadExpressTask(this, this).execute(new List[] { data });

	}

	/**
	 * Stops after the first marked express; when a single express is marked, this clears the whole
	 * list.
	 */
	final void clearSelection() {
		for (int i = 0; i < adapter.getCount(); i++) {
			Express data = adapter.getExpress(i);
			if (data.isSelect == true) {
				data.isSelect = false;
				break;
			}
		}
	}

	@Override
	protected void onButtonClicked(int type) {
		switch (type) {
		case 4:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.layout_express_operat);
		super.showTitleFromResource(R.string.select_express);

		// Read before initViews, so it is already set when the list and its listeners are created.
		currentExpress = (Express) getIntent().getSerializableExtra(
				"net.teldemex.tg.intent.extra.EXTRA_EXPRESS");

		initViews();
	}
}
