/*
 * Shows the deals that match a search keyword by reusing DealActivity's deal list and filters. The
 * keyword is added as a request parameter, and the title and empty notice are replaced.
 */
package net.teldemex.tg.function.search;

import android.os.Bundle;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.groupbuy.DealActivity;

import org.apache.http.message.BasicNameValuePair;

/**
 * 搜索结果：关键字匹配的团购，走团购列表接口。关键字作为附加参数随每一页请求发送，
 * 分类、区域和排序筛选与团购列表相同。
 */
public class SearchListTabActivity extends DealActivity {

	/**
	 * The keyword from the intent, used both as the request parameter and as the title.
	 */
	String searchName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		searchName = getIntent().getStringExtra("net.teldemex.tg.intent.extra.EXTRA_SEARCH_NAME");
		// params must hold the keyword before DealActivity.onCreate loads the first page.
		params.add(new BasicNameValuePair("keyword", searchName));
		super.onCreate(savedInstanceState);
		// The title and notice are set after super.onCreate, once the layout exists.
		showTitleText(searchName);
		((TextView) findViewById(R.id.notice)).setText(getString(R.string.find_search_no_result));
	}
}
