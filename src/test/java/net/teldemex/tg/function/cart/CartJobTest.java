/*
 * Covers the cart from the deal page to a paid order: adding deals, changing quantities, settling
 * with item attributes, confirming with an address and an express, and paying from the wallet or a
 * gateway. Screens are chained by building each activity from the intent its predecessor started,
 * and for pickers, answer hands the child's result back to the opener. Most steps are
 * asynchronous, so helpers wait on visible state before acting: the add-to-cart button, the list's
 * loading flag, or a progress dialog closing. Many checks read the server's cart, order or account
 * through ApiClient instead of the screen, and the amounts rely on each seeded user's balance and
 * on each deal's price and limit.
 */
package net.teldemex.tg.function.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.groupbuy.PayResultActivity;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.function.adress.ConsigneeAdapter;
import net.teldemex.tg.function.adress.ConsigneeList;
import net.teldemex.tg.function.adress.ExpresesActivirty;
import net.teldemex.tg.function.deal.DealDetailActivity;
import net.teldemex.tg.service.model.Cart;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.telbind.OrderPhoneBindActivity;
import net.teldemex.testing.AppTestBase;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CartJobTest extends AppTestBase {

    /**
     * Opens a deal page by id and returns once its add-to-cart button is shown, that is, once the
     * deal has loaded.
     */
    private static DealDetailActivity deal(String id) {
        Intent intent = new Intent(app(), DealDetailActivity.class);
        intent.putExtra("net.teldemex.tg.intent.extra.DEALID", id);
        final DealDetailActivity a = Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
        waitFor(() -> a.findViewById(R.id.add_cart).isShown());
        return a;
    }

    /** The deal page's "add to cart", as often as asked; the server's cart answers. */
    private static void addFromDeal(String id, int times) {
        DealDetailActivity a = deal(id);
        // Each click waits until the server count for that deal rises by exactly one, so repeated
        // clicks never overlap; two adds of 2001 to an empty cart wait for 1, then 2.
        for (int i = 0; i < times; i++) {
            // getOrDefault gives 0 for a deal not yet in the cart.
            final int before = cart().getOrDefault(id, 0);
            a.findViewById(R.id.add_cart).performClick();
            waitFor(() -> cart().getOrDefault(id, 0) == before + 1);
        }
    }

    /**
     * Maps deal id to quantity from the server's cart; the LinkedHashMap keeps the server's order,
     * though Map equality ignores order.
     */
    private static Map<String, Integer> cart() {
        Map<String, Integer> items = new LinkedHashMap<String, Integer>();
        for (Cart c : ApiClient.getInstance(app()).fetchCart(null).cartlList.listCart) {
            items.put(c.id, c.num);
        }
        return items;
    }

    /** The cart list as the deal page's cart button opens it. */
    private static CartListActivity openCart(String fromDeal) {
        DealDetailActivity a = deal(fromDeal);
        a.findViewById(R.id.look_cart).performClick();
        final CartListActivity list = follow(a, CartListActivity.class);
        // Both the loading flag and the data_load view must settle before rows are read.
        waitFor(() -> !list.loading && list.findViewById(R.id.data_load).getVisibility() == View.GONE);
        return list;
    }

    private static View row(CartListActivity list, int position) {
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        // ListView.getAdapter counts header rows, so the position is shifted past them. No view is
        // passed for reuse, which is why the tests call row again after each change instead of
        // keeping an old view.
        return rows.getAdapter().getView(position + rows.getHeaderViewsCount(), null, rows);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Waits for the screen's progress dialog to close: its request has been answered. */
    private static void await(final BaseActivity a) {
        // A null dialog counts as done, which covers screens that never showed one.
        waitFor(() -> a.progressDialog == null || !a.progressDialog.isShowing());
    }

    @Test
    public void cartTakesDealsAndChangesQuantitiesAndDeletes() {
        signIn("wangwu", "123456");
        addFromDeal("2001", 2);
        addFromDeal("1003", 1);
        CartListActivity list = openCart("1003");
        // Two rows: 和田红枣 (2001) first, then 1003.
        assertEquals(2, listed(list, R.id.order_list).size());
        View first = row(list, 0);
        assertEquals("和田红枣", text(first, R.id.title));
        assertEquals("单价: ￥59", text(first, R.id.amount));
        // The subtotal is unit price times quantity: 59 × 2 = 118.0.
        assertEquals("小计: ￥118.0", text(first, R.id.count));
        assertEquals("2", text(first, R.id.goods_num));

        // Row 1 goes from 1 to 2, then row 0 from 2 to 1; each change waits for the progress
        // dialog to close before the row is read again.
        row(list, 1).findViewById(R.id.increase_goods_num).performClick();
        await(list);
        assertEquals("2", text(row(list, 1), R.id.goods_num));
        row(list, 0).findViewById(R.id.decrease_goods_num).performClick();
        await(list);
        assertEquals("1", text(row(list, 0), R.id.goods_num));

        // the quantity dialog sets any number within the deal's limits
        row(list, 1).findViewById(R.id.goods_num).performClick();
        // The dialog's text is set directly, then submitted; 1003 costs 69, so 7 gives a subtotal
        // of 483.0.
        list.adapter2.numberInput.setText("7");
        list.adapter2.dialog.findViewById(R.id.submit).performClick();
        await(list);
        assertEquals("7", text(row(list, 1), R.id.goods_num));
        assertEquals("小计: ￥483.0", text(row(list, 1), R.id.count));

        row(list, 0).findViewById(R.id.del_cart).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要删除这个商品吗？", shadowOf(confirm).getMessage().toString());
        // Deleting row 0, the dates, leaves only 1003 at 7 on the server.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(list);
        assertEquals(1, listed(list, R.id.order_list).size());
        Map<String, Integer> expected = new LinkedHashMap<String, Integer>();
        expected.put("1003", 7);
        assertEquals(expected, cart());
    }

    @Test
    public void quantityPastTheLimitIsCappedWithAMessage() {
        signIn("lisi", "123456");
        addFromDeal("1002", 1);
        CartListActivity list = openCart("1002");
        row(list, 0).findViewById(R.id.goods_num).performClick();
        // 1002 allows 2, so typing 5 is cut back to 2 with a toast as the text changes, before any
        // submit, and the dialog's increase button turns off.
        list.adapter2.numberInput.setText("5");
        assertEquals("最多只能购买2件", ShadowToast.getTextOfLatestToast());
        assertEquals("2", list.adapter2.numberInput.getText().toString());
        assertFalse(list.adapter2.dialog.findViewById(R.id.increase_goods_num).isEnabled());
        list.adapter2.numberInput.setText("");
        // An empty field is refused on submit, and the server still holds the original 1, because
        // the capped 2 was never submitted.
        list.adapter2.dialog.findViewById(R.id.submit).performClick();
        assertEquals("请输入正确的数量", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(1), cart().get("1002"));
    }

    /** Settles the whole cart from the cart list. */
    private static CartSettleActivity settle(String fromDeal) {
        // Presses settle on the cart list, which carries the whole cart to the settle page.
        CartListActivity list = openCart(fromDeal);
        list.findViewById(R.id.submit).performClick();
        return follow(list, CartSettleActivity.class);
    }

    /** Submits the settled cart; the server's order opens the confirm page. */
    private static CartConfirmActivity confirm(CartSettleActivity settle) {
        // Submitting creates the server order; the confirm page then loads it behind its own
        // progress dialog.
        settle.findViewById(R.id.submit).performClick();
        await(settle);
        final CartConfirmActivity confirm = follow(settle, CartConfirmActivity.class);
        await(confirm);
        return confirm;
    }

    /** Picks a payment from the confirm page's list and presses pay. */
    private static void pay(CartConfirmActivity confirm, String name) {
        // The payment rows sit inside the first child of payment_list.
        ViewGroup payments = (ViewGroup) ((ViewGroup) confirm.findViewById(R.id.payment_list)).getChildAt(0);
        for (int i = 0; i < payments.getChildCount(); i++) {
            if (name.equals(text(payments.getChildAt(i), R.id.name))) {
                payments.getChildAt(i).performClick();
            }
        }
        // Checks that the tap took effect, since a name with no matching row would leave the
        // default choice in place.
        assertEquals(name, confirm.payment.name);
        confirm.findViewById(R.id.pay).performClick();
    }

    /** Hands a child screen's answer back to the screen that opened it. */
    private static void answer(Activity opener, Activity child) {
        // receiveResult pairs the opener's pending start-for-result with the child's code and
        // intent, as returning from the child would.
        shadowOf(opener).receiveResult(shadowOf(opener).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void settleWithAttributesThenConfirmAddressExpressAndPayFromTheWallet() {
        signIn("zhangsan", "123456");
        addFromDeal("2001", 2);
        addFromDeal("1003", 1);
        CartSettleActivity settle = settle("2001");
        ViewGroup items = (ViewGroup) settle.findViewById(R.id.cart_deal_container);
        assertEquals(2, items.getChildCount());
        // 118 for two boxes of dates plus 69 for 1003 gives 187.0.
        assertEquals("187.0", text(settle, R.id.total));
        // 2kg (50 more each) and a gift box (10 once) for the dates
        List<Spinner> spinners = new ArrayList<Spinner>();
        collectSpinners(items.getChildAt(0), spinners);
        assertEquals(2, spinners.size());
        spinners.get(0).setSelection(1);
        spinners.get(1).setSelection(2);
        // Time is let pass so the selections reach the total: 187 + 2 × 50 + 10 = 297.0.
        idleFor(100);
        assertEquals("297.0", text(settle, R.id.total));

        CartConfirmActivity confirm = confirm(settle);
        // Creating the order empties the server cart.
        assertEquals(0, cart().size());
        assertEquals("297元", text(confirm, R.id.order_price));
        // zhangsan's wallet holds 500.00, and wallet payment is preselected.
        assertEquals("500.00元", text(confirm, R.id.remaining_sum));
        assertEquals("请选择收货人", text(confirm, R.id.consignee));
        assertEquals("余额支付", confirm.payment.name);
        // While no address is chosen, pay is refused with a toast.
        confirm.findViewById(R.id.pay).performClick();
        assertEquals("未选择收货人，请选择收货人", ShadowToast.getTextOfLatestToast());

        // the address list picks the saved address
        confirm.findViewById(R.id.consignee).performClick();
        // The picker is built from a peek, so the start record stays for answer to consume.
        final ConsigneeList addresses = Robolectric.buildActivity(ConsigneeList.class,
                shadowOf(confirm).peekNextStartedActivity()).setup().get();
        waitFor(() -> addresses.findViewById(R.id.data_load).getVisibility() == View.GONE);
        // Pressing use without a tap returns the address that comes preselected, the seeded 张三
        // one.
        addresses.findViewById(R.id.use_address).performClick();
        answer(confirm, addresses);
        await(confirm);
        // The phone number is shown with its middle digits masked.
        assertTrue(text(confirm, R.id.consignee).startsWith("张三 138****0001 北京 北京市 朝阳区"));
        confirm.findViewById(R.id.pay).performClick();
        assertEquals("未选择配送方式，请选择配送方式", ShadowToast.getTextOfLatestToast());

        // two 1kg boxes by the second express: 8 yuan for the first kilo, 4 for each more
        confirm.findViewById(R.id.express).performClick();
        final ExpresesActivirty expresses = Robolectric.buildActivity(ExpresesActivirty.class,
                shadowOf(confirm).peekNextStartedActivity()).setup().get();
        waitFor(() -> expresses.findViewById(R.id.data_load).getVisibility() == View.GONE);
        ((ListView) expresses.findViewById(R.id.list)).performItemClick(null, 1, 1);
        expresses.findViewById(R.id.use_express).performClick();
        answer(confirm, expresses);
        assertEquals("12元", text(confirm, R.id.deal_freight));
        // 297 plus 12 freight gives 309.
        assertEquals("309元", text(confirm, R.id.order_price));

        pay(confirm, "余额支付");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否使用余额支付？", shadowOf(ask).getMessage().toString());
        // Confirming the wallet dialog pays straight away, with no gateway.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> confirm.isFinishing());
        Intent result = nextStarted(confirm, PayResultActivity.class);
        // The result screen receives TYPE 0 here, and the paid order comes along in the ORDER
        // extra.
        assertEquals(0, result.getIntExtra("net.teldemex.tg.intent.extra.TYPE", -1));
        Order order = (Order) result.getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
        // 500.00 − 309 = 191.00 on the server, and the locally held account shows 191.0, so both
        // copies were updated.
        assertEquals("191.00", ApiClient.getInstance(app()).getAccount().account.money);
        assertEquals("191.0", AccountHelper.getAccount(app()).money);
        // The order keeps its freight as 12.00.
        assertEquals("12.00", ApiClient.getInstance(app()).fetchOrder(orderQuery(order.orderid)).order.expressprice);
    }

    /**
     * A depth-first walk, so spinners are collected in layout order; a view that is neither a
     * Spinner nor a ViewGroup is ignored.
     */
    private static void collectSpinners(View v, List<Spinner> out) {
        if (v instanceof Spinner) {
            out.add((Spinner) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectSpinners(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Builds the single "order" parameter that fetchOrder looks up by.
     */
    private static List<NameValuePair> orderQuery(String id) {
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("order", id));
        return p;
    }

    @Test
    public void walletShortOfMoneyIsRefusedAndAGatewayAnswersUnpaid() {
        signIn("lisi", "123456");
        addFromDeal("1003", 1);
        CartConfirmActivity confirm = confirm(settle("1003"));
        // lisi has 50.00, less than the 69 the order costs, so the shortfall notice shows.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.no_remaining_sum).getVisibility());
        pay(confirm, "余额支付");
        // The wallet is refused with a toast when pay is pressed, and no dialog appears.
        assertEquals("余额不足，请选择其他付款方式", ShadowToast.getTextOfLatestToast());

        pay(confirm, "支付宝");
        // The gateway comes back cancelled: the page stays open, the order's pay field stays "0"
        // and the balance remains 50.00.
        waitFor(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(confirm.isFinishing());
        assertEquals("0", ApiClient.getInstance(app()).fetchOrder(orderQuery(confirm.order.orderid)).order.pay);
        assertEquals("50.00", ApiClient.getInstance(app()).getAccount().account.money);
    }

    @Test
    public void rowButtonsFollowTheDealsLimitsAndAnEmptyCartCannotBeSettled() {
        signIn("laozhang", "123456");
        CartListActivity empty = openCart("1002");
        // An empty cart disables settle and shows the empty view.
        assertFalse(empty.findViewById(R.id.submit).isEnabled());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty).getVisibility());

        addFromDeal("1002", 1);
        CartListActivity list = openCart("1002");
        assertTrue(list.findViewById(R.id.submit).isEnabled());
        // At quantity 1, decrease is off; at 2, the limit for 1002, increase turns off instead.
        assertFalse(row(list, 0).findViewById(R.id.decrease_goods_num).isEnabled());
        assertTrue(row(list, 0).findViewById(R.id.increase_goods_num).isEnabled());
        row(list, 0).findViewById(R.id.increase_goods_num).performClick();
        await(list);
        assertTrue(row(list, 0).findViewById(R.id.decrease_goods_num).isEnabled());
        assertFalse(row(list, 0).findViewById(R.id.increase_goods_num).isEnabled());
    }

    @Test
    public void settlingWithoutAPhoneAsksToBindOne() {
        fetchToken();
        // Registers a new user with an empty phone, so the settle page has no bound phone.
        assertEquals("ok", ApiClient.getInstance(app()).register("zhaoliu", "123456", "", "zhaoliu@example.com", "").code);
        signIn("zhaoliu", "123456");
        addFromDeal("1004", 1);
        CartSettleActivity settle = settle("1004");
        // Without a phone, the bind prompt shows on the settle page, and submit opens a dialog
        // instead of creating an order.
        assertEquals(View.VISIBLE, settle.findViewById(R.id.bind_phone).getVisibility());
        settle.findViewById(R.id.submit).performClick();
        AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请您先绑定手机号", shadowOf(bind).getMessage().toString());
        bind.dismiss();
        settle.findViewById(R.id.change_phone).performClick();
        nextStarted(settle, OrderPhoneBindActivity.class);
        // The cart still holds the deal, so no order was made.
        assertEquals(Integer.valueOf(1), cart().get("1004"));
    }

    @Test
    public void anotherAddressDropsTheExpressAndAnAddressGoneMeanwhileIsRefused() {
        signIn("zhangsan", "123456");
        // Adds a second Beijing address for zhangsan after the seeded one, in the same district.
        saveAddress("张三", "朝阳区建国路88号");
        addFromDeal("2002", 1);
        CartConfirmActivity confirm = confirm(settle("2002"));
        confirm.findViewById(R.id.consignee).performClick();
        ConsigneeList addresses = pickAddress(confirm);
        addresses.findViewById(R.id.use_address).performClick();
        answer(confirm, addresses);
        await(confirm);
        confirm.findViewById(R.id.express).performClick();
        final ExpresesActivirty expresses = Robolectric.buildActivity(ExpresesActivirty.class,
                shadowOf(confirm).peekNextStartedActivity()).setup().get();
        waitFor(() -> expresses.findViewById(R.id.data_load).getVisibility() == View.GONE);
        // Use without a tap takes the express that comes preselected, the first.
        expresses.findViewById(R.id.use_express).performClick();
        // The freight below works out as 12 + 2 × 6 = 24, the 1.5 kilos past the first counting as
        // two begun.
        answer(confirm, expresses);
        // 2.5kg by the first express: 12 yuan, then 6 for each kilo begun
        assertEquals("24元", text(confirm, R.id.deal_freight));

        confirm.findViewById(R.id.consignee).performClick();
        addresses = pickAddress(confirm);
        ((ListView) addresses.findViewById(R.id.list)).performItemClick(null, 1, 1);
        // Row 1 is the address saved above; choosing a different address clears the express
        // already picked.
        addresses.findViewById(R.id.use_address).performClick();
        answer(confirm, addresses);
        await(confirm);
        assertEquals("请选择配送方式", text(confirm, R.id.express));
        assertTrue(text(confirm, R.id.consignee).endsWith("朝阳区建国路88号"));

        // the list still shows an address deleted elsewhere; the server refuses it
        confirm.findViewById(R.id.consignee).performClick();
        addresses = pickAddress(confirm);
        // Row 1 is now the current address and so the preselected one; it is deleted on the server
        // while the list still shows it.
        deleteAddress(((ConsigneeAdapter) ((ListView) addresses.findViewById(R.id.list)).getAdapter()).getConsignee(1).id);
        addresses.findViewById(R.id.use_address).performClick();
        answer(confirm, addresses);
        await(confirm);
        // The server refuses the deleted address and the page clears its consignee, so pay falls
        // back to the no-address toast.
        assertEquals("收货地址不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择收货地址", text(confirm, R.id.consignee));
        confirm.findViewById(R.id.pay).performClick();
        assertEquals("未选择收货人，请选择收货人", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the picker the confirm page just started and waits for it to load; peeking keeps the
     * start record for answer.
     */
    private static ConsigneeList pickAddress(CartConfirmActivity confirm) {
        final ConsigneeList addresses = Robolectric.buildActivity(ConsigneeList.class,
                shadowOf(confirm).peekNextStartedActivity()).setup().get();
        waitFor(() -> addresses.findViewById(R.id.data_load).getVisibility() == View.GONE);
        return addresses;
    }

    /**
     * Saves an address through the API with 北京 朝阳区 codes, the same district as zhangsan's seeded
     * address.
     */
    private static void saveAddress(String name, String address) {
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("province", "110000"));
        p.add(new BasicNameValuePair("city", "110100"));
        p.add(new BasicNameValuePair("country", "110105"));
        p.add(new BasicNameValuePair("name", name));
        p.add(new BasicNameValuePair("phone", "13800000001"));
        p.add(new BasicNameValuePair("address", address));
        p.add(new BasicNameValuePair("zip", "100022"));
        assertEquals("ok", ApiClient.getInstance(app()).fetchOperaAddress(p).code);
    }

    /**
     * Deletes an address by id through fetchOperaAddressList, outside any screen.
     */
    private static void deleteAddress(String id) {
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("id", id));
        assertEquals("ok", ApiClient.getInstance(app()).fetchOperaAddressList(p).code);
    }
}
