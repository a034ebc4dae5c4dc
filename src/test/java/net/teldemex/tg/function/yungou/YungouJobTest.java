/*
 * Robolectric tests of the signed-in user's yungou list, opened from the "Mine" tab, and of the
 * result screen a row opens. The helpers sign in, wait for the loading view to go, and read rows
 * straight from the pull-to-refresh list's adapter, where a header takes position 0. One user has
 * a drawn and an open yungou, another has none.
 */
package net.teldemex.tg.function.yungou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huituan.www.R;

import net.teldemex.groupbuy.MyActivity;
import net.teldemex.groupbuy.MyActivity_;
import net.teldemex.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class YungouJobTest extends AppTestBase {

    /** My yungou list as the "Mine" tab's yungou entry opens it. */
    private static MyYungouActivity openYungou(String name) {
        signIn(name, "123456");
        MyActivity mine = Robolectric.buildActivity(MyActivity_.class).setup().get();
        mine.findViewById(R.id.entry_yungou).performClick();
        final MyYungouActivity list = follow(mine, MyYungouActivity.class);
        // The list is read only once the loading view is gone.
        waitFor(() -> list.findViewById(R.id.data_load).getVisibility() == View.GONE);
        return list;
    }

    private static ListView listView(MyYungouActivity list) {
        // The pull-to-refresh widget wraps the ListView that holds the adapter and takes the
        // clicks.
        return ((PullToRefreshListView) list.findViewById(R.id.order_list)).getRefreshableView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A row as the list shows it; position 1 is the first yungou (0 is the pull header). */
    private static View row(ListView listView, int position) {
        return listView.getAdapter().getView(position, null, listView);
    }

    private static YungouResultActivity openResult(MyYungouActivity list, int position) {
        ListView listView = listView(list);
        listView.performItemClick(row(listView, position), position, position);
        final YungouResultActivity result = follow(list, YungouResultActivity.class);
        // Waits for the result screen's loading layout to go before the screen is read.
        waitFor(() -> result.loadingLayout.getVisibility() == View.GONE);
        return result;
    }

    @Test
    public void listsMyYungousAndTheDrawnOnesResult() {
        MyYungouActivity list = openYungou("lisi");
        ListView listView = listView(list);
        // Three rows: the header and two yungous.
        assertEquals(3, listView.getAdapter().getCount());
        View drawn = row(listView, 1);
        assertEquals("云购牙刷", text(drawn, R.id.title));
        assertEquals("已参与5人次", text(drawn, R.id.amount));
        assertEquals("云购已揭晓", text(drawn, R.id.status));
        View open = row(listView, 2);
        assertEquals("云购手机", text(open, R.id.title));
        assertEquals("还需3人次", text(open, R.id.result));
        assertEquals("等待云购揭晓", text(open, R.id.status));

        View result = openResult(list, 1).getWindow().getDecorView();
        assertEquals(View.VISIBLE, result.findViewById(R.id.result_container).getVisibility());
        boolean won = text(result, R.id.lottery_result).equals("恭喜您，你中奖了！");
        // Either participant may be the winner, so the expected masked name and phone follow the
        // shown verdict.
        assertEquals(won ? "l***i" : "w***u", text(result, R.id.name));
        assertEquals(won ? "138****0002" : "138****0003", text(result, R.id.phone));

        YungouResultActivity waiting = openResult(list, 2);
        assertEquals("等待揭晓", text(waiting.getWindow().getDecorView(), R.id.label));
        assertEquals(View.GONE, waiting.resultContainer.getVisibility());
        waiting.findViewById(R.id.deal_detail_info).performClick();
        // The deal detail link passes on the yungou's deal id.
        assertEquals("4001", shadowOf(waiting).getNextStartedActivity()
                .getStringExtra("net.teldemex.tg.intent.extra.DEALID"));
    }

    @Test
    public void noYungouShowsTheNotice() {
        MyYungouActivity list = openYungou("zhangsan");
        // The count less the header is zero: no yungou rows.
        assertEquals(0, listView(list).getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
        assertEquals("暂无云购单", text(list.getWindow().getDecorView(), R.id.notice));
    }
}
