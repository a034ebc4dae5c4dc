/*
 * Paged list of the user's lotteries: load builds the page request and hands it to
 * PrizeListLoadTask, starting with page 1 in onCreate. The scroll listener asks for the next page
 * when the end of the list is visible, while the loading flag keeps requests from overlapping.
 * Tapping the empty view reloads page 1 with refreshing set, and these flags decide whether the
 * full-screen loading view appears.
 */
package net.teldemex.groupbuy;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.service.adapter.PrizeAdapter;
import net.teldemex.tg.service.model.Prize;
import net.teldemex.tg.service.model.PrizeList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The lotteries the user has joined, page by page (PrizeListLoadTask); an item opens its result.
 */
public class PrizeListActivity extends BaseActivity {

	/**
	 * Null is read as no page loaded yet by showLoading and the scroll listener.
	 */
	PrizeList prizeList;
	/**
	 * True while the first page is loaded again (a tap on the empty view), so PrizeListLoadTask
	 * replaces the list instead of appending to it.
	 */
	boolean refreshing = false;
	PrizeAdapter adapter;
	View emptyView;

	private View loadingView;
	private boolean loading = false;

	void showLoading() {
		loading = true;
		emptyView.setVisibility(View.GONE);
		// The full-screen loading view shows only for the first load or a refresh; later pages
		// load behind the list's footer.
		if (prizeList == null || refreshing) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	void hideLoading() {
		loading = false;
		// Clearing refreshing here means one refresh covers exactly one load.
		refreshing = false;
		loadingView.setVisibility(View.GONE);
	}

	private void load(int page) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", "" + page));
		new PrizeListLoadTask(this, this).execute(params);
	}

	private void initViews() {
		emptyView = findViewById(R.id.empty);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshing = true;
				load(1);
			}
		});
		loadingView = findViewById(R.id.data_load);
		ListView listView = (ListView) findViewById(R.id.prize_list);

		adapter = new PrizeAdapter(this, new PrizeList());
		// Read once at creation, so toggling the setting takes effect the next time this screen is
		// opened.
		adapter.setHideImages(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"net.teldemex.tg.intent.setting.SETTING_3G_NO_PIC", false));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Prize prize = adapter.getPrize(position);
				// The loading footer has no prize.
				if (prize != null) {
					Intent intent = new Intent(PrizeListActivity.this, LotteryResult.class);
					intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_PRIZE_RESULT", prize);
					startActivity(intent);
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// The next page is asked for once the footer comes into view.
				if (!loading && prizeList != null && prizeList.pagenow < prizeList.pageall
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					// Example: pagenow 2 of pageall 5, items 8 to 11 visible out of 12, so 8 + 4
					// >= 12 and page 3 is requested; at pagenow 5 nothing more is asked.
					load(prizeList.pagenow + 1);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.prize_list);
		showTitleFromResource(R.string.mine_prizes);
		initViews();
		load(1);
	}
}
