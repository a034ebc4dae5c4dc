/*
 * Shows the user's yungou orders in a pull list, loading the first page on create and the next
 * page when the list is scrolled to the bottom. Each load runs a LoadYungouListTask, which
 * replaces or extends yungouList and passes it to adapter3. Tapping a row opens
 * YungouResultActivity with that order as a serializable extra.
 */
package net.teldemex.tg.function.yungou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.views.base.BaseListActivity;
import net.teldemex.tg.service.adapter.YungouAdapter;
import net.teldemex.tg.service.model.Yungou;
import net.teldemex.tg.service.model.YungouList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的云购订单列表
 */
public class MyYungouActivity extends BaseListActivity {
	Context context = this;
	YungouList yungouList;
	YungouAdapter adapter3;

	public MyYungouActivity() {
		// Starts with an empty list so the adapter and the scroll checks have a list before the
		// first load completes.
		yungouList = new YungouList();
	}

	@Override
	protected void onListScroll(int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Loads more only when a page size is known, more items than one page are shown, and the
		// last item is visible. For example, with perpage 10, first 15, visible 5 and total 20,
		// 20-(15+5)=0, so page pagenow+1 is requested.
		if (yungouList == null
				|| yungouList.perpage == 0
				|| totalItemCount <= yungouList.perpage
				|| totalItemCount - (firstVisibleItem + visibleItemCount) != 0)
			return;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", ""+(yungouList.pagenow+1)));
		load(false, params);
	}

	@Override
	protected void loadData(List<NameValuePair> params) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Copies into a fresh list so a null argument is sent as an empty list.
		if (params != null) {
			nvps.addAll(params);
		}
		new LoadYungouListTask(this).execute(nvps);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentLayout(R.layout.order_list);
		showTitleFromResource(R.string.my_yungou);
		setPullListView(findViewById(R.id.order_list));

		super.onCreate(savedInstanceState);

		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				if (position>yungouList.listYungou.size())return;

				// List positions are one ahead of list indexes, so position 1 maps to the first
				// order.
				Yungou yungou =yungouList.listYungou.get(position-1);

				Intent intent = new Intent(MyYungouActivity.this, YungouResultActivity.class);
				intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_PRIZE_RESULT", yungou);

				startActivity(intent);
			}
		});

		setNoticeText("暂无云购单");

		adapter3 = new YungouAdapter(context, yungouList);
		setAdapter(adapter3);

		load(true, null);

	}

	@Override
	protected void onNetworkError() {
		// Only the adapter gets the empty list; yungouList keeps its contents.
		adapter3.setYungouList(new YungouList());
		
	}
}
