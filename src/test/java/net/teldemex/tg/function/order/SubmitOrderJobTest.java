/*
 * Drives the order flow from the submit page to the confirm page and on to payment, against the
 * server that ApiClient talks to. openSubmit fetches a deal and opens the submit page with it.
 * submit moves on to the confirm page. choosePayment, confirmDialog, choose and pickFirst drive
 * the controls a real user would touch. The tests cover several cases: a wallet payment with
 * quantity and a cut, a physical deal with options, address and delivery, a guest signing in by
 * SMS, a lottery deal that needs a bound phone, quantity limits, wrong captcha and SMS codes, an
 * account without a phone, and gateways that leave an order unpaid.
 */
package net.teldemex.tg.function.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import java.util.List;

import net.teldemex.groupbuy.PayResultActivity;
import net.teldemex.groupbuy.PrizeResultActivity;
import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.function.adress.ConsigneeList;
import net.teldemex.tg.function.adress.ExpresesActivirty;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.PhysicalAttrSub;
import net.teldemex.tg.payment.YeePayWebDialog;
import net.teldemex.tg.telbind.OrderPhoneBindActivity;
import net.teldemex.tg.telbind.TelBingActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Submit an order for a deal, confirm it and pay it by wallet or by a gateway. */
public class SubmitOrderJobTest extends AppTestBase {

    /** The deal as the detail page holds it when its "buy" button opens the order page. */
    static Deal deal(String id) {
        // Fetches the deal through ApiClient with an id parameter, so the page receives the deal
        // object exactly as the server returns it.
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("id", id));
        return ApiClient.getInstance(app()).fetchDeal(p).deal;
    }

    /**
     * Puts the fetched deal under the deal extra and runs the activity through setup. It returns
     * only once order_label shows text, so callers start from a page that has bound the deal.
     */
    private static SubmitOrderActivity openSubmit(String dealId) {
        Intent intent = new Intent(app(), SubmitOrderActivity.class);
        intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", deal(dealId));
        final SubmitOrderActivity a = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
        waitFor(() -> shownText(a, R.id.order_label).length() > 0);
        return a;
    }

    /**
     * Expects the confirm page to be the next activity started. It waits until that page's
     * paymentCode is set before returning, so callers start from a confirm page that has loaded
     * its payment choices.
     */
    private static ConfirmOrderActivity submit(SubmitOrderActivity a) {
        a.findViewById(R.id.submit).performClick();
        final ConfirmOrderActivity c = openNext(a, ConfirmOrderActivity.class);
        waitFor(() -> c.paymentCode != null);
        return c;
    }

    /**
     * Payment rows sit inside the first child of payment_list, and the row whose name label equals
     * name is clicked. If no row matches, the helper throws AssertionError instead of doing
     * nothing. It is package-visible and WxPayResultReceiverTest uses it too.
     */
    static void choosePayment(Activity a, String name) {
        ViewGroup items = (ViewGroup) ((ViewGroup) a.findViewById(R.id.payment_list)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (name.equals(((TextView) items.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no payment " + name);
    }

    /**
     * Approves whichever alert dialog was shown last through its positive button, then idles
     * briefly so the click's effects are in place before the caller checks them.
     */
    private static void confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(1);
    }

    /**
     * Selects an item on the attribute spinner in the given row of ll_stuff_type, then idles so
     * the page can react before the totals are read.
     */
    private static void choose(Activity a, int row, int item) {
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.ll_stuff_type);
        ((Spinner) rows.getChildAt(row).findViewById(R.id.deal_type_sub_spi)).setSelection(item);
        idleFor(50);
    }

    /** Picks the first row of a list screen and confirms it with its button. */
    private static void pickFirst(Activity list, int button) {
        // Waits for the list to fill, because clicking row 0 of an empty list would select nothing
        // before the button confirms.
        final ListView rows = (ListView) list.findViewById(R.id.list);
        waitFor(() -> rows.getCount() > 0);
        shadowOf(rows).performItemClick(0);
        list.findViewById(button).performClick();
    }

    /**
     * Three tickets at 67 each give 201, and the chosen cut then lowers the subtotal. The confirm
     * page repeats the count and the price. Paying 197 from the wallet marks the order paid ("1")
     * and leaves 303 on the server, so the balance started at 500. It also updates the cached
     * account and lists a coupon for this order first.
     */
    @Test
    public void ticketOrderWithQuantityAndCutPaidByWallet() {
        signIn("zhangsan", "123456");
        SubmitOrderActivity a = openSubmit("1003");
        assertEquals("67元", shownText(a, R.id.subtotal));
        a.numCountView.countInput.setText("3");
        assertEquals("201元", shownText(a, R.id.subtotal));
        // the second cut is 10 off the whole order
        ((ViewGroup) a.findViewById(R.id.promotions_sub_container)).getChildAt(1).performClick();
        assertEquals("197元", shownText(a, R.id.subtotal));
        assertEquals("(已优惠10元)", shownText(a, R.id.promotionsed));

        final ConfirmOrderActivity c = submit(a);
        assertEquals("3", shownText(c, R.id.order_num));
        assertEquals("197元", shownText(c, R.id.order_price));
        choosePayment(c, "余额支付");
        c.findViewById(R.id.pay).performClick();
        confirmDialog();
        PayResultActivity result = openNext(c, PayResultActivity.class);
        // The result page receives the paid order as a serializable extra, and its id is used to
        // look the order up again on the server.
        Order paid = (Order) result.getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
        assertEquals("1", order(paid.orderid).pay);
        // The server reports money with two decimals, while the cached account holds it in a
        // shorter form, hence "303.00" here and "303.0" below.
        assertEquals("303.00", ApiClient.getInstance(app()).getAccount().account.money);
        assertEquals("303.0", AccountHelper.getAccount(app()).money);
        assertEquals(paid.orderid, ApiClient.getInstance(app()).fetchCoupons(null).couponList.listCoupon.get(0).orderid);
    }

    /**
     * Two units with a 2kg option at +50 a unit and a gift box at +10 once give a 218 subtotal.
     * The confirm page lists both chosen options.
     */
    @Test
    public void goodsWithAttributesAddressAndExpressUnpaidByGatewayThenPaidByWallet() {
        signIn("zhangsan", "123456");
        SubmitOrderActivity a = openSubmit("2001");
        a.numCountView.countInput.setText("2");
        choose(a, 0, 1); // 2kg: +50 a unit
        choose(a, 1, 2); // gift box: +10 once
        assertEquals("218元", shownText(a, R.id.subtotal));
        assertEquals("100元", shownText(a, R.id.deal_type_sub_money));

        final ConfirmOrderActivity c = submit(a);
        assertTrue(shownText(c, R.id.order_attrs).contains("规格/2kg装"));
        assertTrue(shownText(c, R.id.order_attrs).contains("包装/礼盒包装"));
        // Pay is refused with a toast while no consignee is chosen. The consignee is checked
        // before the delivery method, which is refused next.
        c.findViewById(R.id.pay).performClick();
        assertEquals("未选择收货人，请选择收货人", ShadowToast.getTextOfLatestToast());

        c.findViewById(R.id.address).performClick();
        ConsigneeList addresses = openNext(c, ConsigneeList.class);
        pickFirst(addresses, R.id.use_address);
        // returnResult hands the list screen's result back to the confirm page, and the address is
        // read only after the loading dialog has closed.
        returnResult(c, addresses);
        waitFor(() -> !c.loadingDialog.isShowing());
        assertTrue(shownText(c, R.id.address).contains("三里屯路1号院"));
        c.findViewById(R.id.pay).performClick();
        assertEquals("未选择配送方式，请选择配送方式", ShadowToast.getTextOfLatestToast());

        c.findViewById(R.id.express).performClick();
        ExpresesActivirty expresses = openNext(c, ExpresesActivirty.class);
        pickFirst(expresses, R.id.use_express);
        returnResult(c, expresses);
        // The 236 order price is the 218 subtotal plus the 18 freight.
        assertEquals("顺丰速运 18元", shownText(c, R.id.express));
        assertEquals("236元", shownText(c, R.id.order_price));

        // The user cancels the gateway payment. This leaves the order unpaid with the freight
        // stored, and no further screen starts.
        choosePayment(c, "支付宝");
        c.findViewById(R.id.pay).performClick();
        waitFor(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        Order unpaid = order(c.order.orderid);
        assertEquals("0", unpaid.pay);
        assertEquals("18.00", unpaid.expressprice);
        assertNull(shadowOf(c).getNextStartedActivity());

        // the wallet pays the freight too, and the pay result shows no amount before the freight
        choosePayment(c, "余额支付");
        c.findViewById(R.id.pay).performClick();
        confirmDialog();
        PayResultActivity result = openNext(c, PayResultActivity.class);
        // Compared as doubles because the server and the cached account format the same balance
        // differently.
        assertEquals(Double.parseDouble(ApiClient.getInstance(app()).getAccount().account.money),
                Double.parseDouble(AccountHelper.getAccount(app()).money), 0);
        assertNull(result.findViewById(R.id.pay_money));
    }

    /**
     * A guest with only a token sees the quick-order box. The captcha is read from the server only
     * after it differs from the value noted before the page opened, which shows the page asked for
     * a new one.
     */
    @Test
    public void guestSignsInBySmsAndOrders() {
        fetchToken();
        final String before = server.captchaCode();
        final SubmitOrderActivity a = openSubmit("1004");
        assertEquals(View.VISIBLE, a.findViewById(R.id.quick_login_container).getVisibility());
        assertEquals("快捷下单", shownText(a, R.id.submit));
        waitFor(() -> server.captchaCode() != null && !server.captchaCode().equals(before));
        waitForCaptcha(a.codeImageView);

        ((TextView) a.findViewById(R.id.quick_phone)).setText("13900000009");
        ((TextView) a.findViewById(R.id.edit_code)).setText("123456");
        // Submitting before any SMS code has been requested is refused with signup_send_first,
        // even though a code was typed.
        a.findViewById(R.id.submit).performClick();
        assertEquals(a.getString(R.string.signup_send_first), ShadowToast.getTextOfLatestToast());

        // Once the correct captcha is entered, getCodeButton requests the SMS. The test waits for
        // codeSent before reading the server's last code for the number.
        a.verifyCodeInput.setText(server.captchaCode());
        a.getCodeButton.performClick();
        waitFor(() -> a.codeSent);
        ((TextView) a.findViewById(R.id.edit_code)).setText(server.lastSmsCode("13900000009"));
        // Submitting with the real code signs the guest in and opens the confirm page. The cached
        // account now holds the phone, the button shows the ordinary submit label, and the order
        // carries 99 once any ".00" is dropped.
        a.findViewById(R.id.submit).performClick();
        ConfirmOrderActivity c = openNext(a, ConfirmOrderActivity.class);
        assertEquals("13900000009", AccountHelper.getAccount(app()).phone);
        assertEquals("提交订单", shownText(a, R.id.submit));
        assertEquals("99", ((Order) c.getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.ORDER")).paymoney.replace(".00", ""));
    }

    @Test
    public void lotteryDealBindsLotteryPhoneThenJoins() {
        signIn("zhangsan", "123456");
        final SubmitOrderActivity a = openSubmit("3001");
        assertEquals(View.VISIBLE, a.findViewById(R.id.deal_num_prize).getVisibility());
        a.findViewById(R.id.submit).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请您先绑定手机号", shadowOf(ask).getMessage().toString());
        confirmDialog();

        final TelBingActivity bind = openNext(a, TelBingActivity.class);
        ((TextView) bind.findViewById(R.id.new_mobile_phone)).setText("13800000001");
        bind.findViewById(R.id.get_code).performClick();
        // Waits until the server holds an SMS code for the number and get_code is disabled, so the
        // code read next belongs to this request.
        waitFor(() -> server.lastSmsCode("13800000001") != null && !bind.findViewById(R.id.get_code).isEnabled());
        ((TextView) bind.findViewById(R.id.code)).setText(server.lastSmsCode("13800000001"));
        bind.findViewById(R.id.bind).performClick();
        // Both checks are needed because the prompt approved earlier stays the latest dialog until
        // the success alert appears. The success alert must be showing and carry
        // bind_mobile_phone_succe_msg.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && bind.getString(R.string.bind_mobile_phone_succe_msg).equals(
                        String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        confirmDialog();
        returnResult(a, bind);
        waitFor(() -> shownText(a, R.id.phone).length() > 0);
        // The bound number comes back masked, keeping its first three and last four digits.
        assertEquals("138****0001", shownText(a, R.id.phone));

        // Joining opens the prize result with the deal id and lottery number 100002. A second join
        // from the same page is refused with a toast.
        a.findViewById(R.id.submit).performClick();
        PrizeResultActivity joined = openNext(a, PrizeResultActivity.class);
        assertEquals("3001", joined.getIntent().getStringExtra("net.teldemex.tg.intent.extra.EXTRA_PRIZE_RESULT"));
        assertEquals("100002", shownText(joined, R.id.lottery_number));

        a.findViewById(R.id.submit).performClick();
        waitFor(() -> "您已参加过该抽奖".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void quantityStaysWithinTheDealsLimits() {
        signIn("zhangsan", "123456");
        SubmitOrderActivity a = openSubmit("1002"); // at most 2 an order
        View minus = ((ViewGroup) a.numCountView).getChildAt(0);
        View plus = ((ViewGroup) a.numCountView).getChildAt(2);
        assertFalse(minus.isEnabled());
        plus.performClick();
        assertEquals(2, a.numCountView.getNowNum());
        assertFalse(plus.isEnabled());
        a.numCountView.countInput.setText("5");
        assertEquals("最多只能购买2件", ShadowToast.getTextOfLatestToast());
        assertEquals("2", a.numCountView.countInput.getText().toString());
        assertEquals("476元", shownText(a, R.id.subtotal));

        // An empty count can be typed but is refused on submit, and no screen starts.
        a.numCountView.countInput.setText("");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请输入正确的购买数量", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void quickSignInRefusesAWrongCaptchaAndAWrongSmsCode() {
        fetchToken();
        final String before = server.captchaCode();
        final SubmitOrderActivity a = openSubmit("1001");
        waitFor(() -> server.captchaCode() != null && !server.captchaCode().equals(before));
        waitForCaptcha(a.codeImageView);
        ((TextView) a.findViewById(R.id.quick_phone)).setText("13900000008");
        a.verifyCodeInput.setText("0000");
        a.getCodeButton.performClick();
        waitFor(() -> a.alertDialog.isShowing());
        assertEquals("图片验证码错误", shadowOf(a.alertDialog).getMessage().toString());

        a.verifyCodeInput.setText(server.captchaCode());
        a.getCodeButton.performClick();
        waitFor(() -> a.codeSent);
        String wrong = server.lastSmsCode("13900000008").equals("000000") ? "111111" : "000000";
        ((TextView) a.findViewById(R.id.edit_code)).setText(wrong);
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AccountHelper.getAccount(app()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void anAccountWithoutPhoneIsAskedToBindOneBeforeOrdering() {
        fetchToken();
        ApiClient api = ApiClient.getInstance(app());
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("wxcode", "wx-authorisation"));
        api.loginWechat(p);
        AccountHelper.setCurrentAccount(api.getAccount().account);
        SubmitOrderActivity a = openSubmit("1001");
        assertEquals(View.VISIBLE, a.findViewById(R.id.bind_phone).getVisibility());
        a.findViewById(R.id.submit).performClick();
        assertEquals("请您先绑定手机号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirmDialog();
        openNext(a, OrderPhoneBindActivity.class);
    }

    @Test
    public void otherWaysToPayLeaveTheOrderUnpaid() {
        signIn("wangwu", "123456"); // no money in the wallet
        final ConfirmOrderActivity c = submit(openSubmit("1003"));
        c.findViewById(R.id.pay).performClick();
        assertEquals("余额不足，请选择其他付款方式", ShadowToast.getTextOfLatestToast());

        choosePayment(c, "快钱支付");
        c.findViewById(R.id.pay).performClick();
        // The cancelled gateway names the order id in its toast and must leave the loading dialog
        // closed.
        waitFor(() -> ("订单" + c.order.orderid + "支付已取消").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(c.loadingDialog.isShowing());

        choosePayment(c, "易宝支付");
        c.findViewById(R.id.pay).performClick();
        // This gateway first asks for a card type. Item 1 opens its web page with the credit site
        // parameter, and returning from that page leaves the order unpaid with nothing else
        // started.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // credit card
        YeePayWebDialog page = openNext(c, YeePayWebDialog.class);
        assertTrue(page.getIntent().getStringExtra("net.teldemex.tg.intent.extra.EXTRA_URL").contains("site=mobile_credit"));
        assertFalse(c.loadingDialog.isShowing());
        returnResult(c, page);
        assertEquals("0", order(c.order.orderid).pay);
        assertNull(shadowOf(c).getNextStartedActivity());
    }
}
