package net.teldemex.groupbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.citylist.CityListActivity;
import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.service.storage.SettingsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartJobTest extends AppTestBase {

    @Test
    public void freshInstallFetchesTokenAndOpensCityList() {
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> SettingsStore.getInstance(start).getToken() != null);
        // The catalogue (with the app's own countdown entry), sort keys and company arrive behind the token.
        waitFor(() -> app().getSortKeys() != null && app().getCompany() != null
                && app().getCategories() != null);
        assertEquals(8, app().getCategories().size());
        assertEquals("全部分类", app().getCategories().get(0).name);
        assertEquals("美食", app().getCategories().get(1).name);
        assertEquals("countdown", app().getCategories().get(7).id);
        assertEquals(5, app().getSortKeys().size());
        assertEquals("400-000-0000", app().getCompany().phone);
        idleFor(4000);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CityListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noServerGivesNetworkOverMessage() {
        ApiUrls.setApiBase("http://127.0.0.1:1/api.php");
        Robolectric.buildActivity(StartActivity.class).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
