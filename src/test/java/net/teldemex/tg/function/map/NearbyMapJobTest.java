/*
 * Tests the nearby map screen, first with a located position and then without one. openMap
 * prepares a token and Beijing as the current city, builds MyMapActivity, and runs the main looper
 * until idle. That way the work posted while the screen starts, the location result included, is
 * done before the test reads the screen. With a position, the around-deal button passes the
 * location on to DealActivity, whose list is checked for the nearby deals in distance order.
 */
package net.teldemex.tg.function.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.huituan.www.R;

import net.teldemex.groupbuy.DealActivity;
import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.MapLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NearbyMapJobTest extends AppTestBase {

    /** The map as the home screen's map button opens it, once the fix (if any) has come. */
    private MyMapActivity openMap() {
        fetchToken();
        chooseCity("1", "北京");
        app().setCityId("1");
        app().setCityName("北京");
        MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    @Test
    public void locatedMapOpensTheDealsAroundIt() {
        // The first number is the latitude and the second the longitude, as the MapLocation
        // checked below shows; the centre label joins city and district, then a dash and the
        // street.
        LocationClient.setFix(new BDLocation(39.9335, 116.4543, "北京市", "朝阳区", "三里屯路"));
        MyMapActivity map = openMap();
        assertTrue(ShadowToast.showedToast("正在为您定位"));
        assertEquals("北京市朝阳区-三里屯路", shownText(map, R.id.center_location));

        map.findViewById(R.id.around_deal).performClick();
        Intent around = nextStarted(map, DealActivity.class);
        MapLocation at = (MapLocation) around.getSerializableExtra("net.teldemex.tg.intent.extra.ARG1");
        // Coordinates are passed on as strings with the same digits they were given in.
        assertEquals("116.4543", at.longitude);
        assertEquals("39.9335", at.latitude);

        final DealActivity deals = Robolectric.buildActivity(DealActivity.class, around).setup().get();
        final ListView rows = (ListView) deals.findViewById(android.R.id.list);
        // More than one row is awaited, because position 0 is not a deal and the loop below starts
        // at 1.
        waitFor(() -> rows.getAdapter().getCount() > 1);
        assertEquals("距离(最近)", ((Button) deals.findViewById(R.id.toolbar_bt_sort)).getText().toString());
        // Nearest first, within 10 km: the Sanlitun hotpot deals lead; Zhongguancun (1003) is too far.
        StringBuilder ids = new StringBuilder();
        for (int i = 1; i < rows.getAdapter().getCount(); i++) {
            ids.append(((Deal) rows.getAdapter().getItem(i)).id).append(' ');
        }
        assertEquals("1001 1002 2001 2002 3001 4001 4002 1004 ", ids.toString());
    }

    @Test
    public void noFixSaysLocatingFailed() {
        MyMapActivity map = openMap();
        // With no position set, locating fails as soon as the map opens.
        assertEquals("定位失败，请重新定位", ShadowToast.getTextOfLatestToast());
        map.findViewById(R.id.around_deal).performClick();
        assertEquals("正在定位，请稍后", ShadowToast.getTextOfLatestToast());
        // Nothing is started while no location is known.
        assertEquals(null, shadowOf(map).getNextStartedActivity());
    }
}
