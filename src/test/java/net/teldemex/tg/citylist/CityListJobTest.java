/*
 * Drives the city picker against the replacement server. Each test sets up what a fresh install
 * would hold (a token, and optionally a saved city or a location result), builds CityListActivity,
 * and waits until its adapter has cities. It then works the list, the search box, the alphabet bar
 * or the location button. A pick is checked three ways: the "myCityId" preference, the
 * application's city fields, and an Intent for MainTabActivityb. Location results come only from
 * LocationClient.setFix, which AppTestBase clears after every test, so a test that sets none sees
 * the failed-location state.
 */
package net.teldemex.tg.citylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.huituan.www.R;

import net.teldemex.groupbuy.MainTabActivityb;
import net.teldemex.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CityListJobTest extends AppTestBase {

    /** The city list as the splash opens it on a fresh install, with its cities loaded from the server. */
    private CityListActivity openCityList() {
        // Runs whatever the main looper already holds, so those posts are done before the token
        // fetch and the screen's own start.
        shadowOf(Looper.getMainLooper()).idle();
        fetchToken();
        final CityListActivity a = Robolectric.buildActivity(CityListActivity.class).setup().get();
        // Cities come from the server on a background task, so the screen is returned only once
        // its adapter has rows; tests never see it half loaded.
        waitFor(() -> a.getCityAdapter().getCount() > 0);
        return a;
    }

    /**
     * Measures and lays the list out at a fixed 480x800 so it creates child views. getChildAt
     * takes a child index, not an adapter position, so the position is offset by the first visible
     * one: position 4 with first visible 0 is child 4.
     */
    private static String rowText(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return ((TextView) row.findViewById(R.id.citylist_textview)).getText().toString();
    }

    @Test
    public void listInPinyinOrderSearchAndPick() {
        // Shanghai is saved as an earlier pick, so the later check on app().getCity() proves that
        // the regions follow the new pick rather than the saved one.
        chooseCity("2", "上海");
        CityListActivity a = openCityList();
        ListView list = a.getCityListView();
        // Two header rows (located city, title), then the cities sorted by pinyin.
        assertEquals(5, list.getCount());
        assertEquals("北京", rowText(list, 2));
        assertEquals("广州", rowText(list, 3));
        assertEquals("上海", rowText(list, 4));

        // A pinyin prefix or a Chinese character filters the list down to the matching cities with
        // no header rows, which puts the single match at position 0.
        a.getSearchInput().setText("sh");
        assertEquals(1, list.getCount());
        assertEquals("上海", rowText(list, 0));
        a.getSearchInput().setText("广");
        assertEquals("广州", rowText(list, 0));

        // Clicking filtered row 0 picks 广州, whose id is "3".
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(a).getString("myCityId", null));
        assertEquals("广州", app().getCityName());
        // The city's regions come for the city just picked, not the one picked before.
        waitFor(() -> app().getCity() != null);
        assertEquals("广州", app().getCity().cityname);
        // nextStarted fails unless the screen's last Intent opens the main tab.
        nextStarted(a, MainTabActivityb.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void alphabetBarJumpsToTheLetter() {
        CityListActivity a = openCityList();
        View bar = a.findViewById(R.id.citylist_alpha_bar);
        // A height of 270 gives 27 rows of 10 px. y=195 falls in row 19 counting from 0; with '*'
        // in row 0, that row is 'S'.
        bar.layout(0, 0, 24, 270);
        // 27 rows of 10 px: '*', then A..Z; 'S' is the 20th.
        long t = SystemClock.uptimeMillis();
        a.setLetterOverlayEnabled(true);
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 195, 0));
        // Selection jumps to the first city under the touched letter: 上海 at position 4, after the
        // two headers, 北京 and 广州.
        assertEquals(4, a.getCityListView().getSelectedItemPosition());
        assertEquals("S", a.getFloatLetterView().getText().toString());
        assertEquals(View.VISIBLE, a.getFloatLetterView().getVisibility());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 195, 0));
        // The letter overlay hides on a delayed message after ACTION_UP; advancing the clock 600
        // ms lets it fire.
        idleFor(600);
        assertEquals(View.INVISIBLE, a.getFloatLetterView().getVisibility());
    }

    @Test
    public void locatedCityIsOfferedAndTaken() {
        // The location is set before the screen opens, so its first request gets it. The button
        // shows the list's name 北京 for the reported 北京市, and taking it stores that city's id "1".
        LocationClient.setFix(new BDLocation(39.93, 116.45, "北京市", "朝阳区", "三里屯路"));
        CityListActivity a = openCityList();
        Button gps = (Button) a.findViewById(R.id.city_loc_button);
        assertEquals("北京", gps.getText().toString());
        assertTrue(gps.isEnabled());
        gps.performClick();
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(a).getString("myCityId", null));
        nextStarted(a, MainTabActivityb.class);
    }

    @Test
    public void noFixOffersRetryWhichFindsTheCity() {
        // No location is set, so the screen's first request fails and the button offers a retry.
        CityListActivity a = openCityList();
        Button gps = (Button) a.findViewById(R.id.city_loc_button);
        TextView label = (TextView) a.findViewById(R.id.city_loc_text);
        assertEquals("定位失败", label.getText().toString());
        assertEquals("重新定位", gps.getText().toString());

        LocationClient.setFix(new BDLocation(31.24, 121.50, "上海市", "浦东新区", "陆家嘴环路"));
        gps.performClick();
        // The in-progress label is set at once on the click; the location answer arrives as a
        // main-looper post, delivered by the idle that follows.
        assertEquals("正在定位…", label.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海", gps.getText().toString());
        // After a successful retry the same button now takes the located city, id "2".
        gps.performClick();
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(a).getString("myCityId", null));
        nextStarted(a, MainTabActivityb.class);
    }
}
