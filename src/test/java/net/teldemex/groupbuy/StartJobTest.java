/*
 * Tests the splash (StartActivity), the main tab host (MainTabActivityb) and the general web page.
 * On a fresh install the splash fetches a token, then categories, sort keys and company data, and
 * after a delay opens the city list. A user who already has a token and a city goes to the main
 * tabs instead and keeps that token. openMainTabs sets up the token and city and builds the tab
 * host directly. The tab tests cover the expiry dialog, switching tabs through the local activity
 * manager, the update dialog, the new-deal push broadcast and links inside the web page.
 */
package net.teldemex.groupbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.citylist.CityListActivity;
import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.function.deal.WeekRecommendActivity;
import net.teldemex.tg.function.seller.SellerListActivity;
import net.teldemex.tg.function.waimai.WMWebAty;
import net.teldemex.tg.service.storage.SettingsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartJobTest extends AppTestBase {

    @Test
    public void freshInstallFetchesTokenAndOpensCityList() {
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> SettingsStore.getInstance(start).getToken() != null);
        // The catalogue (with the app's own countdown entry), sort keys and company arrive behind the token.
        waitFor(() -> app().getSortKeys() != null && app().getCompany() != null
                && app().getCategories() != null);
        // Eight categories: "全部分类" (all) at index 0, a server category at index 1, and the
        // countdown entry last, at index 7.
        assertEquals(8, app().getCategories().size());
        assertEquals("全部分类", app().getCategories().get(0).name);
        assertEquals("美食", app().getCategories().get(1).name);
        assertEquals("countdown", app().getCategories().get(7).id);
        assertEquals(5, app().getSortKeys().size());
        assertEquals("400-000-0000", app().getCompany().phone);
        // Advances the clock past the splash's delay before looking for the next screen.
        idleFor(4000);
        nextStarted(start, CityListActivity.class);
    }

    @Test
    public void returningUserKeepsTokenAndGoesToTheMainTabs() {
        String token = fetchToken();
        chooseCity("1", "北京");
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> app().getSortKeys() != null && app().getCompany() != null && app().getCategories() != null);
        idleFor(4000);
        nextStarted(start, MainTabActivityb.class);
        assertEquals(token, SettingsStore.getInstance(start).getToken());
        // The chosen city's districts come with it.
        waitFor(() -> app().getCity() != null);
        assertEquals("朝阳区", app().getCity().regions.get(1).name);
    }

    @Test
    public void noServerGivesNetworkOverMessage() {
        // Port 1 on the loopback address has nothing listening, so the splash's first request
        // fails and it shows the connection-failure toast.
        ApiUrls.setApiBase("http://127.0.0.1:1/api.php");
        Robolectric.buildActivity(StartActivity.class).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    /** The main tabs as the splash opens them for a returning user (token and city kept). */
    private MainTabActivityb openMainTabs() {
        fetchToken();
        chooseCity("1", "北京");
        app().setCityId("1");
        app().setCityName("北京");
        return Robolectric.buildActivity(MainTabActivityb.class).setup().get();
    }

    @Test
    public void mainTabsShowExpiryDialogAndSwitchTabs() {
        MainTabActivityb main = openMainTabs();
        AlertDialog expiry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(expiry.isShowing());
        assertEquals(main.getString(R.string.expire), shadowOf(expiry).getMessage().toString());
        // Each tab loads its content under an id contentActivity0, 1 or 2 in the local activity
        // manager; the group tab starts selected.
        assertTrue(main.getLocalActivityManager().getActivity("contentActivity0") instanceof WeekRecommendActivity);
        assertTrue(main.groupTab.isSelected());

        main.nearbyTab.performClick();
        assertTrue(main.getLocalActivityManager().getActivity("contentActivity1") instanceof SellerListActivity);
        assertTrue(main.nearbyTab.isSelected() && !main.groupTab.isSelected());
        main.mineTab.performClick();
        assertTrue(main.getLocalActivityManager().getActivity("contentActivity2") instanceof MyActivity);
        main.groupTab.performClick();
        assertTrue(main.groupTab.isSelected() && !main.mineTab.isSelected());

        main.mallTab.performClick();
        // The mall tab opens the web screen with the stored token at the end of the URL, instead
        // of switching tabs.
        Intent mall = nextStarted(main, GeneralWebView.class);
        assertTrue(mall.getStringExtra("net.teldemex.tg.intent.extra.EXTRA_URL").endsWith(
                "token=" + SettingsStore.getInstance(main).getToken()));
        main.findViewById(R.id.waimai).performClick();
        nextStarted(main, WMWebAty.class);

        // Confirming the expiry notice closes the tabs.
        expiry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the button's handler, which finishes the tab host.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void oldBuildGetsUpdateNoticeThatOpensTheDownload() {
        MainTabActivityb main = openMainTabs();
        final AlertDialog expiry = ShadowAlertDialog.getLatestAlertDialog();
        // The update dialog comes after the expiry one, so the test waits for the latest dialog to
        // change.
        waitFor(() -> ShadowDialog.getLatestDialog() != expiry);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("更新   版本: 2.3.0", ((TextView) update.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) update.findViewById(R.id.content)).getText().toString().startsWith("1. 新增一元云购"));
        ((Button) update.findViewById(R.id.btn2)).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The download address comes from the API base, with "api.php" replaced by the release
        // file's path.
        assertEquals(server.baseUrl().replace("api.php", "download/release-2.3.0.apk"), view.getDataString());
        assertFalse(update.isShowing());
    }

    @Test
    public void pushedNewDealBringsBackTheHomeTab() {
        MainTabActivityb main = openMainTabs();
        main.nearbyTab.performClick();
        main.sendBroadcast(new Intent("net.teldemex.tg.action.ACTION_PUSH_NEW_DEAL"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.groupTab.isSelected() && !main.nearbyTab.isSelected());
        // The broadcast selects the group tab and also restarts the tab host.
        nextStarted(main, MainTabActivityb.class);
    }

    @Test
    public void webPageShowsTitleAndKeepsLinksInside() {
        // As a link advert or topic opens it.
        Intent intent = new Intent(app(), GeneralWebView.class);
        intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", "春季美食节");
        intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", "http://127.0.0.1:" + server.port() + "/pay/a");
        GeneralWebView page = Robolectric.buildActivity(GeneralWebView.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("春季美食节", page.binding.titleView.getText().toString());
        assertEquals("http://127.0.0.1:" + server.port() + "/pay/a", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        String link = "http://127.0.0.1:" + server.port() + "/pay/b";
        // Returning true with the link loaded into the same WebView keeps navigation inside the
        // page rather than handing it to a browser.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // Back steps back through the page's history before leaving.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After two loads, back steps to the previous page, so the screen stays open.
        assertFalse(page.isFinishing());
    }
}
