/*
 * Checks how ConfirmPayOrderAty handles WeChat's pay answer for an order created directly through
 * ApiClient. A first attempt with no OK answer leaves the pay page open. After answerNext is given
 * ERR_OK, the same steps finish the page with RESULT_OK and start PayResultActivity with the same
 * order.
 */
package net.teldemex.tg.function.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huituan.www.R;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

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

    /** Pays by WeChat on the pay screen; WeChat answers through the app's callback. */
    private static void payByWeChat(final ConfirmPayOrderAty pay) {
        pay.findViewById(R.id.pay).performClick();
        // Waiting for a started activity makes sure the WeChat request went out before
        // weChatAnswers delivers the reply.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        weChatAnswers(pay);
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
        // paymentList is set once the page has loaded its payment methods, which choosePayment
        // needs.
        waitFor(() -> pay.paymentList != null);

        SubmitOrderJobTest.choosePayment(pay, "微信支付");
        payByWeChat(pay); // the user cancels in WeChat
        assertFalse(pay.isFinishing());
        // The first attempt above ran with no OK answer and the page stayed open. With ERR_OK set
        // for the next answer, the second attempt must close the page.
        WXAPIFactory.answerNext(BaseResp.ErrCode.ERR_OK, null);
        payByWeChat(pay);
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        Intent result = nextStarted(pay, PayResultActivity.class);
        assertEquals(order.orderid, ((Order) result.getSerializableExtra("net.teldemex.tg.intent.extra.ORDER")).orderid);
    }
}
