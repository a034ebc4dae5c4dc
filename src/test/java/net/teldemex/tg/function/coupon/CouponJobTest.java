/*
 * Robolectric test that follows a bought coupon from the personal page into the coupon list, its
 * detail screen and the SMS sending screen. A signed-in user pays for an order by wallet. The
 * returned Coupon supplies the number, password and order id that are checked on each screen. Each
 * screen is reached by clicking on the previous one and taking the activity it opened. The SMS
 * step runs twice: first with no app resolving smsto: intents, then after a fake resolver is
 * registered with the shadow package manager.
 */
package net.teldemex.tg.function.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.groupbuy.MyActivity_;
import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.function.order.OrderDetailActivity;
import net.teldemex.tg.service.model.Coupon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** My coupons, a coupon's detail with its QR code, sending it by SMS. */
public class CouponJobTest extends AppTestBase {

    /**
     * Builds the row at a position straight from the adapter with no convertView, so rows can be
     * read without the ListView having laid them out.
     */
    private static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myCouponsTheirDetailAndSendingOneBySms() {
        signIn("zhangsan", "123456");
        Coupon bought = payByWallet(newOrder("1001", "2"));
        MyActivity_ mine = Robolectric.buildActivity(MyActivity_.class).setup().get();
        mine.findViewById(R.id.entry_coupons).performClick();
        MyCouponListActivity coupons = openNext(mine, MyCouponListActivity.class);
        final ListView list = (ListView) coupons.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 3); // the pull header and two coupons
        assertEquals("老张火锅", row(list, 1, R.id.title));
        // Row 1 is the coupon just paid for. Its line joins number and password, and count shows
        // 2, the second argument given to newOrder.
        assertEquals("券号:" + bought.number + " 密码:" + bought.password, row(list, 1, R.id.coupon_password));
        assertEquals("2", row(list, 1, R.id.count));
        assertEquals("金牌自助", row(list, 2, R.id.title));

        shadowOf(list).performItemClick(1);
        CouponInfoActivity info = openNext(coupons, CouponInfoActivity.class);
        // The detail screen shows the number in groups of three split by two spaces, with
        // everything from index 9 as the last group; for example, 123456789012 becomes 123  456
        // 789  012. This needs a number of at least nine characters.
        String grouped = bought.number.substring(0, 3) + "  " + bought.number.substring(3, 6) + "  "
                + bought.number.substring(6, 9) + "  " + bought.number.substring(9);
        assertEquals(grouped, shownText(info, R.id.code));
        assertEquals("老张火锅", shownText(info, R.id.title));
        assertTrue(shownText(info, R.id.time).startsWith("有效期至:"));
        assertNotNull(((ImageView) info.findViewById(R.id.qrcode)).getDrawable());
        info.findViewById(R.id.detail).performClick();
        assertEquals(bought.orderid, openNext(info, OrderDetailActivity.class).getIntent()
                .getStringExtra("net.teldemex.tg.intent.extra.ORDER"));

        info.binding.actionButton.performClick();
        SendCouponNum send = openNext(info, SendCouponNum.class);
        assertEquals("店名：老张火锅(三里屯店)\n地址：北京市朝阳区三里屯路19号\n电话：010-60000001", shownText(send, R.id.address));
        send.findViewById(R.id.btn).performClick();
        // No activity answers the send intent yet, so the screen toasts that no SMS app was found
        // instead of starting one.
        assertEquals("未发现短信应用,请安装后重试", ShadowToast.getTextOfLatestToast());

        ResolveInfo sms = new ResolveInfo();
        sms.activityInfo = new ActivityInfo();
        sms.activityInfo.packageName = "sms.app";
        sms.activityInfo.name = "sms.app.Compose";
        // Registering a resolver for ACTION_SENDTO on smsto: lets the next click find an SMS app,
        // so an intent carrying the text in sms_body is started.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")), sms);
        send.findViewById(R.id.btn).performClick();
        Intent message = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, message.getAction());
        String body = message.getStringExtra("sms_body");
        // The body repeats the grouped number from the detail screen, not the raw one, followed by
        // the password.
        assertTrue(body, body.contains("券号：" + grouped + " 密码：" + bought.password));
        assertTrue(body, body.contains("老张火锅 双人套餐"));
    }
}
