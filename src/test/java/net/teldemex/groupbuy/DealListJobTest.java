/*
 * Tests the deal list screen (DealActivity) against the test server's fixture deals for city "3".
 * The tests cover paging on scroll and reload on pull, and filtering by category, region and sort
 * from the toolbar drop-downs. They also check the empty view, the response to new-deal and
 * favourite broadcasts, and drawing a title narrower than one character. Each test first calls
 * inGuangzhou so the app holds the token, city and filter lists. It then opens the screen with
 * open, which waits until the first load is done. Helpers read deal ids, toolbar labels and popup
 * lists straight from the activity's fields and views.
 */
package net.teldemex.groupbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huituan.www.R;

import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.function.deal.DealDetailActivity;
import net.teldemex.tg.service.model.Deal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;


public class DealListJobTest extends AppTestBase {

    /** Guangzhou, after the splash and city pick: token, catalogue, sort keys and the city's regions loaded. */
    private void inGuangzhou() {
        // Gets a token and chooses the city, as the splash and city screens would.
        fetchToken();
        chooseCity("3", "广州");
        app().setCityId("3");
        app().setCityName("广州");
        // The getters are called once before waitFor polls the same getters until all three return
        // non-null.
        app().getCategories();
        app().getSortKeys();
        app().getCity();
        waitFor(() -> app().getCategories() != null && app().getSortKeys() != null && app().getCity() != null);
    }

    private DealActivity open(Intent intent) {
        // setup() brings the activity to resumed, which starts its first load. waitLoaded then
        // blocks until that load ends.
        final DealActivity a = Robolectric.buildActivity(DealActivity.class, intent).setup().get();
        waitLoaded(a);
        return a;
    }

    private static void waitLoaded(final DealActivity a) {
        // Loaded means both that no refresh is in progress and that the loading view is gone.
        // Either one alone can hold while a load is still running.
        waitFor(() -> !a.refreshing && a.dataLoadView.getVisibility() == View.GONE);
    }

    private static ListView list(DealActivity a) {
        // The pull-to-refresh wrapper's inner ListView. Its row counts include the header row and
        // any footer.
        return a.listView.getRefreshableView();
    }

    private static String names(DealActivity a) {
        StringBuilder sb = new StringBuilder();
        // Deal ids in list order, separated by single spaces, for example "1008 1009 1010".
        for (Deal d : a.dealList.listDeal) {
            sb.append(d.id).append(' ');
        }
        return sb.toString().trim();
    }

    /** The drop-down a toolbar button of the list opens. */
    private static PopupWindow popup(DealActivity a, int button) {
        // The click opens the drop-down, and Robolectric's latest popup window is taken to be that
        // drop-down. The test asserts that it is showing.
        a.findViewById(button).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static void pick(PopupWindow popup, int listId, int position) {
        ((ListView) popup.getContentView().findViewById(listId)).performItemClick(null, position, position);
    }

    private static String label(DealActivity a, int button) {
        // Reads the text of a toolbar button, which shows the current filter choice.
        return ((Button) a.findViewById(button)).getText().toString();
    }

    /**
     * Paging and pull-to-refresh on the unfiltered list.
     */
    @Test
    public void allDealsPageOnScrollAndRefreshOnPull() {
        inGuangzhou();
        DealActivity a = open(new Intent(app(), DealActivity.class));
        // The first page shows 10 deals, while the server reports 11 in total.
        assertEquals(10, a.dealList.listDeal.size());
        assertEquals(11, a.dealList.total);
        // One pull-label header row, ten deals and the "more" footer.
        ListView rows = list(a);
        assertEquals(12, rows.getCount());

        // Scrolled to the foot: the second (last) page is added; the page after it brings
        // nothing, which ends the paging (no footer, no further requests).
        rows.setSelection(rows.getCount() - 1);
        // Each poll idles 50 ms. A perpage of 0 marks the empty page after the last one.
        waitFor(() -> { idleFor(50); return a.dealList.listDeal.size() == 11 && a.dealList.perpage == 0; });
        idleFor(500);
        waitLoaded(a);
        // The first page's ten ids are followed by 4002, the one deal on page two.
        assertEquals("1007 1008 1009 1010 1011 1012 2001 2002 3001 4001 4002", names(a));
        // Still 12 rows, but now they are the header and 11 deals, with the footer gone.
        assertEquals(12, rows.getCount());

        // Back at the top, a pull reloads the first page only.
        rows.setSelection(0);
        // Idles briefly so the scroll to the top settles before the refresh starts.
        idleFor(50);
        a.listView.setRefreshing(true);
        waitLoaded(a);
        assertEquals(10, a.dealList.listDeal.size());
        // The reload is back on page 1 with ten deals, not an extra page added to the list.
        assertEquals(1, a.dealList.pagenow);
        assertTrue(!a.listView.isRefreshing());

        // Position 1 is the first deal, because position 0 is the header.
        rows.performItemClick(null, 1, 1);
        Intent detail = nextStarted(a, DealDetailActivity.class);
        // The detail screen receives the clicked deal's id under the DEALID extra.
        assertEquals(a.dealList.listDeal.get(0).id, detail.getStringExtra("net.teldemex.tg.intent.extra.DEALID"));
    }

    /** A row's title drawn narrower than one character: the draw ends (it once spun forever). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTitleNarrowerThanOneCharacterStillDraws() throws InterruptedException {
        // Uses the first deal row's title view, laid out 1 pixel wide.
        inGuangzhou();
        DealActivity a = open(new Intent(app(), DealActivity.class));
        final View title = list(a).getAdapter().getView(1, null, list(a)).findViewById(R.id.title);
        title.layout(0, 0, 1, 100);
        // Draws on a daemon thread, so a draw that never ends cannot keep the JVM alive after the
        // test.
        Thread draw = new Thread(() -> title.draw(new Canvas(Bitmap.createBitmap(10, 100, Bitmap.Config.ARGB_8888))));
        draw.setDaemon(true);
        draw.start();
        // Waits up to 5 seconds. The assertion then requires the drawing thread to have ended.
        draw.join(5000);
        assertTrue(!draw.isAlive());
    }

    @Test
    public void categoryRegionAndSortFilterTheDeals() {
        inGuangzhou();
        // As the home screen's category tile opens the list.
        Intent intent = new Intent(app(), DealActivity.class);
        // Passes the category at index 1 as an extra, as the home tile does. The toolbar label and
        // list must follow that category.
        intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_CATEGORY", app().getCategories().get(1));
        DealActivity a = open(intent);
        assertEquals("美食", label(a, R.id.toolbar_bt_category));
        assertEquals("1008 1009 1010", names(a));

        // 天河区 > 体育西
        PopupWindow regions = popup(a, R.id.toolbar_bt_distance);
        // Group 1, then child 2, of the region drop-down narrows the list to one district street.
        pick(regions, R.id.group_list, 1);
        pick(regions, R.id.child_list, 2);
        waitLoaded(a);
        assertEquals("体育西", label(a, R.id.toolbar_bt_distance));
        assertEquals("1009", names(a));
        // The empty view stays hidden while at least one deal is shown.
        assertEquals(View.GONE, a.findViewById(R.id.empty).getVisibility());

        // 休闲娱乐 > 电影: nothing on that street, so the empty view shows.
        PopupWindow categories = popup(a, R.id.toolbar_bt_category);
        // Group 2, child 2, of the category drop-down combined with the street still selected
        // leaves no deals.
        pick(categories, R.id.group_list, 2);
        pick(categories, R.id.child_list, 2);
        waitLoaded(a);
        assertEquals("电影", label(a, R.id.toolbar_bt_category));
        // The adapter holds just one row, the header, so there are neither deals nor a footer.
        assertEquals(0, list(a).getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
        assertEquals("该品类暂时没有团购单哦", shownText(a, R.id.notice));

        // The whole of 美食 in the whole region, cheapest first.
        categories = popup(a, R.id.toolbar_bt_category);
        // Child 0 of group 1 selects the whole category, and child 0 of the region list selects
        // the whole region.
        pick(categories, R.id.group_list, 1);
        pick(categories, R.id.child_list, 0);
        waitLoaded(a);
        pick(popup(a, R.id.toolbar_bt_distance), R.id.child_list, 0);
        waitLoaded(a);
        // Sort option 2 orders the deals by lowest price, which reverses the order to 1010 1009
        // 1008.
        pick(popup(a, R.id.toolbar_bt_sort), R.id.sortlist, 2);
        waitLoaded(a);
        assertEquals("价格(最低)", label(a, R.id.toolbar_bt_sort));
        assertEquals("1010 1009 1008", names(a));
    }

    @Test
    public void newDealPushSortsNewestFirstAndFavoriteChangeMarksTheDeal() {
        inGuangzhou();
        DealActivity a = open(new Intent(app(), DealActivity.class));
        // The broadcast is delivered once the main looper is idled. The list then reloads sorted
        // by newest, so 4001 comes first.
        a.sendBroadcast(new Intent("net.teldemex.tg.action.ACTION_PUSH_NEW_DEAL"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitLoaded(a);
        assertEquals("最新", label(a, R.id.toolbar_bt_sort));
        assertEquals("4001", a.dealList.listDeal.get(0).id);

        Intent changed = new Intent("net.teldemex.tg.action.ACTION_CHANGE_COLLECTION");
        // Marks deal 1009 as newly favourited.
        changed.putExtra("net.teldemex.tg.intent.extra.DEALID", "1009");
        changed.putExtra("net.teldemex.tg.intent.extra.EXTRA_COLLECTION_CHANGED", true);
        a.sendBroadcast(changed);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Deal d : a.dealList.listDeal) {
            // The loop checks every deal. Only 1009 may be a favourite, and each failure message
            // shows that deal's id.
            assertEquals(d.id, d.id.equals("1009"), d.favorite);
        }
    }
}
