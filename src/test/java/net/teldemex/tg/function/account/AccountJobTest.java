/*
 * Walks the account screens against the replacement server: login, find password, quick phone
 * login, email registration and password change. Screens are reached as a user would reach them: a
 * click on one screen, then follow() builds the next activity from the Intent that screen started.
 * Server replies arrive through background tasks, so each step waits for a finishing screen, a
 * re-enabled button or a shown dialog before reading the latest toast or dialog message. The
 * server reports the captcha and SMS codes it issued, which lets tests type valid codes. It runs
 * for the whole class, so server-side changes such as a new password or a new phone account remain
 * for later tests in the class.
 */
package net.teldemex.tg.function.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.groupbuy.LoginActivity;
import net.teldemex.groupbuy.MyAccountActivity;
import net.teldemex.groupbuy.RegisterActivity;
import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.model.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class AccountJobTest extends AppTestBase {

    /** The login screen as the "Mine" tab or a deal's buy button opens it (AppUtils.openLogin). */
    private LoginActivity openLogin() {
        // Clears any session and account before the token fetch, so the login screen starts signed
        // out. This matters even within one test, as the loop in quickPhoneLoginBySmsCode signs in
        // and then opens login again.
        ApiClient.getInstance(app()).clearSession();
        AccountHelper.clearAccount();
        fetchToken();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * These screens finish themselves on success; the account is read afterwards from what
     * AccountHelper stored.
     */
    private static Account finished(final Activity a) {
        waitFor(() -> a.isFinishing());
        return AccountHelper.getAccount(a);
    }

    @Test
    public void findPasswordOpensTheSitesPageAndClosesWhenThePageSaysDone() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.find_password).performClick();
        FindPasswordActivity find = follow(login, FindPasswordActivity.class);
        WebView web = (WebView) find.findViewById(R.id.webview);
        // The page opens on FIND_PASSWORD_URL with its own title.
        assertEquals(FindPasswordActivity.FIND_PASSWORD_URL, shadowOf(web).getLastLoadedUrl());
        assertEquals("找回密码", find.binding.titleView.getText().toString());

        // Links on the site stay in the page; any other link goes to the browser.
        String onSite = "http://www.groupbuy.example/index.php?mod=wap&code=reset";
        // Calling the client directly stands in for a tap on a link: the on-site URL is loaded in
        // the same WebView, while the tel: link starts an activity carrying that URI.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, onSite);
        assertEquals(onSite, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000");
        Intent out = shadowOf(find).getNextStartedActivity();
        assertEquals(Uri.parse("tel:4000000000"), out.getData());

        // Invokes the bridge object registered under "demo" as the page's script would, which
        // closes the screen.
        ReflectionHelpers.callInstanceMethod(shadowOf(web).getJavascriptInterface("demo"), "onWebResponse");
        assertTrue(find.isFinishing());
    }

    /** The quick login screen from the login screen's link, once its captcha image has come. */
    private QuickPhoneLoginActivity openQuickLogin() {
        // The code is remembered first, so the wait below needs a captcha issued for this screen
        // and not one left over from an earlier step.
        final String before = server.captchaCode();
        LoginActivity login = openLogin();
        login.findViewById(R.id.quick_login).performClick();
        QuickPhoneLoginActivity quick = follow(login, QuickPhoneLoginActivity.class);
        waitFor(() -> server.captchaCode() != null && !server.captchaCode().equals(before));
        waitForCaptcha(quick.captchaImage);
        return quick;
    }

    /** Asks for an SMS code with the captcha the screen shows; answers the code the server sent. */
    private String requestSmsCode(final QuickPhoneLoginActivity quick, String phone) {
        type(quick, R.id.edit_phone, phone);
        // After waitForCaptcha, the code the server holds is the one the image shows, so typing it
        // passes the captcha check.
        type(quick, R.id.verify_code, server.captchaCode());
        assertTrue(quick.getCodeButton.isEnabled());
        quick.getCodeButton.performClick();
        // codeSent is set only once the server accepts the request; the server then reports the
        // code it sent to that phone.
        waitFor(() -> quick.codeSent);
        assertEquals("验证码已发送，请注意查收短信", ShadowToast.getTextOfLatestToast());
        return server.lastSmsCode(phone);
    }

    @Test
    public void quickPhoneLoginBySmsCode() {
        // Each pair is a phone and the account name it should sign in as. The first number belongs
        // to the seed account zhangsan; the second is unknown and ends up as an account named
        // after the number.
        String[][] phones = {{"13800000001", "zhangsan"}, {"13700000077", "13700000077"}};
        for (String[] phone : phones) {
            final QuickPhoneLoginActivity quick = openQuickLogin();
            String code = requestSmsCode(quick, phone[0]);
            type(quick, R.id.edit_code, code);
            assertTrue(quick.registerButton.isEnabled());
            quick.registerButton.performClick();
            Account account = finished(quick);
            assertEquals(phone[1], account.name);
            assertEquals(phone[0], account.phone);
        }
    }

    @Test
    public void quickPhoneLoginRefusesAWrongSmsCodeOrNoCode() {
        final QuickPhoneLoginActivity quick = openQuickLogin();
        type(quick, R.id.edit_phone, "13800000001");
        // Typing a code without having requested one is refused on the screen with a toast, before
        // any request.
        type(quick, R.id.edit_code, "123456");
        quick.registerButton.performClick();
        assertEquals("请先获取并填写验证码", ShadowToast.getTextOfLatestToast());

        String code = requestSmsCode(quick, "13800000001");
        // Picks a code that surely differs from the one sent, even if the server happened to send
        // 000000.
        type(quick, R.id.edit_code, code.equals("000000") ? "999999" : "000000");
        quick.registerButton.performClick();
        // The button is disabled while the request runs and re-enabled when the refusal comes
        // back.
        waitFor(() -> quick.registerButton.isEnabled());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(quick.isFinishing());

        // A wrong captcha gets no SMS code: the server's answer shows in the dialog.
        type(quick, R.id.verify_code, "????");
        // The countdown from the earlier request keeps the button disabled, so it is enabled by
        // hand to send a second request.
        quick.getCodeButton.setEnabled(true);
        quick.getCodeButton.performClick();
        waitFor(() -> quick.dialog.isShowing());
        assertEquals("图片验证码错误", shadowOf(quick.dialog).getMessage().toString());
    }

    @Test
    public void registersByEmail() {
        LoginActivity login = openLogin();
        // The company record is stored first, as the splash screen would have left it.
        loadCompany();
        // The login screen's action button opens phone registration, and that screen's action
        // button opens email registration.
        login.binding.actionButton.performClick();
        RegisterActivity phoneRegister = follow(login, RegisterActivity.class);
        phoneRegister.binding.actionButton.performClick();
        EmailRegisterActivity reg = follow(phoneRegister, EmailRegisterActivity.class);
        type(reg, R.id.edit_username, "mailuser1");
        type(reg, R.id.edit_password, "pass1234");
        type(reg, R.id.edit_phone, "13600000001");
        // The email format is checked on the screen before any request.
        type(reg, R.id.edit_email, "bad-address");
        reg.registerButton.performClick();
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.edit_email, "m1@example.com");
        reg.registerButton.performClick();
        Account account = finished(reg);
        assertEquals("mailuser1", account.name);
        assertEquals("m1@example.com", account.email);
    }

    @Test
    public void changesPasswordFromMyAccount() {
        signIn("wangwu", "123456");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(R.id.modify_password).performClick();
        final UserModifyPassword modify = follow(account, UserModifyPassword.class);

        // Fields are checked locally first: an empty form is refused for its current password.
        modify.findViewById(R.id.submit).performClick();
        assertEquals("请输入当前密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.current_password, "123456");
        type(modify, R.id.new_password, "abcdef");
        type(modify, R.id.again_new_password, "abcdeg");
        modify.findViewById(R.id.submit).performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        type(modify, R.id.again_new_password, "abcdef");
        modify.findViewById(R.id.submit).performClick();
        waitFor(() -> modify.isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
        // After the change the old password fails with the errcode "account.login.failed", and
        // only the new one logs in.
        assertEquals("account.login.failed", ApiClient.getInstance(app()).login("wangwu", "123456").errcode);
        assertEquals("ok", ApiClient.getInstance(app()).login("wangwu", "abcdef").code);
    }

    @Test
    public void emailRegisterChecksItsFieldsInOrderAndTheServerRefusesATakenName() {
        LoginActivity login = openLogin();
        loadCompany();
        login.binding.actionButton.performClick();
        RegisterActivity phoneRegister = follow(login, RegisterActivity.class);
        phoneRegister.binding.actionButton.performClick();
        final EmailRegisterActivity reg = follow(phoneRegister, EmailRegisterActivity.class);
        // Each row fills all four fields, then expects the first message the screen checks for.
        // The order shown: name, password, phone, password length (6 characters such as "pass12"
        // are refused), phone format (a number starting 12 is refused), then email. The last row's
        // names are all valid, so the final click reaches the server, which knows lisi.
        String[][] steps = {
                {"", "", "", "", "用户名不能为空！"},
                {"lisi", "", "", "", "密码不能为空！"},
                {"lisi", "pass123", "", "", "手机号不能为空！"},
                {"lisi", "pass12", "13600000009", "", "密码不能少于7位！"},
                {"lisi", "pass123", "12600000009", "", "请输入正确的手机号"},
                {"lisi", "pass123", "13600000009", "", "邮箱不能为空！"},
                {"lisi", "pass123", "13600000009", "lisi@", "请输入正确的邮箱地址"}};
        for (String[] step : steps) {
            type(reg, R.id.edit_username, step[0]);
            type(reg, R.id.edit_password, step[1]);
            type(reg, R.id.edit_phone, step[2]);
            type(reg, R.id.edit_email, step[3]);
            reg.registerButton.performClick();
            assertEquals(step[4], ShadowToast.getTextOfLatestToast());
        }
        type(reg, R.id.edit_email, "lisi2@example.com");
        reg.registerButton.performClick();
        waitFor(() -> reg.registerButton.isEnabled());
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
    }

    @Test
    public void changePasswordChecksEachFieldAndAWrongCurrentPasswordKeepsTheScreen() {
        signIn("lisi", "123456");
        final UserModifyPassword modify = Robolectric.buildActivity(UserModifyPassword.class).setup().get();
        // Each row leaves one more field wrong. "abcde" is five characters, so even when it
        // matches it fails the six-character minimum.
        String[][] steps = {
                {"123456", "", "", "请输入新密码"},
                {"123456", "abcde", "", "请再次输入新密码"},
                {"123456", "abcde", "abcde", "新密码至少6位"}};
        for (String[] step : steps) {
            type(modify, R.id.current_password, step[0]);
            type(modify, R.id.new_password, step[1]);
            type(modify, R.id.again_new_password, step[2]);
            modify.findViewById(R.id.submit).performClick();
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // A wrong current password passes the local checks; the server's refusal shows in the
        // dialog, and lisi's password is left unchanged.
        type(modify, R.id.current_password, "000000");
        type(modify, R.id.new_password, "abcdef");
        type(modify, R.id.again_new_password, "abcdef");
        modify.findViewById(R.id.submit).performClick();
        waitFor(() -> modify.dialog.isShowing());
        assertEquals("原密码错误", shadowOf(modify.dialog).getMessage().toString());
        assertFalse(modify.isFinishing());
        assertEquals("ok", ApiClient.getInstance(app()).login("lisi", "123456").code);
    }

    @Test
    public void quickLoginButtonNeedsPhoneAndCodeAndANewCodeWaitsSixtySeconds() {
        final QuickPhoneLoginActivity quick = openQuickLogin();
        // The login button needs both a code and an eleven-digit phone; dropping to ten digits
        // disables it again.
        assertFalse(quick.registerButton.isEnabled());
        type(quick, R.id.edit_code, "123456");
        assertFalse(quick.registerButton.isEnabled());
        type(quick, R.id.edit_phone, "13800000001");
        assertTrue(quick.registerButton.isEnabled());
        type(quick, R.id.edit_phone, "1380000000");
        assertFalse(quick.registerButton.isEnabled());

        requestSmsCode(quick, "13800000003");
        assertFalse(quick.getCodeButton.isEnabled());
        // The countdown starts at 60 and ticks down in the button's text. After 57 s a single
        // digit remains; after 3 s more the button reads its plain label and is enabled again.
        assertEquals("(60)重新获取", quick.getCodeButton.getText().toString());
        idleFor(57000);
        assertTrue(quick.getCodeButton.getText().toString().matches("\\(\\d\\)重新获取"));
        assertFalse(quick.getCodeButton.isEnabled());
        idleFor(3000);
        assertEquals("重新获取", quick.getCodeButton.getText().toString());
        assertTrue(quick.getCodeButton.isEnabled());
    }
}
