/*
 * Tests the Mine tab page (MyActivity) and the account screen it leads to, against fixed accounts
 * on the test server. openMine builds the page and refreshes it; waitForLoaded waits for the
 * loading indicator to reach GONE, which marks the summary request as done. Each test signs in a
 * named user, or only fetches a token to act as a guest. It then checks the summary fields, daily
 * check-in, logins the server has dropped, where every entry goes with and without a login, and
 * logout. Network failure is tested by pointing the API base at an unreachable port.
 */
package net.teldemex.groupbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.facade.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MineJobTest extends AppTestBase {

    /** The "Mine" tab page as the tab host starts it and refreshes it on each show. */
    private static MyActivity openMine() {
        MyActivity mine = Robolectric.buildActivity(MyActivity_.class).setup().get();
        mine.refresh();
        return mine;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitForLoaded(final MyActivity mine) {
        // GONE rather than INVISIBLE is the loaded state, so a page that only hides the indicator
        // would make this wait time out.
        waitFor(() -> mine.findViewById(R.id.account_loading).getVisibility() == View.GONE);
    }

    @Test
    public void showsTheAccountSummaryFromTheServer() {
        signIn("lisi", "123456");
        MyActivity mine = openMine();
        waitForLoaded(mine);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.account_layout).getVisibility());
        assertEquals("lisi", text(mine, R.id.user_name));
        assertEquals("4", text(mine, R.id.paid_order_count));
        assertEquals("2", text(mine, R.id.lottery_count));
        assertEquals("1", text(mine, R.id.coupon_count));
        assertEquals("0", text(mine, R.id.favorite_count));
        assertEquals("账户余额：50元", text(mine, R.id.balance));
        assertEquals("我的积分：10分", text(mine, R.id.score));
    }

    @Test
    public void checksInOnceADay() {
        signIn("wangwu", "123456");
        MyActivity mine = openMine();
        mine.findViewById(R.id.check_in).performClick();
        // The check-in answer is shown in the page's exitDialog. Gaining 5 points for a total of 5
        // shows wangwu starts at zero.
        waitFor(() -> mine.exitDialog.isShowing());
        assertEquals("签到成功，获得5积分，当前积分5", shadowOf(mine.exitDialog).getMessage().toString());

        mine.exitDialog.dismiss();
        mine.findViewById(R.id.check_in).performClick();
        // A second check-in the same day is refused with a toast. The score on the client's
        // account stays 5, so the refusal added nothing.
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mine.progressDialog.isShowing());
        assertEquals(5, Integer.parseInt(ApiClient.getInstance(app()).getAccount().account.scores));
    }

    @Test
    public void aLoginTheServerNoLongerKnowsShowsTheLoginPromptAgain() {
        // Logged out on the server (on another device): the summary finds no account.
        signIn("zhangsan", "123456");
        ApiClient.getInstance(app()).logout();
        MyActivity mine = openMine();
        waitForLoaded(mine);
        // An account the server no longer knows is dropped locally, and the page falls back to the
        // login layout.
        assertEquals("账号信息已失效,请重新登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.login_layout).getVisibility());
        assertFalse(AccountHelper.isLoggedIn(mine));

        // A token the server has forgotten: a new token is fetched and the login dropped.
        signIn("lisi", "123456");
        final MyActivity again = openMine();
        waitForLoaded(again);
        // A token the server does not recognise: the refresh makes the page drop the login and
        // fetch a replacement token.
        ApiClient.getInstance(app()).setToken("expired-token");
        again.refresh();
        waitFor(() -> again.findViewById(R.id.login_layout).getVisibility() == View.VISIBLE);
        assertEquals("客户端登陆信息失效,请重新登陆", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !"expired-token".equals(ApiClient.getInstance(app()).getToken()));
        assertFalse(AccountHelper.isLoggedIn(again));
    }

    /**
     * Each row pairs a view id with the activity it must start whether or not a user is logged in.
     */
    private static final Object[][] FREE_ENTRIES = {
            {R.id.entry_share_settings, net.teldemex.tg.function.share.ShareOuthActivity.class},
            {R.id.entry_feedback, net.teldemex.tg.function.feedback.FeedBackActivity.class},
            {R.id.entry_more, MoreActivity.class},
            {R.id.entry_scan, net.teldemex.tg.qrcode.CouponQRScanning.class},
            {R.id.entry_verify, net.teldemex.tg.function.verify.VerifyCouponActivity.class},
            {R.id.entry_shake, net.teldemex.tg.function.game.shake.ShakeRedActivity.class}};

    /**
     * Each row pairs a view id with the activity it starts for a logged-in user; a guest gets
     * LoginActivity instead.
     */
    private static final Object[][] MEMBER_ENTRIES = {
            {R.id.account_layout, MyAccountActivity.class},
            {R.id.entry_orders, net.teldemex.tg.function.order.OrderListTabActivity.class},
            {R.id.entry_coupons, net.teldemex.tg.function.coupon.MyCouponListActivity.class},
            {R.id.entry_favorites, net.teldemex.tg.collection.CollectionListActivity.class},
            {R.id.entry_prizes, PrizeListActivity.class},
            {R.id.entry_yungou, net.teldemex.tg.function.yungou.MyYungouActivity.class},
            {R.id.entry_invite, net.teldemex.tg.function.share.ShareInvitationActivity.class},
            {R.id.entry_recharge, net.teldemex.tg.function.account.AccountRechargeActivity.class}};

    private static void assertOpens(MyActivity mine, int id, Class<?> screen) {
        mine.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own start only.
        Intent next = shadowOf(mine).getNextStartedActivity();
        // The view's resource entry name is the failure message, so a failed assertion names the
        // entry that broke.
        assertEquals(mine.getResources().getResourceEntryName(id), screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void everyEntryOpensItsScreenAndMemberEntriesAskForALoginFirst() {
        fetchToken();
        MyActivity guest = openMine();
        assertEquals(View.VISIBLE, guest.findViewById(R.id.login_layout).getVisibility());
        assertOpens(guest, R.id.login_button, LoginActivity.class);
        for (Object[] entry : FREE_ENTRIES) {
            assertOpens(guest, (Integer) entry[0], (Class<?>) entry[1]);
        }
        for (Object[] entry : MEMBER_ENTRIES) {
            assertOpens(guest, (Integer) entry[0], LoginActivity.class);
        }

        signIn("lisi", "123456");
        // A new page is built after signing in, so it reflects the member rather than the guest
        // page above.
        MyActivity member = openMine();
        for (Object[] entry : FREE_ENTRIES) {
            assertOpens(member, (Integer) entry[0], (Class<?>) entry[1]);
        }
        for (Object[] entry : MEMBER_ENTRIES) {
            assertOpens(member, (Integer) entry[0], (Class<?>) entry[1]);
        }
    }

    private static MyAccountActivity openMyAccount(String name) {
        signIn(name, "123456");
        MyActivity mine = openMine();
        mine.findViewById(R.id.account_layout).performClick();
        return follow(mine, MyAccountActivity.class);
    }

    @Test
    public void myAccountShowsTheBalanceAndOpensAddressesAndRecharge() {
        final MyAccountActivity account = openMyAccount("zhangsan");
        assertEquals("zhangsan", text(account, R.id.account_name));
        waitFor(() -> "500元".equals(text(account, R.id.account_remain_money)));
        account.findViewById(R.id.address).performClick();
        Intent addresses = shadowOf(account).getNextStartedActivity();
        assertEquals(net.teldemex.tg.function.adress.ConsigneeList.class.getName(), addresses.getComponent().getClassName());
        // The address list is opened with type 1; the default of 0 would show the extra was
        // missing.
        assertEquals(1, addresses.getIntExtra("net.teldemex.tg.intent.extra.TYPE", 0));

        account.findViewById(R.id.recharge).performClick();
        // Recharge offers a choice: item 0 opens the card page in the web screen with the current
        // token at the end of its URL, and item 1 opens the in-app recharge screen.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(choice.isShowing());
        shadowOf(choice).clickOnItem(0);
        Intent card = shadowOf(account).getNextStartedActivity();
        assertEquals(GeneralWebView.class.getName(), card.getComponent().getClassName());
        assertTrue(card.getStringExtra("net.teldemex.tg.intent.extra.EXTRA_URL")
                .endsWith("&token=" + ApiClient.getInstance(app()).getToken()));
        shadowOf(choice).clickOnItem(1);
        assertEquals(net.teldemex.tg.function.account.AccountRechargeActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logsOutAndTheMineTabShowsTheLoginPrompt() {
        signIn("zhangsan", "123456");
        MyActivity mine = openMine();
        mine.findViewById(R.id.account_layout).performClick();
        final MyAccountActivity account = follow(mine, MyAccountActivity.class);
        account.findViewById(R.id.logout).performClick();
        waitFor(() -> account.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        assertFalse(AccountHelper.isLoggedIn(account));
        // After logout the client keeps a placeholder account with id "-1" rather than the old
        // one.
        assertEquals("-1", ApiClient.getInstance(app()).getAccount().account.id);

        // Hands the account screen's result back to the Mine page, as onActivityResult would. The
        // page then shows the login layout and blanks the counts.
        shadowOf(mine).receiveResult(shadowOf(mine).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(account).getResultIntent());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.login_layout).getVisibility());
        assertEquals("", text(mine, R.id.paid_order_count));
    }

    @Test
    public void aLogoutTheServerDoesNotAnswerKeepsTheLogin() {
        final MyAccountActivity account = openMyAccount("lisi");
        waitFor(() -> "50元".equals(text(account, R.id.account_remain_money)));
        // With the server unreachable, logout fails and the screen keeps the login and stays open.
        ApiUrls.setApiBase("http://127.0.0.1:1/api.php");
        account.findViewById(R.id.logout).performClick();
        waitFor(() -> !account.logoutProgressDialog.isShowing());
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(account.isFinishing());
        assertTrue(AccountHelper.isLoggedIn(account));
    }
}
