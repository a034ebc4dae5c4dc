/*
 * Robolectric tests of the seller's coupon check: a buyer pays for an order to get a coupon, then
 * a seller types its number and password on the verify screen's own keypad. A full match opens a
 * confirm screen, and confirming there consumes the coupon. Its result, handed back, clears the
 * verify screen's fields. A second check of the same coupon, or a wrong password, only toasts.
 */
package net.teldemex.tg.function.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.huituan.www.R;

import net.teldemex.groupbuy.MyActivity_;
import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.service.model.Coupon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A seller verifies a coupon by its number and password. */
public class VerifyCouponJobTest extends AppTestBase {

    /**
     * Depth-first search of the view tree for the first Button, in child order, whose text equals
     * the label; null if none, which makes the click in type() throw.
     */
    private static Button key(View v, String label) {
        if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = key(((ViewGroup) v).getChildAt(i), label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Types on the screen's own keypad into the field. */
    private static void type(VerifyCouponActivity a, int field, String digits) {
        View input = a.findViewById(field);
        // Focus picks the field the keypad writes to, so the shadow's current focus is set along
        // with requestFocus.
        input.requestFocus();
        shadowOf(a).setCurrentFocus(input);
        for (char c : digits.toCharArray()) {
            key(a.getWindow().getDecorView(), String.valueOf(c)).performClick();
        }
    }

    private static VerifyCouponActivity openVerify() {
        MyActivity_ mine = Robolectric.buildActivity(MyActivity_.class).setup().get();
        mine.findViewById(R.id.entry_verify).performClick();
        return openNext(mine, VerifyCouponActivity.class);
    }

    private static void verify(VerifyCouponActivity a) {
        a.findViewById(R.id.btn_digit_verify).performClick();
    }

    @Test
    public void sellerVerifiesAndConsumesACoupon() {
        signIn("zhangsan", "123456");
        Coupon coupon = payByWallet(newOrder("1001", "2"));
        signIn("laozhang", "123456");
        VerifyCouponActivity a = openVerify();
        verify(a);
        // Verifying with nothing typed asks for the coupon number first.
        assertEquals("请输入团购券编号", ShadowToast.getTextOfLatestToast());

        type(a, R.id.coupon_code, coupon.number + "7"); // a 13th digit is not taken
        // Shown in groups of three with two spaces between and the rest last: a 12-digit
        // 123456789012 shows as "123  456  789  012".
        assertEquals(coupon.number.substring(0, 3) + "  " + coupon.number.substring(3, 6) + "  "
                + coupon.number.substring(6, 9) + "  " + coupon.number.substring(9), shownText(a, R.id.coupon_code));
        verify(a);
        assertEquals("请输入团购券密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.coupon_password, coupon.password + "5");
        // The delete key removes the last password digit, dropping the extra 5 so the password
        // matches again.
        a.findViewById(R.id.btn_digit_delete_2).performClick();
        verify(a);

        VerifyCouponResultActivity confirm = openNext(a, VerifyCouponResultActivity.class);
        assertEquals("老张火锅 双人套餐，含锅底、肥牛、毛肚等10样菜品", shownText(confirm, R.id.deal_title));
        assertEquals("数量：2份", shownText(confirm, R.id.deal_num));
        assertEquals("总价：256元", shownText(confirm, R.id.amount));
        confirm.findViewById(R.id.btn_confirm).performClick();
        openNext(confirm, ConsumeCouponResultActivity.class);
        // Confirming opens the consume result and finishes the confirm screen.
        assertTrue(confirm.isFinishing());
        returnResult(a, confirm);
        // The result handed back to the verify screen clears the code field.
        assertEquals("", shownText(a, R.id.coupon_code));

        type(a, R.id.coupon_code, coupon.number);
        type(a, R.id.coupon_password, coupon.password);
        verify(a);
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("团购券已使用\n使用时间:"));
        // A used coupon only toasts its use time; no screen opens.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefused() {
        signIn("zhangsan", "123456");
        Coupon coupon = payByWallet(newOrder("1003", "1"));
        signIn("laozhang", "123456");
        VerifyCouponActivity a = openVerify();
        type(a, R.id.coupon_code, coupon.number);
        // Picks six digits sure to differ from the real password.
        type(a, R.id.coupon_password, coupon.password.equals("000000") ? "111111" : "000000");
        verify(a);
        waitFor(() -> "券号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
