/*
 * Drives an account recharge from the "mine" screen through the amount page, the confirm-order
 * page and the payment gateway to the result screen, checking the server balance at each stage.
 * The first test carries one RechargeOrder through every screen: it is read off the confirm page's
 * intent and later used to tell the test server that the order was paid. The second test builds
 * the result screen directly from a server-made order and a gateway answer string, so no other
 * screen comes before it.
 */
package net.teldemex.tg.function.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.MyActivity_;
import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.function.order.ConfirmRechargeOrderActivity;
import net.teldemex.tg.service.model.RechargeOrder;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Recharge the account: the recharge order, the gateway, the result screen. */
public class RechargeJobTest extends AppTestBase {

    /**
     * Reads the signed-in account's money from the server as the API's string, so it shows only
     * what the server recorded, not what a screen displays.
     */
    private static String balance() {
        return ApiClient.getInstance(app()).getAccount().account.money;
    }

    @Test
    public void rechargeThroughTheGatewayToTheResultScreen() {
        signIn("zhangsan", "123456");
        MyActivity_ mine = Robolectric.buildActivity(MyActivity_.class).setup().get();
        mine.findViewById(R.id.entry_recharge).performClick();
        AccountRechargeActivity recharge = openNext(mine, AccountRechargeActivity.class);
        EditText amount = (EditText) recharge.findViewById(R.id.text);
        // Zero is refused: the button stays disabled until a positive amount is typed.
        amount.setText("0");
        assertFalse(recharge.rechargeButton.isEnabled());
        // The field keeps at most two decimals, so 12.345 reads back as 12.34.
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        amount.setText("50");
        assertTrue(recharge.rechargeButton.isEnabled());
        recharge.rechargeButton.performClick();

        final ConfirmRechargeOrderActivity confirm = openNext(recharge, ConfirmRechargeOrderActivity.class);
        RechargeOrder order = (RechargeOrder) confirm.getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
        assertEquals("50元", shownText(confirm, R.id.pay_money));
        // The payment choices load asynchronously, so the row count below is checked only once the
        // list has its first child.
        waitFor(() -> ((android.view.ViewGroup) confirm.findViewById(R.id.payment_list)).getChildCount() > 0);
        // only the way the recharge goes on to pay with is offered
        assertEquals(1, ((android.view.ViewGroup) ((android.view.ViewGroup) confirm.findViewById(R.id.payment_list)).getChildAt(0)).getChildCount());
        // No gateway answer has been queued yet, so this payment comes back cancelled: the page
        // stays, no screen starts and the balance is still the seeded 500.00.
        confirm.findViewById(R.id.pay).performClick();
        waitFor(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals("500.00", balance());

        // the billing app says paid, and its provider tells the server so
        PayTask.answerNext("resultStatus={9000};result={ok};memo={}");
        // With an answer queued, this press goes through: the page finishes with result code 5,
        // and returnResult hands that code to the amount page, which then finishes too.
        confirm.findViewById(R.id.pay).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(5, shadowOf(confirm).getResultCode());
        returnResult(recharge, confirm);
        assertTrue(recharge.isFinishing());
        // The balance moves only after the server is told the order is paid: 500.00 plus the 50
        // recharged gives 550.00.
        server.notifyPaid(order.orderid);
        final RechargeResultActivity result = openNext(confirm, RechargeResultActivity.class);
        waitFor(() -> shownText(result, R.id.label).equals("支付成功"));
        assertEquals("50元", shownText(result, R.id.price));
        assertEquals("550.00", balance());
    }

    @Test
    public void resultOfARechargeNotPaidSaysFailed() {
        signIn("lisi", "123456");
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("money", "20"));
        RechargeOrder order = ApiClient.getInstance(app()).createRechargeOrder(p).order;
        Intent intent = new Intent(app(), RechargeResultActivity.class);
        intent.putExtra("net.teldemex.tg.intent.extra.ORDER", order);
        // The answer carries the same status as the paid one in the first test but an empty
        // result, and the server has no payment for this order, so the screen shows failure and
        // lisi's balance stays 50.00.
        intent.putExtra("net.teldemex.tg.intent.extra.ARG1", "resultStatus={9000};result={};memo={}");
        final RechargeResultActivity result = Robolectric.buildActivity(RechargeResultActivity.class, intent).setup().get();
        waitFor(() -> shownText(result, R.id.label).equals("支付失败"));
        assertEquals("50.00", balance());
    }
}
