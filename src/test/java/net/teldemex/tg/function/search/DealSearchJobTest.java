/*
 * Drives deal search as the deal list's search button opens it. Keywords are trimmed, refused when
 * blank, and stored as a history that survives reopening the page: newest first, each keyword
 * once, at most ten. The results page, built directly with a keyword, lists the matching deals of
 * the chosen city, shows an empty notice when nothing matches, and opens a deal's detail. Helpers
 * read history rows and result ids back from the adapters.
 */
package net.teldemex.tg.function.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.teldemex.groupbuy.DealActivity;
import net.teldemex.tg.function.deal.DealDetailActivity;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DealSearchJobTest extends AppTestBase {

    /** The search page as the deal list's search button opens it. */
    private static DealSearchActivity openSearch() {
        // Each call builds a fresh deal list and follows what its search button starts, so the
        // returned page reads the stored history anew.
        DealActivity deals = Robolectric.buildActivity(DealActivity.class).setup().get();
        deals.binding.searchButton.performClick();
        return follow(deals, DealSearchActivity.class);
    }

    /**
     * Returns the keyword the page hands to the result list, which shows how it was cleaned.
     */
    private static String search(DealSearchActivity page, String keyword) {
        ((TextView) page.findViewById(R.id.search_keyword)).setText(keyword);
        page.findViewById(R.id.search_button).performClick();
        return nextStarted(page, SearchListTabActivity.class).getStringExtra("net.teldemex.tg.intent.extra.EXTRA_SEARCH_NAME");
    }

    private static List<String> history(DealSearchActivity page) {
        ListView list = (ListView) page.findViewById(R.id.search_history_list);
        List<String> rows = new ArrayList<String>();
        // The adapter's last row is a footer, not a keyword, so it is skipped. With two keywords,
        // that footer sits at position 2.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.history)).getText().toString());
        }
        return rows;
    }

    /** The result list as the search page opens it. */
    private static SearchListTabActivity resultsPage(String keyword) {
        Intent intent = new Intent(app(), SearchListTabActivity.class);
        intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_SEARCH_NAME", keyword);
        final SearchListTabActivity list = Robolectric.buildActivity(SearchListTabActivity.class, intent).setup().get();
        // data_load is hidden once the result list has finished loading.
        waitFor(() -> list.findViewById(R.id.data_load).getVisibility() == View.GONE);
        return list;
    }

    private static List<String> results(String keyword) {
        SearchListTabActivity list = resultsPage(keyword);
        assertEquals(keyword, list.binding.titleView.getText().toString());
        List<String> ids = new ArrayList<String>();
        for (Object deal : listed(list, R.id.deal_list)) {
            ids.add(((Deal) deal).id);
        }
        return ids;
    }

    @Test
    public void keywordSearchKeepsHistoryAndOpensTheResults() {
        fetchToken();
        chooseCity("1", "北京");
        DealSearchActivity page = openSearch();
        assertEquals(View.GONE, page.findViewById(R.id.search_history_list).getVisibility());
        // The surrounding spaces are trimmed before the keyword is passed on.
        assertEquals("火锅", search(page, " 火锅 "));
        assertEquals("自助", search(page, "自助"));
        assertEquals(Arrays.asList("自助", "火锅"), history(page));

        // the history outlives the page; a row searches again and moves to the top
        page = openSearch();
        assertEquals(Arrays.asList("自助", "火锅"), history(page));
        ListView rows = (ListView) page.findViewById(R.id.search_history_list);
        // Position 1 is the older keyword. Clicking it searches again and moves it to the top.
        rows.performItemClick(null, 1, 1);
        assertEquals("火锅", nextStarted(page, SearchListTabActivity.class)
                .getStringExtra("net.teldemex.tg.intent.extra.EXTRA_SEARCH_NAME"));
        assertEquals(Arrays.asList("火锅", "自助"), history(page));

        // the footer row clears it, here and for later visits
        rows.performItemClick(null, 2, 2);
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(0, history(openSearch()).size());
    }

    @Test
    public void emptyKeywordIsRefused() {
        fetchToken();
        DealSearchActivity page = openSearch();
        ((TextView) page.findViewById(R.id.search_keyword)).setText("   ");
        page.findViewById(R.id.search_button).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(0, history(page).size());
    }

    @Test
    public void resultListShowsTheMatchingDealsOfTheCityAndOpensOne() {
        fetchToken();
        chooseCity("1", "北京");
        assertEquals(Arrays.asList("1001", "1002"), results("火锅"));
        assertEquals(Arrays.asList("2001"), results("红枣"));
        SearchListTabActivity none = resultsPage("洗车");
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty).getVisibility());
        assertEquals("没有找到相关的团购哦", ((TextView) none.findViewById(R.id.notice)).getText().toString());

        final SearchListTabActivity list = resultsPage("火锅");
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        // Position 2 yields 1002, the second result, so one row sits ahead of the deals in this
        // list.
        rows.performItemClick(null, 2, 2);
        Intent detail = nextStarted(list, DealDetailActivity.class);
        assertEquals("1002", detail.getStringExtra("net.teldemex.tg.intent.extra.DEALID"));
    }

    @Test
    public void historyKeepsTheTenNewestKeywordsOnceEach() {
        fetchToken();
        DealSearchActivity page = openSearch();
        // Eleven searches push 词1 out of the ten kept, leaving 词11 down to 词2. Searching 词5 again
        // moves it to the top without duplicating it, which gives the expected order.
        for (int i = 1; i <= 11; i++) {
            search(page, "词" + i);
        }
        search(page, "词5");
        List<String> expected = new ArrayList<String>(Arrays.asList("词5", "词11", "词10", "词9", "词8", "词7", "词6", "词4", "词3", "词2"));
        assertEquals(expected, history(page));
        // A reopened page shows the same ten, so the history is stored beyond the page.
        assertEquals(expected, history(openSearch()));
    }
}
