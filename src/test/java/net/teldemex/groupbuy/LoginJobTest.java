/*
 * Drives the login and phone-registration screens end to end from the Mine tab, and checks which
 * account ends up stored. openLogin clears the client session and the stored account, fetches a
 * token and taps the Mine page's login row, so every test starts logged out. openRegister goes one
 * screen further and waits until the test server has issued a fresh captcha. The tests type into
 * fields by view id and click buttons, then read the latest toast, button enablement, whether the
 * screen is finishing, and the stored account.
 */
package net.teldemex.groupbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huituan.www.R;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.model.Account;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginJobTest extends AppTestBase {

    @After
    public void signOutOfQq() {
        // Clears the QQ identity after each test, so the next test starts with a QQ click that has
        // no identity behind it.
        QQToken.signInAs(null, null);
    }

    /** The "Mine" tab's login row, as a user who is not (or no longer) logged in taps it. */
    private LoginActivity openLogin() {
        // The session and account are cleared before the token fetch and before the Mine page is
        // built, so the page is built in its logged-out state and shows the login row.
        ApiClient.getInstance(app()).clearSession();
        AccountHelper.clearAccount();
        fetchToken();
        MyActivity mine = Robolectric.buildActivity(MyActivity_.class).setup().get();
        mine.findViewById(R.id.login_button).performClick();
        return follow(mine, LoginActivity.class);
    }

    /**
     * setText goes straight to the view without key events, but the view's text watchers still
     * fire, so enablement rules bound to the fields react to it.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static Account finished(final Activity a) {
        // Blocks until the screen finishes, so call it only where the action is expected to close
        // the screen.
        waitFor(() -> a.isFinishing());
        return AccountHelper.getAccount(a);
    }

    @Test
    public void logsInByNameOrPhoneAndPassword() {
        // Each pair is {what is typed as the user name, expected account name}; the phone number
        // 13800000002 resolves to lisi, which shows the name field also takes phone numbers.
        String[][] users = {{"zhangsan", "zhangsan"}, {"13800000002", "lisi"}};
        for (String[] user : users) {
            // Reopening per user logs the second user in from a cleared state rather than on top
            // of the first login.
            LoginActivity login = openLogin();
            type(login, R.id.edit_username, user[0]);
            type(login, R.id.edit_password, "123456");
            login.findViewById(R.id.btn_login).performClick();
            assertEquals(user[1], finished(login).name);
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        }
    }

    @Test
    public void emptyOrWrongPasswordIsRefused() {
        final LoginActivity login = openLogin();
        type(login, R.id.edit_username, "zhangsan");
        login.findViewById(R.id.btn_login).performClick();
        // An empty password is refused locally, with no request; the button stays enabled because
        // nothing is in flight.
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(login.loginButton.isEnabled());

        type(login, R.id.edit_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        // The button is disabled while the request is out, so the test waits for it to come back
        // before reading the server's refusal toast.
        assertFalse(login.loginButton.isEnabled());
        waitFor(() -> login.loginButton.isEnabled());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(AccountHelper.getAccount(login));
    }

    @Test
    public void qqLoginIsCancelledWithoutQqAndLogsInWithAnIdentity() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.qq_login).performClick();
        // With no QQ identity signed in, the QQ path reports a user cancel ("用户中途取消操作").
        assertEquals("用户中途取消操作", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        QQToken.signInAs("qq-openid-7", "小青");
        login.findViewById(R.id.qq_login).performClick();
        assertEquals("小青", finished(login).name);

        // The same QQ identity logs in to the same account next time.
        login = openLogin();
        // The @After reset runs only when the test ends, so the identity from above is still
        // signed in for this second login.
        login.findViewById(R.id.qq_login).performClick();
        assertEquals("小青", finished(login).name);
    }

    @Test
    public void weChatLoginRunsOnTheAuthorisationCodeWeChatHandsBack() {
        LoginActivity login = openLogin();
        // the user cancels in WeChat
        login.findViewById(R.id.weixin_login).performClick();
        assertTrue(weChatAnswers(login).isFinishing());
        // Gives the cancel time to reach the login screen, which must stay open with no account
        // stored.
        idleFor(1000);
        assertFalse(login.isFinishing());
        assertNull(AccountHelper.getAccount(login));

        // Queues a successful WeChat answer carrying an authorisation code. The login runs on that
        // code and creates an account whose name starts with "微信用户".
        WXAPIFactory.answerNext(BaseResp.ErrCode.ERR_OK, "wx-code-1");
        login.findViewById(R.id.weixin_login).performClick();
        weChatAnswers(login);
        assertTrue(finished(login).name.startsWith("微信用户"));
    }

    /** The phone register screen from the login screen's title button, once its captcha image has come. */
    private RegisterActivity openRegister() {
        // The code seen before opening lets the wait below tell this screen's captcha from an
        // earlier one. If no captcha existed yet, before is null and any non-null code passes.
        final String before = server.captchaCode();
        LoginActivity login = openLogin();
        login.binding.actionButton.performClick();
        RegisterActivity reg = follow(login, RegisterActivity.class);
        waitFor(() -> server.captchaCode() != null && !server.captchaCode().equals(before));
        waitForCaptcha(reg.captchaImage);
        return reg;
    }

    @Test
    public void registersByPhoneWithCaptchaAndSmsCode() {
        final RegisterActivity reg = openRegister();
        type(reg, R.id.edit_phone, "13912345678");
        // The real captcha plus an 11-digit phone number enables the get-code button.
        type(reg, R.id.verify_code, server.captchaCode());
        assertTrue(reg.btnGetCode.isEnabled());
        reg.btnGetCode.performClick();
        waitFor(() -> reg.codeSent);
        assertFalse(reg.btnGetCode.isEnabled());

        // Picks a code sure to differ from the real SMS code: 111111 if the real code happens to
        // be 000000, otherwise 000000.
        type(reg, R.id.edit_code, "000000".equals(server.lastSmsCode("13912345678")) ? "111111" : "000000");
        type(reg, R.id.edit_password, "abcdefg");
        reg.btnRegister.performClick();
        // The register button coming back on marks the server's answer to the wrong code.
        waitFor(() -> reg.btnRegister.isEnabled());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        reg.btnGetCode.setEnabled(true);
        type(reg, R.id.edit_code, server.lastSmsCode("13912345678"));
        reg.btnRegister.performClick();
        Account account = finished(reg);
        assertEquals("13912345678", account.phone);
    }

    @Test
    public void agreementOpensInTheWebScreen() {
        LoginActivity login = openLogin();
        login.binding.actionButton.performClick();
        RegisterActivity reg = follow(login, RegisterActivity.class);
        reg.findViewById(R.id.user_agreement_text_link).performClick();
        GeneralWebView web = follow(reg, GeneralWebView.class);
        // The agreement URL is a fixed host, not the test server's base, so it is checked exactly.
        assertEquals("http://www.groupbuy.example/index.php?mod=wap&code=register&op=agreement",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void loginNeedsANetworkAndSaysWhenTheServerCannotBeReached() {
        final LoginActivity login = openLogin();
        type(login, R.id.edit_username, "zhangsan");
        type(login, R.id.edit_password, "123456");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the check fail before any request is sent, so the button
        // stays enabled.
        shadowOf(cm).setActiveNetworkInfo(null);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertTrue(login.loginButton.isEnabled());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Port 1 on the loopback address has nothing listening, so the connection fails. The QQ
        // path is used to reach the server with a real request.
        ApiUrls.setApiBase("http://127.0.0.1:1/api.php");
        QQToken.signInAs("qq-openid-8", "小白");
        login.findViewById(R.id.qq_login).performClick();
        waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress dialog must be dismissed and the screen left open.
        assertFalse(login.loginProgressDialog.isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerAsksForACodeOnlyWithPhoneAndCaptchaAndChecksTheFormInOrder() {
        final RegisterActivity reg = openRegister();
        reg.btnRegister.performClick();
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        // A 10-digit phone keeps get-code disabled even though a captcha is typed; the 11-digit
        // number below enables it with the same "AB".
        type(reg, R.id.edit_phone, "1391234567");
        type(reg, R.id.verify_code, "AB");
        assertFalse(reg.btnGetCode.isEnabled());
        reg.btnRegister.performClick();
        // Form checks run in order: phone, then SMS code, then empty password, then length, then
        // the agreement box. Each refusal shows its own toast.
        assertEquals("请先获取并填写验证码", ShadowToast.getTextOfLatestToast());

        // A wrong captcha: the server sends no SMS and says why.
        type(reg, R.id.edit_phone, "13912345670");
        assertTrue(reg.btnGetCode.isEnabled());
        reg.btnGetCode.performClick();
        waitFor(() -> reg.alertDialog.isShowing());
        // The server refuses the wrong captcha through an alert dialog, and codeSent stays false.
        assertEquals("图片验证码错误", shadowOf(reg.alertDialog).getMessage().toString());
        assertFalse(reg.codeSent);

        type(reg, R.id.verify_code, server.captchaCode());
        reg.btnGetCode.performClick();
        waitFor(() -> reg.codeSent);
        type(reg, R.id.edit_code, server.lastSmsCode("13912345670"));
        reg.btnRegister.performClick();
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        // "bc1234" has 6 characters and is refused as under 7; "abc1234" has 7 and passes the
        // length check.
        type(reg, R.id.edit_password, "bc1234");
        reg.btnRegister.performClick();
        assertEquals("密码不能少于7位！", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.edit_password, "abc1234");
        ((CheckBox) reg.findViewById(R.id.user_agreement_checkbox)).setChecked(false);
        reg.btnRegister.performClick();
        assertEquals("您还没有接受用户协议", ShadowToast.getTextOfLatestToast());
        // A refused form leaves the register button enabled for another try.
        assertTrue(reg.btnRegister.isEnabled());

        // After 60 seconds a new code may be asked for, if the captcha is still filled in.
        assertEquals("(60)重新获取", reg.btnGetCode.getText().toString());
        // Clears the captcha before the countdown ends, to show the button's re-enabling depends
        // on the captcha field.
        type(reg, R.id.verify_code, "");
        // 62 seconds covers the 60-second countdown with margin.
        idleFor(62000);
        assertEquals("重新获取", reg.btnGetCode.getText().toString());
        assertFalse(reg.btnGetCode.isEnabled());
        type(reg, R.id.verify_code, "X");
        // Any non-empty captcha, even a single character, re-enables the button once the countdown
        // is over.
        assertTrue(reg.btnGetCode.isEnabled());
    }
}
