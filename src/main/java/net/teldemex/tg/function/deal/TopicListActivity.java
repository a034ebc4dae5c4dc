/*
 * Shows a paged list of deals for one topic, whose id and title arrive as intent extras. onCreate
 * sets up the layout, the click handler and the adapter, then starts the first load. Every load
 * prefixes the request with the topic id and hands it to LoadTopicListTask, and scrolling to the
 * last row asks for the next page. Tapping a row opens that deal's detail screen, and a network
 * error puts an empty list in the adapter.
 */
package net.teldemex.tg.function.deal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.base.BaseListActivity;
import net.teldemex.tg.service.adapter.DealDetailAdapter;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.DealList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TopicListActivity extends BaseListActivity {
	Context context = this;
	DealList dealList = new DealList();
	DealDetailAdapter dealLoader;

	private String topicId;

	@Override
	protected void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// No paging until a page has set perpage and the list holds more rows than one page; e.g.
		// with perpage 10 and 10 rows it returns here.
		if (dealList == null || dealList.perpage == 0 || totalItemCount <= dealList.perpage) {
			return;
		}

		int lastNum = (firstVisibleItem + visibleItemCount);
		// Fires only when the last visible row is the last row, and requests pagenow + 1, e.g.
		// page 3 after page 2 has loaded.
		if (totalItemCount - lastNum == 0) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("page", (dealList.pagenow + 1) + ""));
			load(false, params);
		}

	}

	@Override
	protected void loadData(List<NameValuePair> params) {
		if (topicId != null) {
			List<NameValuePair> idParams = new ArrayList<NameValuePair>();
			idParams.add(new BasicNameValuePair("id", topicId));
			// The id comes first, followed by any paging parameters from the caller.
			if (params != null) idParams.addAll(params);
			new LoadTopicListTask(this).execute(idParams);
		} else {
			// Without a topic id no request is made, and a message asks the user to check the
			// topic later.
			AppUtils.showMessage(context, "专题异常，请稍后查看");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentLayout(R.layout.deal_list);
		String title = getIntent().getStringExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE");
		showTitleText(title == null ? "专题" : title);
		topicId = getIntent().getStringExtra("net.teldemex.tg.intent.extra.DID");
		findViewById(R.id.toolbar).setVisibility(View.GONE);
		setPullListView(findViewById(R.id.deal_list));
		// The base onCreate runs only after the content layout and the pull list view are
		// supplied, and pullListView is used only after it.
		super.onCreate(savedInstanceState);

		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position,
					long id) {
				// Positions are offset by one, so position 1 opens listDeal[0].
				if (position <= dealList.listDeal.size()) {
					Deal deal = dealList.listDeal.get(position - 1);
					AppUtils.openDealDetail(context, deal, deal.id);
				}
			}
		});
		dealLoader = new DealDetailAdapter(context, dealList);
		setAdapter(dealLoader);

		load(true, null);
	}

	@Override
	protected void onNetworkError() {
		dealLoader.setDealList(new DealList());
	}
}
