/*
 * Tests the prize list (PrizeListActivity) opened from the Mine tab, and the LotteryResult screen
 * each row opens. openPrizes signs in a user and waits for the loading view to go; row builds a
 * row view straight from the adapter so its text can be read without laying out the list;
 * openResult taps a row and waits for the result to load. The server's data gives lisi two
 * lotteries and zhangsan none.
 */
package net.teldemex.groupbuy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PrizeJobTest extends AppTestBase {

    /** The prize list as the "Mine" tab's prize entry opens it. */
    private static PrizeListActivity openPrizes(String name) {
        signIn(name, "123456");
        MyActivity mine = Robolectric.buildActivity(MyActivity_.class).setup().get();
        mine.findViewById(R.id.entry_prizes).performClick();
        final PrizeListActivity list = follow(mine, PrizeListActivity.class);
        waitFor(() -> list.findViewById(R.id.data_load).getVisibility() == View.GONE);
        return list;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View row(ListView listView, int position) {
        // Passing no view to reuse makes the adapter build a fresh row on every call, so rows read
        // here are never recycled ones.
        return listView.getAdapter().getView(position, null, listView);
    }

    /** Taps a prize and waits for its result from the server. */
    private static LotteryResult openResult(PrizeListActivity list, int position) {
        ListView listView = (ListView) list.findViewById(R.id.prize_list);
        // Position is also used as the item id; the click goes through the list's item-click
        // listener as a tap would.
        listView.performItemClick(row(listView, position), position, position);
        final LotteryResult result = follow(list, LotteryResult.class);
        waitFor(() -> result.dataLoadLayout.getVisibility() == View.GONE);
        return result;
    }

    @Test
    public void listsTheJoinedLotteriesAndADrawnOnesResult() {
        PrizeListActivity list = openPrizes("lisi");
        ListView listView = (ListView) list.findViewById(R.id.prize_list);
        ListAdapter adapter = listView.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("0元抽平板", text(row(listView, 0), R.id.title));
        assertEquals("0元抽电饭煲", text(row(listView, 1), R.id.title));
        assertEquals("抽奖号:100001", text(row(listView, 1), R.id.no));

        // The closed lottery has been drawn between lisi (100001) and wangwu (100002).
        LotteryResult drawn = openResult(list, 1);
        assertEquals("0元抽电饭煲", text(drawn.getWindow().getDecorView(), R.id.title));
        assertEquals(View.VISIBLE, drawn.resultContainer.getVisibility());
        // Which ticket won is not fixed, so the expected text comes from the number shown. If it
        // is 100001 (lisi), the screen must say you won and show the masked l***i and 138****0002.
        // Otherwise it shows wangwu's w***u and 138****0003 with the losing message.
        boolean won = "100001".equals(text(drawn.getWindow().getDecorView(), R.id.number));
        assertEquals(won ? "恭喜您，你中奖了！" : "您未中奖~_~,谢谢参与", text(drawn.getWindow().getDecorView(), R.id.lottery_result));
        assertEquals(won ? "l***i" : "w***u", text(drawn.getWindow().getDecorView(), R.id.name));
        assertEquals(won ? "138****0002" : "138****0003", text(drawn.getWindow().getDecorView(), R.id.phone));

        // The open one has no result yet.
        LotteryResult open = openResult(list, 0);
        assertEquals(View.GONE, open.resultContainer.getVisibility());
        open.findViewById(R.id.deal_detail_info).performClick();
        // The deal-detail link starts a screen with deal id 3001 in its extras.
        assertEquals("3001", shadowOf(open).getNextStartedActivity()
                .getStringExtra("net.teldemex.tg.intent.extra.DEALID"));
    }

    @Test
    public void noLotteriesShowsTheEmptyViewAndATapLoadsAgain() {
        final PrizeListActivity list = openPrizes("zhangsan");
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        assertEquals(0, ((ListView) list.findViewById(R.id.prize_list)).getAdapter().getCount());
        // A tap on the empty view hides it while loading again; it returns when the reload is
        // empty as well.
        list.emptyView.performClick();
        assertEquals(View.GONE, list.emptyView.getVisibility());
        waitFor(() -> list.emptyView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theNoPictureSettingHidesPrizeImages() {
        // commit writes before the list opens, so the rows are built with the no-picture setting
        // already on.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean("net.teldemex.tg.intent.setting.SETTING_3G_NO_PIC", true).commit();
        PrizeListActivity list = openPrizes("lisi");
        ListView listView = (ListView) list.findViewById(R.id.prize_list);
        assertEquals(View.GONE, row(listView, 0).findViewById(R.id.image).getVisibility());
    }
}
