/*
 * Covers two shared utilities. The first is AppUtils.calcFreight, which prices a weight as one
 * first block plus every started further block. The second is the app-wide response when the
 * server rejects the stored token: with an account signed in, the app toasts, signs out, clears
 * the saved account, tells the open mine tab, and stores a new token. With no account signed in,
 * it only toasts a come-back-later message.
 */
package net.teldemex.tg.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.huituan.www.R;

import net.teldemex.groupbuy.DealActivity;
import net.teldemex.groupbuy.MyActivity;
import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.model.Express;
import net.teldemex.tg.service.storage.SettingsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AppUtilsTest extends AppTestBase {

    /**
     * Builds a shipping rate: firstUnit at firstPrice for the first block, then continuePrice for
     * each continueUnit block started after it.
     */
    private static Express express(int firstUnit, double firstPrice, int continueUnit, double continuePrice) {
        Express e = new Express();
        e.firstunit = firstUnit;
        e.firstprice = firstPrice;
        e.continueunit = continueUnit;
        e.continueprice = continuePrice;
        return e;
    }

    @Test
    public void freightChargesTheFirstBlockThenEveryStartedBlock() {
        Express sf = express(1000, 12, 1000, 6);
        assertEquals(12, AppUtils.calcFreight(sf, 1000), 0);
        // Exact blocks after the first one.
        assertEquals(24, AppUtils.calcFreight(sf, 3000), 0);
        // A started block counts whole.
        assertEquals(18, AppUtils.calcFreight(sf, 1001), 0);
        // 3500 leaves 2500 after the first 1000; that starts 3 further blocks, so 12 + 3 × 6 = 30.
        // Likewise 1001 leaves 1, one started block: 12 + 6 = 18.
        assertEquals(30, AppUtils.calcFreight(sf, 3500), 0);
        // Decimal prices add without binary rounding.
        assertEquals(0.7, AppUtils.calcFreight(express(500, 0.1, 500, 0.2), 2000), 0);
    }

    /** A job's request, made when the server no longer knows the stored token (e.g. it restarted). */
    private static void browseWithStaleToken() {
        // Only the ApiClient gets the stale token; the wait then ends once the deal screen's
        // loading view is gone and the stored token is not "stale".
        ApiClient.getInstance(app()).setToken("stale");
        final DealActivity deals = Robolectric.buildActivity(DealActivity.class).setup().get();
        waitFor(() -> deals.findViewById(R.id.data_load).getVisibility() == View.GONE
                && !"stale".equals(SettingsStore.getInstance(app()).getToken()));
    }

    @Test
    public void expiredTokenSignsOutWithAMessageAndFetchesANewToken() {
        // A signed-in account gives the first rejection a login to drop, which the first browse
        // requires for its sign-out path.
        signIn("zhangsan", "123456");
        chooseCity("1", "北京");
        // The mine tab is built before the stale request so it is alive to receive the token
        // error.
        MyActivity mine = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals(View.GONE, mine.findViewById(R.id.login_layout).getVisibility());

        browseWithStaleToken();
        assertEquals("客户端登陆信息失效,请重新登陆", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountHelper.isLoggedIn(app()));
        assertEquals(null, SettingsStore.getInstance(app()).getSavedAccount());
        // The mine tab hears the token error and shows the login prompt.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.login_layout).getVisibility());
        // The stored token must now be a new, non-empty one from the server.
        String fresh = SettingsStore.getInstance(app()).getToken();
        assertNotEquals("stale", fresh);
        assertTrue(fresh.length() > 0);

        // Signed out already: only asks the user to come back later.
        browseWithStaleToken();
        assertEquals("未获取到数据，请稍后访问", ShadowToast.getTextOfLatestToast());
    }
}
