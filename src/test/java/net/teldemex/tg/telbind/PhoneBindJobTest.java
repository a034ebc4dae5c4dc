/*
 * Drives the two phone-binding screens through their UI against the test server after signing in a
 * test user. TelBingActivity binds the lottery phone in two steps: get_code asks for an SMS code,
 * and codeSent turns true once it is sent; bind then submits the code and shows successDialog or
 * errorDialog. OrderPhoneBindActivity binds the order phone in one step, using the number typed
 * into its code field. Steps that wait on the server poll with waitFor, while local input checks
 * answer at once.
 */
package net.teldemex.tg.telbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.groupbuy.MyAccountActivity;
import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.function.order.SubmitOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PhoneBindJobTest extends AppTestBase {

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The lottery-phone screen as a prize deal's order page opens it (AppUtils.openTelBind). */
    private TelBingActivity openLotteryPhoneBind() {
        return Robolectric.buildActivity(TelBingActivity.class).setup().get();
    }

    private static void waitForDialog(final AlertDialog dialog) {
        // The dialog is read when this is called, so the screen must have created it before the
        // server answers; only its showing is awaited.
        waitFor(() -> dialog.isShowing());
    }

    @Test
    public void bindsTheLotteryPhoneBySmsCode() {
        signIn("zhangsan", "123456");
        final TelBingActivity bind = openLotteryPhoneBind();
        type(bind, R.id.new_mobile_phone, "13911112222");
        bind.findViewById(R.id.get_code).performClick();
        // The click returns at once, and codeSent turns true only after the server has sent the
        // code, so the toast is checked after the wait.
        waitFor(() -> bind.codeSent);
        assertEquals("验证码已发送，请注意查收短信", ShadowToast.getTextOfLatestToast());

        // The code the test server issued for this number, as the user would read it from the SMS.
        type(bind, R.id.code, server.lastSmsCode("13911112222"));
        bind.findViewById(R.id.bind).performClick();
        waitForDialog(bind.successDialog);
        assertEquals("13911112222", AccountHelper.getAccount(bind).lotteryphone);
        assertEquals("13911112222", ApiClient.getInstance(app()).getAccount().account.lotteryphone);

        bind.successDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(SubmitOrderActivity.class.getName(),
                shadowOf(bind).getResultIntent().getComponent().getClassName());
    }

    @Test
    public void lotteryPhoneBindRefusesAShortPhoneAndAWrongSmsCode() {
        signIn("wangwu", "123456");
        final TelBingActivity bind = openLotteryPhoneBind();
        type(bind, R.id.new_mobile_phone, "1391111");
        bind.findViewById(R.id.get_code).performClick();
        // The length check runs before any request, so its toast is there without waiting.
        assertEquals("请输入正确的11位手机号", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.new_mobile_phone, "13911113333");
        type(bind, R.id.code, "123456");
        bind.findViewById(R.id.bind).performClick();
        assertEquals("请先获取并填写验证码", ShadowToast.getTextOfLatestToast());

        bind.findViewById(R.id.get_code).performClick();
        waitFor(() -> bind.codeSent);
        // Picks a code that is sure to be wrong: 654321 if the server issued 123456, otherwise
        // 123456.
        type(bind, R.id.code, "123456".equals(server.lastSmsCode("13911113333")) ? "654321" : "123456");
        bind.findViewById(R.id.bind).performClick();
        waitForDialog(bind.errorDialog);
        assertEquals("验证码错误", shadowOf(bind.errorDialog).getMessage().toString());
        assertEquals("13800000003", ApiClient.getInstance(app()).getAccount().account.lotteryphone);
    }

    @Test
    public void getCodeButtonCountsDownThirtySecondsBeforeAnotherCode() {
        signIn("zhangsan", "123456");
        final TelBingActivity bind = openLotteryPhoneBind();
        Button getCode = (Button) bind.findViewById(R.id.get_code);
        type(bind, R.id.new_mobile_phone, "13911114444");
        getCode.performClick();
        waitFor(() -> bind.codeSent);
        assertFalse(getCode.isEnabled());
        assertEquals("(30)重新获取", getCode.getText().toString());
        // After 27 of the 30 seconds only a single digit is left, such as (3). The exact value
        // depends on how the ticks fall, so any one digit is accepted.
        idleFor(27000);
        assertTrue(getCode.getText().toString().matches("\\(\\d\\)重新获取"));
        assertFalse(getCode.isEnabled());
        // After the full 30 seconds the button is enabled again and shows its plain label.
        idleFor(3000);
        assertTrue(getCode.isEnabled());
        assertEquals("重新获取", getCode.getText().toString());
    }

    @Test
    public void bindsTheOrderPhoneFromMyAccount() {
        signIn("zhangsan", "123456");
        final MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(R.id.bind_phone).performClick();
        final OrderPhoneBindActivity bind = follow(account, OrderPhoneBindActivity.class);
        type(bind, R.id.code, "13922220001");
        bind.findViewById(R.id.bind).performClick();
        waitFor(() -> bind.isFinishing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("13922220001", ApiClient.getInstance(app()).getAccount().account.phone);

        // My account shows the new number once the bind screen answers.
        shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        // Robolectric does not pass a finished activity's result back by itself, hence the
        // receiveResult call above. The phone field then updates asynchronously, so the test polls
        // for it.
        waitFor(() -> "13922220001".equals(((TextView) account.findViewById(R.id.account_phone)).getText().toString()));
    }

    @Test
    public void orderPhoneBindRefusesAShortOrTakenNumber() {
        signIn("laozhang", "123456");
        final OrderPhoneBindActivity bind = Robolectric.buildActivity(OrderPhoneBindActivity.class).setup().get();
        type(bind, R.id.code, "139222");
        bind.findViewById(R.id.bind).performClick();
        assertEquals("请输入正确的11位手机号", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.code, "13800000002");
        bind.findViewById(R.id.bind).performClick();
        // A taken number is refused by the server, so its toast is awaited. The screen stays open
        // and the order phone keeps its earlier value.
        waitFor(() -> "手机号码已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        assertEquals("13800000004", ApiClient.getInstance(app()).getAccount().account.phone);
    }
}
