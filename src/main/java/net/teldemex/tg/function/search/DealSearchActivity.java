/*
 * Lets the user type a keyword or pick a recent one, and opens the search results for it. The
 * history lives in memory, is read from one preference at creation, and is written back and
 * redrawn through saveHistory after each change. search trims the keyword, moves it to the front
 * without duplicates and caps the list at MAX_HISTORY before opening the results.
 */
package net.teldemex.tg.function.search;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.ArrayList;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.adapter.SearchHistoryAdapter;

/**
 * 团购搜索：关键字输入框和搜索历史。搜索打开结果列表。
 */
public class DealSearchActivity extends BaseActivity {

	/**
	 * The keywords are kept newest first in one preference, one per line.
	 */
	private static final String KEY_HISTORY = "net.teldemex.tg.intent.setting.SEARCH_HISTORY";

	/**
	 * Keywords beyond this count are dropped from the end, oldest first.
	 */
	private static final int MAX_HISTORY = 10;

	EditText keywordInput;

	ListView historyList;

	SearchHistoryAdapter historyAdapter;

	/**
	 * Shared with SearchHistoryAdapter; changes reach the preference and the list only through
	 * saveHistory and showHistory.
	 */
	ArrayList<String> history = new ArrayList<String>();

	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.find_deal_search);
		showTitleFromResource(R.string.find_search_title);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String saved = prefs.getString(KEY_HISTORY, "");
		// Splitting an empty string yields one empty element, so the check stops a blank keyword
		// from entering the history.
		if (!TextUtils.isEmpty(saved)) {
			for (String s : saved.split("\n")) {
				history.add(s);
			}
		}

		keywordInput = (EditText) findViewById(R.id.search_keyword);
		keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both the keyboard's search action and an Enter key event start a search, and
				// returning true consumes the event.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					search(keywordInput.getText().toString());
					return true;
				}
				return false;
			}
		});
		findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(keywordInput.getText().toString());
			}
		});

		historyList = (ListView) findViewById(R.id.search_history_list);
		historyAdapter = new SearchHistoryAdapter(this, history);
		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row after the last keyword is the "clear history" footer.
				if (position < history.size()) {
					String keyword = history.get(position);
					keywordInput.setText(keyword);
					search(keyword);
				} else {
					// Clears the history in memory and in the preference, and hides the list.
					history.clear();
					saveHistory();
				}
			}
		});
		showHistory();
	}

	final void search(String keyword) {
		// Input of only spaces becomes empty and shows a message instead of searching.
		keyword = keyword.trim();
		if (keyword.length() < 1) {
			AppUtils.showMessageFor(this, R.string.find_search_empty, Toast.LENGTH_SHORT);
			return;
		}
		// Removes an earlier copy so each keyword appears once, at the front. Example: [a, b, c]
		// and a search for b gives [b, a, c].
		history.remove(keyword);
		history.add(0, keyword);
		while (history.size() > MAX_HISTORY) {
			history.remove(history.size() - 1);
		}
		saveHistory();
		AppUtils.openSearchList(this, keyword);
	}

	private void saveHistory() {
		// commit writes the preference synchronously before the results screen opens.
		prefs.edit().putString(KEY_HISTORY, TextUtils.join("\n", history)).commit();
		showHistory();
	}

	private void showHistory() {
		historyAdapter.notifyDataSetChanged();
		// Hides the whole list, footer included, when there is no history.
		historyList.setVisibility(history.size() > 0 ? View.VISIBLE : View.GONE);
	}
}
