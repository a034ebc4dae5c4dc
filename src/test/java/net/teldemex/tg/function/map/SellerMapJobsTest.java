/*
 * Tests the seller's location map, the route plan it opens, and the branch map. startInBeijing
 * leaves the token, city and place data the screens read, and locateAt is called before a map is
 * built wherever a test needs a position. Each seller map is built from the seller the API returns
 * for its id. click presses a view and returns the intent it started, or null, so each panel's
 * route type can be read from it and the next screen built from it. On the route plan, each pager
 * page lists one route type and is found through the tag the fragment pager gives its fragments.
 */
package net.teldemex.tg.function.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.function.seller.BranchListActivity;
import net.teldemex.tg.function.seller.SellerDetailActivity;
import net.teldemex.tg.service.model.Seller;
import net.teldemex.tg.service.storage.SettingsStore;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SellerMapJobsTest extends AppTestBase {

    /**
     * One extra key with two uses: the seller handed to the map, and the route type handed to the
     * route plan.
     */
    private static final String ARG1 = "net.teldemex.tg.intent.extra.ARG1";

    /** Token, Beijing chosen and its place data loaded, as the splash leaves them. */
    private static void startInBeijing() {
        fetchToken();
        chooseCity("1", "北京");
        // The place data the API returns for the chosen city is saved, as the splash would save
        // it.
        SettingsStore.getInstance(app()).saveCity(ApiClient.getInstance(app()).fetchPlace().city);
    }

    /** The seller as the detail screen loads it and hands it to the map. */
    private static Seller seller(String id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        return ApiClient.getInstance(app()).fetchSeller(params).seller;
    }

    private static SellerLocationMap sellerMap(String id) {
        Intent intent = new Intent(app(), SellerLocationMap.class).putExtra(ARG1, seller(id));
        SellerLocationMap map = Robolectric.buildActivity(SellerLocationMap.class, intent).setup().get();
        // A short idle lets the map finish locating and working out the trip before the test reads
        // it.
        idleFor(100);
        return map;
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Null when the click started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void sellerMapShowsTheTripTimeAndOpensEachRouteKind() {
        startInBeijing();
        locateAt(39.9150, 116.4040);
        SellerLocationMap map = sellerMap("1");
        // Longer trips are shown in hours and minutes, here 1 h 3 min from this position, and the
        // first panel offers the bus.
        assertEquals("约1时3分钟", shownText(map, R.id.time_cost));
        assertEquals("公交", shownText(map, R.id.first_button_text));
        // Each pair is a panel and the route type it must pass: 0, 1 and 2 for first, second and
        // third when the bus comes first.
        for (int[] panel : new int[][] {{R.id.first_panel, 0}, {R.id.second_panel, 1}, {R.id.third_panel, 2}}) {
            Intent route = click(map, panel[0]);
            assertEquals(RoutePlanActivity.class.getName(), route.getComponent().getClassName());
            assertEquals(panel[1], route.getIntExtra(ARG1, -1));
            assertEquals("1", ((Seller) route.getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER")).id);
        }
        // Opened again, it starts from the fix the first visit stored.
        assertEquals("约1时3分钟", shownText(sellerMap("1"), R.id.time_cost));
    }

    @Test
    public void sellerMapWithoutAFixSaysSoAndWaitsForThePlace() {
        startInBeijing();
        SellerLocationMap map = sellerMap("1");
        assertEquals("定位失败，请重新定位", ShadowToast.getTextOfLatestToast());
        // Without a position, the panel starts nothing and asks the user to wait.
        assertNull(click(map, R.id.second_panel));
        assertEquals("请稍等,正在获取商家位置信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSellerWithinWalkingDistanceOffersWalkingFirst() {
        startInBeijing();
        locateAt(39.9142, 116.4100);
        SellerLocationMap map = sellerMap("9");
        // Seller 9 is close to the position, so walking takes the first panel and the bus the
        // third. The types stay with their kind wherever they appear: 2 for walking, 0 for the
        // bus.
        assertEquals("步行", shownText(map, R.id.first_button_text));
        assertEquals("公交", shownText(map, R.id.third_button_text));
        // Short trips are shown in minutes and seconds.
        assertEquals("约1分10秒", shownText(map, R.id.time_cost));
        assertEquals(2, click(map, R.id.first_panel).getIntExtra(ARG1, -1));
        assertEquals(0, click(map, R.id.third_panel).getIntExtra(ARG1, -1));
    }

    /** The route screen as the seller map's panel opens it, after the map has taken its own fix. */
    private static RoutePlanActivity routePlan(String sellerId, int panel) {
        SellerLocationMap map = sellerMap(sellerId);
        RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class, click(map, panel)).setup().get();
        idleFor(100);
        return plan;
    }

    private static ListView routes(RoutePlanActivity plan, int page) {
        // FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
        // id>:<position>, so page n's list is found without the adapter; a page that has not been
        // created yet gives null here.
        return ((RouteListFragment) plan.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.route_pager + ":" + page)).listView;
    }

    private static String row(ListView list, int id) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void routePlanListsTheBusCarAndWalkRoutesAndShowsOneOnTheMap() {
        startInBeijing();
        locateAt(39.9150, 116.4040);
        // The second panel passes type 1, so the plan opens on page 1, the car routes.
        RoutePlanActivity plan = routePlan("1", R.id.second_panel);
        assertEquals(1, plan.viewPager.getCurrentItem());
        ListView car = routes(plan, 1);
        assertEquals(1, car.getAdapter().getCount());
        assertEquals("驾车路线 4.8公里 9分钟", row(car, R.id.road) + " " + row(car, R.id.length) + " " + row(car, R.id.time));

        plan.findViewById(R.id.route_tab_bus).performClick();
        idleFor(100);
        assertEquals(0, plan.viewPager.getCurrentItem());
        // The bus route's walking part equals its full length of 4.8 km.
        assertEquals("步行4.8公里 4.8公里", row(routes(plan, 0), R.id.walkLength) + " " + row(routes(plan, 0), R.id.length));
        plan.findViewById(R.id.route_tab_walk).performClick();
        idleFor(100);
        assertEquals("步行路线", row(routes(plan, 2), R.id.road));

        // Tapping the car route opens it on the map with route type 1.
        car.performItemClick(null, 0, 0);
        Intent shown = shadowOf(plan).getNextStartedActivity();
        assertEquals(1, shown.getIntExtra("net.teldemex.tg.intent.extra.TYPE", -1));
        RoutePlanMapActivity onMap = Robolectric.buildActivity(RoutePlanMapActivity.class, shown).setup().get();
        idleFor(100);
        assertEquals("驾车路线 4.8公里 9分钟", shownText(onMap, R.id.road) + " " + shownText(onMap, R.id.length) + " " + shownText(onMap, R.id.time));
    }

    @Test
    public void aSellerKnownOnlyByAddressHasNoRouteToShow() {
        startInBeijing();
        locateAt(39.9150, 116.4040);
        RoutePlanActivity plan = routePlan("13", R.id.first_panel);
        // For a seller known only by address, the route search reports no result.
        assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());
        // Pages 0 and 1 are checked: both lists are empty and neither is left loading.
        for (int page = 0; page < 2; page++) {
            assertEquals(0, routes(plan, page).getAdapter().getCount());
            assertEquals(View.GONE, routes(plan, page).getRootView().findViewById(R.id.data_load).getVisibility());
        }
    }

    @Test
    public void branchMapMarksEachShopAndOpensTheOneTapped() {
        fetchToken();
        Intent intent = new Intent(app(), BranchListActivity.class).putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", "1");
        final BranchListActivity branches = Robolectric.buildActivity(BranchListActivity.class, intent).setup().get();
        // The branch list's row view appears once the list has loaded, and tapping it opens the
        // branch map.
        waitFor(() -> branches.findViewById(R.id.text) != null);
        SellerBranchMapActivity map = Robolectric.buildActivity(SellerBranchMapActivity.class,
                click(branches, R.id.text)).setup().get();
        idleFor(100);
        assertEquals(View.GONE, map.findViewById(R.id.bottom_ll).getVisibility());
        // The bottom panel stays hidden until a marker is tapped. clickMarker reports false for
        // index 2, which takes no marker, and true for index 1.
        assertEquals(false, map.baiduMap.clickMarker(2));
        assertEquals(true, map.baiduMap.clickMarker(1));
        assertEquals(View.VISIBLE, map.findViewById(R.id.bottom_ll).getVisibility());
        assertEquals("老张火锅(望京店) 5.0分 北京市朝阳区望京街10号",
                shownText(map, R.id.title) + " " + shownText(map, R.id.rating_text) + " " + shownText(map, R.id.address));
        Intent detail = click(map, R.id.bottom_ll);
        assertEquals(SellerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The panel opens the tapped branch, seller 11, not seller 1 whose branches are listed.
        assertEquals("11", ((Seller) detail.getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER")).id);

        // Relocating shows the locating toast, then fails, since no position is set in this test.
        map.onClickLocation(null);
        assertEquals("正在为您定位", ShadowToast.getTextOfLatestToast());
        idleFor(100);
        assertEquals("定位失败，请重新定位", ShadowToast.getTextOfLatestToast());
    }
}
