/*
 * Tests the order screens reached from the Mine entry: the list by state tab, an order's detail,
 * cancelling, paying through the gateway, and the pay result screen's waiting. openOrders opens
 * the list. rows waits for loading to end and renders every row as name|price|status. openDetail
 * taps a row and waits until the detail has its data. Orders are created on the server with
 * newOrder before the list opens, and the server's copy is read back with order to confirm what
 * the screens did.
 */
package net.teldemex.tg.function.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.MyActivity_;
import net.teldemex.groupbuy.PayResultActivity;
import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.service.model.Order;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders by state, an order's detail, cancelling it, paying it, the pay result. */
public class OrderJobTest extends AppTestBase {

    private static OrderListTabActivity openOrders() {
        MyActivity_ mine = Robolectric.buildActivity(MyActivity_.class).setup().get();
        mine.findViewById(R.id.entry_orders).performClick();
        return openNext(mine, OrderListTabActivity.class);
    }

    /** The rows the list shows, each "name|price|status". */
    private static List<String> rows(final Activity list) {
        final ListView view = (ListView) list.findViewById(R.id.order_tab_list);
        // Rows are read only after data_load is hidden, so a list that is still loading is not
        // read as empty.
        waitFor(() -> list.findViewById(R.id.data_load).getVisibility() == View.GONE);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < view.getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            // Each row is rendered fresh from the adapter rather than taken from the screen, so
            // rows that are off screen count too.
            out.add(shownText(row, R.id.order_name) + "|" + shownText(row, R.id.order_price) + "|" + shownText(row, R.id.order_status));
        }
        return out;
    }

    private static String shownText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static OrderDetailActivity openDetail(OrderListTabActivity list, int position) {
        ListView view = (ListView) list.findViewById(R.id.order_tab_list);
        // The shadow's performItemClick goes through the list's item click listener, as a tap
        // would.
        shadowOf(view).performItemClick(position);
        final OrderDetailActivity d = openNext(list, OrderDetailActivity.class);
        // orderDetail is set once the detail has loaded, and the fields and buttons checked later
        // depend on it.
        waitFor(() -> d.orderDetail != null);
        return d;
    }

    @Test
    public void myOrdersByStateAndCancellingAnUnpaidOne() {
        signIn("wangwu", "123456"); // three paid orders
        // A new unpaid order for deal 1001 with quantity 2; with the three paid orders, the all
        // tab shows four rows.
        String id = newOrder("1001", "2");
        OrderListTabActivity list = openOrders();
        assertEquals(4, rows(list).size());
        // Newest first: the new order leads at 256 yuan for two, and the oldest paid order comes
        // last.
        assertEquals("老张火锅 双人套餐，含锅底、肥牛、毛肚等10样菜品|256元|待付款", rows(list).get(0));
        assertEquals("欢唱KTV 小包3小时欢唱|99元|已付款", rows(list).get(3));
        list.findViewById(R.id.tab_paid).performClick();
        assertEquals(3, rows(list).size());
        assertEquals("一元云购：电动牙刷1支|2元|已付款", rows(list).get(0));

        OrderDetailActivity paid = openDetail(list, 0);
        // A paid order offers neither cancel nor pay, only evaluating.
        assertEquals(View.GONE, paid.findViewById(R.id.cancel_order).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.pay_order).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.comment_order).getVisibility());

        list.findViewById(R.id.tab_unpaid).performClick();
        assertEquals(1, rows(list).size());
        final OrderDetailActivity d = openDetail(list, 0);
        assertEquals(id, shownText(d, R.id.order_id));
        assertEquals("待付款", shownText(d, R.id.order_status));
        assertEquals("2", shownText(d, R.id.order_num));
        d.findViewById(R.id.cancel_order).performClick();
        assertEquals("确定要取消这个订单吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Confirming the dialog cancels the order on the server, after which the detail hides its
        // action button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> d.actionButton.getVisibility() == View.GONE);
        assertEquals("3", order(id).status);
        // The detail ends with RESULT_OK; once that result is returned, row 0 of the list shows
        // the order as cancelled.
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());

        returnResult(list, d);
        assertEquals("老张火锅 双人套餐，含锅底、肥牛、毛肚等10样菜品|256元|已取消", rows(list).get(0));
    }

    @Test
    public void payingAnExistingOrderByGatewayAndThePayResult() {
        signIn("zhangsan", "123456");
        // Quantity 2 of deal 4001, at 2 yuan in all.
        final String id = newOrder("4001", "2");
        OrderListTabActivity list = openOrders();
        rows(list);
        OrderDetailActivity d = openDetail(list, 0);
        d.findViewById(R.id.pay_order).performClick();
        final ConfirmPayOrderAty pay = openNext(d, ConfirmPayOrderAty.class);
        waitFor(() -> pay.paymentCode != null);
        assertEquals("2元", shownText(pay, R.id.pay_money));
        assertEquals("alipaymobile", pay.paymentCode); // a gateway is chosen first; the wallet is a separate tick

        // No answer is queued for the pay task, and the attempt ends with the user-cancelled
        // toast: the order stays unpaid and no result screen starts.
        pay.findViewById(R.id.pay).performClick();
        waitFor(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", order(id).pay);
        assertNull(shadowOf(pay).getNextStartedActivity());

        // the billing app says paid, and its provider tells the server so
        PayTask.answerNext("resultStatus={9000};result={};memo={支付成功}");
        // With a success status queued, the pay screen opens the result screen and ends with
        // RESULT_OK.
        pay.findViewById(R.id.pay).performClick();
        final PayResultActivity result = openNext(pay, PayResultActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(View.VISIBLE, result.findViewById(R.id.yungou_layout).getVisibility());
        assertEquals("支付完成,正在确认订单...", shownText(result, R.id.result_text));
        // The result screen keeps asking whether the order is paid, and the server only says so
        // after notifyPaid.
        server.notifyPaid(id);
        // Idling inside the wait lets the screen's delayed queries run between checks.
        waitFor(() -> {
            idleFor(200);
            return "购买成功".equals(shownText(result, R.id.result_text));
        });
        // Two numbers, one for each unit bought.
        assertEquals("10000008,10000009", shownText(result, R.id.yungou_number));
        assertEquals(id, shownText(result, R.id.order_id));
    }

    @Test
    public void payResultGivesUpOnAnOrderThatStaysUnpaid() {
        signIn("zhangsan", "123456");
        String id = newOrder("1001", "1");
        Order order = order(id);
        // Built directly, with the order still unpaid and type 1.
        Intent intent = new Intent(app(), PayResultActivity.class);
        intent.putExtra("net.teldemex.tg.intent.extra.ORDER", order);
        intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", order.product);
        intent.putExtra("net.teldemex.tg.intent.extra.TYPE", 1);
        final PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
        assertEquals(View.GONE, result.findViewById(R.id.yungou_layout).getVisibility());
        // Nobody pays, so the queries run out; the screen reports a timeout but stays open.
        waitFor(() -> {
            idleFor(200);
            return "请求超时,请您稍后查询订单".equals(shownText(result, R.id.result_text));
        });
        assertFalse(result.isFinishing());
    }

    @Test
    public void payResultStopsWaitingWhenTheServerRefusesTheQuery() {
        signIn("zhangsan", "123456");
        Order order = order(newOrder("1001", "1"));
        signIn("lisi", "123456"); // another account now: the server does not find the order for it
        Intent intent = new Intent(app(), PayResultActivity.class);
        intent.putExtra("net.teldemex.tg.intent.extra.ORDER", order);
        intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", order.product);
        final PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
        // A refused query ends the waiting, and the progress dialog closes.
        waitFor(() -> !result.progressDialog.isShowing());
    }

    @Test
    public void anAccountWithoutOrdersSeesTheEmptyNotice() {
        signIn("laozhang", "123456");
        OrderListTabActivity list = openOrders();
        assertEquals(0, rows(list).size());
        // With no orders, the empty view is shown with the no-order text.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
        assertEquals(list.getString(R.string.mine_no_order), shownText(list, R.id.empty));
    }
}
