/*
 * Shows a list of rebates for the user given by the uid extra, under a header with a masked phone
 * number and a role. onCreate reads the uid, phone and role extras before initViews, which builds
 * the header and an empty adapter and then requests the first page. Each request goes through
 * fetchRebates, which puts perpage=3 ahead of the given parameters and runs RebateDetailLoadTask.
 * Further pages come from loadNextPage.
 */
package net.teldemex.tg.function.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.service.model.Rebates;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RebateDetailActivity extends BaseActivity {


	private ListView listView;
	private TextView phoneView;
	private TextView roleView;
	Rebates rebates;
	RebateDetailAdapter adapter;
	private String uid, phone, role;
	private List<NameValuePair> params2;
	private void initViews() {

		listView = (ListView) findViewById(R.id.list);
		LinearLayout frendLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.rebate_detail_head, null);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(cn.sharesdk.framework.utils.R.getScreenWidth(this), AbsListView.LayoutParams.MATCH_PARENT);
		frendLayout.setLayoutParams(params);
		listView.addHeaderView(frendLayout);
		listView.setOnScrollListener(new RebateDetailScrollListener(this));

		phoneView = (TextView) frendLayout.findViewById(R.id.invite_friend_phone);
		// Numbers longer than 10 characters keep their first 7 characters followed by four
		// asterisks, so 11 digits show as 7 digits plus ****. Shorter or missing numbers show an
		// error text.
		if (phone != null && phone.length() > 10){
			String prefex = phone.substring(0, 7);
			phoneView.setText(prefex+ "****");
		}
		else
			phoneView.setText("号码有误");
		roleView = (TextView) frendLayout.findViewById(R.id.invite_friend_role);
		roleView.setText(role);

		rebates = new Rebates();
		adapter = new RebateDetailAdapter(this, rebates);
		listView.setAdapter(adapter);

		// Kept so every later page repeats the who=uid parameter.
		params2 = new ArrayList<NameValuePair>();
		params2.add(new BasicNameValuePair("who", uid));
		fetchRebates(params2);
	}

	boolean canLoad = true;
	public void loadNextPage(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.addAll(params2);
		// Example: with pagenow 2, the request asks for page 3.
		params.add(new BasicNameValuePair("page", rebates.pagenow +1 +""));
		fetchRebates(params);
	}

	@Override
	protected void onButtonClicked(int buttonId) {
		switch (buttonId){
			case 4:
				finish();
				break;
		}
	}
	public void fetchRebates(List<NameValuePair> params){
		// canLoad gates every request; it starts true.
		if (canLoad){
			List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
			requestParams.add(new BasicNameValuePair("perpage", "3"));
			if (params != null)
				requestParams.addAll(params);
			RebateDetailLoadTask task = new RebateDetailLoadTask(this, this);
			task.execute(new List[] { requestParams });
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.rebate_detail_activity);
		super.showTitleFromResource(R.string.rebate_datail);
		uid = getIntent().getStringExtra("net.teldemex.tg.intent.extra.EXTRA_UID");
		phone = getIntent().getStringExtra("net.teldemex.tg.intent.extra.EXTRA_PHONE");
		role = getIntent().getStringExtra("net.teldemex.tg.intent.extra.EXTRA_ROLE");
		initViews();
	}
}
