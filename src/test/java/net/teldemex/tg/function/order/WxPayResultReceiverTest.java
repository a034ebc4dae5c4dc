package net.teldemex.tg.function.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import net.teldemex.groupbuy.PayResultActivity;
import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.model.Order;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class WxPayResultReceiverTest extends AppTestBase {

    private static void wxPayAnswers(Activity a, int code) {
        a.sendBroadcast(new Intent("net.teldemex.tg.action.ACTION_WXPAY_RESULT")
                .putExtra("net.teldemex.tg.intent.extra.CODE", code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weChatPayAnswerClosesThePayPageOnlyWhenPaid() {
        signIn("zhangsan", "123456");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("product", "1001"));
        params.add(new BasicNameValuePair("amount", "1"));
        Order order = ApiClient.getInstance(app()).createOrder(params).order;
        Intent intent = new Intent(app(), ConfirmPayOrderAty.class).putExtra("net.teldemex.tg.intent.extra.ORDER", order);
        final ConfirmPayOrderAty pay = Robolectric.buildActivity(ConfirmPayOrderAty.class, intent).setup().get();
        waitFor(() -> pay.paymentList != null);

        wxPayAnswers(pay, -2);
        assertFalse(pay.isFinishing());
        wxPayAnswers(pay, 0);
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        Intent result = nextStarted(pay, PayResultActivity.class);
        assertEquals(order.orderid, ((Order) result.getSerializableExtra("net.teldemex.tg.intent.extra.ORDER")).orderid);
    }
}
