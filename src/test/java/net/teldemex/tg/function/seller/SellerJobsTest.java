package net.teldemex.tg.function.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.LoginActivity;
import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.function.order.ConfirmPayOrderAty;
import net.teldemex.tg.function.map.SellerBranchMapActivity;
import net.teldemex.tg.function.map.SellerLocationMap;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.Seller;
import net.teldemex.tg.service.model.Sellers;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SellerJobsTest extends AppTestBase {

    private static final String SELLER = "net.teldemex.tg.intent.extra.EXTRA_SELLER";

    /** The nearby tab after its first page has come in. */
    private static SellerListActivity nearbyTab() {
        final SellerListActivity tab = Robolectric.buildActivity(SellerListActivity.class).setup().get();
        waitFor(() -> tab.loadFinished);
        return tab;
    }

    /** Name and distance of each seller row (the list's own header row is position 0). */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = (TextView) row.findViewById(R.id.name);
            out.add(name == null ? "footer" : name.getText() + " " + text(row, R.id.distance));
        }
        return out;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static SellerDetailActivity sellerDetail(String id) {
        Seller seller = new Seller();
        seller.id = id;
        Intent intent = new Intent(app(), SellerDetailActivity.class).putExtra(SELLER, seller);
        final SellerDetailActivity detail = Robolectric.buildActivity(SellerDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.findViewById(R.id.seller_loading).getVisibility() == View.GONE);
        return detail;
    }

    @Test
    public void nearbyTabListsSellersWithinReachNearestFirst() {
        fetchToken();
        locateAt(39.9150, 116.4040);
        SellerListActivity tab = nearbyTab();
        ListView list = tab.refreshLayout.getRefreshableView();
        assertEquals("[鲜果时光 <1km, 团购自营商城 1.7km, 川味小馆 4.2km, 老张火锅(三里屯店) 4.8km, 畅洗车行 9.1km, 星光影院 9.1km]",
                rows(list).toString());

        list.performItemClick(null, 4, 4);
        Intent detail = shadowOf(tab).getNextStartedActivity();
        assertEquals(SellerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", ((Seller) detail.getSerializableExtra(SELLER)).id);
    }

    @Test
    public void nearbyTabLoadsTheNextPageAtTheFooter() {
        fetchToken();
        final SellerListActivity tab = nearbyTab();
        ListView list = tab.refreshLayout.getRefreshableView();
        List<String> first = rows(list);
        assertEquals(11, first.size());
        assertEquals("footer", first.get(10));

        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(() -> tab.sellers.pagenow == 2 && tab.loadFinished);
        List<String> all = rows(list);
        assertEquals(12, all.size());
        assertEquals(first.subList(0, 10), all.subList(0, 10));
        assertEquals("到家鲜花 ", all.get(11));
    }

    @Test
    public void nearbyTabFarFromAnySellerShowsTheEmptyView() {
        fetchToken();
        locateAt(45.7500, 126.6300);
        SellerListActivity tab = nearbyTab();
        assertEquals(View.VISIBLE, tab.emptyView.getVisibility());
        assertEquals("附近暂时没有商家哦", ((TextView) ((ViewGroup) tab.emptyView).getChildAt(0)).getText());
        assertEquals(0, tab.refreshLayout.getRefreshableView().getAdapter().getCount() - 1);
    }

    /** The text lines of each row in a container the detail screen fills. */
    private static List<String> lines(Activity a, int containerId) {
        ViewGroup box = (ViewGroup) a.findViewById(containerId);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < box.getChildCount(); i++) {
            out.add(text(box.getChildAt(i), android.R.id.text1) + " / " + text(box.getChildAt(i), android.R.id.text2));
        }
        return out;
    }

    @Test
    public void sellerDetailShowsTheSellerAndOpensPhoneMapAndBranches() {
        fetchToken();
        SellerDetailActivity detail = sellerDetail("1");
        assertEquals("老张火锅(三里屯店)", shownText(detail, R.id.seller_name));
        assertEquals("5.0分  1评价", shownText(detail, R.id.seller_rating_text));
        assertEquals("人均85元", shownText(detail, R.id.seller_price));
        assertEquals("北京市朝阳区三里屯路19号", shownText(detail, R.id.seller_address));
        assertEquals("[lisi  5分 / 锅底很香，肥牛新鲜，性价比高。]", lines(detail, R.id.seller_comment_container).toString());
        assertEquals("[老张火锅 双人套餐，含锅底、肥牛、毛肚等10样菜品 / ¥128, 老张火锅 四人豪华套餐，限时抢购 / ¥238]",
                lines(detail, R.id.seller_deal_container).toString());

        ((ViewGroup) detail.findViewById(R.id.seller_deal_container)).getChildAt(1).performClick();
        assertEquals("1002", shadowOf(detail).getNextStartedActivity().getStringExtra("net.teldemex.tg.intent.extra.DEALID"));

        detail.findViewById(R.id.seller_phone_row).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-60000001", dial.getDataString());

        detail.findViewById(R.id.seller_address_row).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(SellerLocationMap.class.getName(), map.getComponent().getClassName());
        assertEquals("116.4543", ((Seller) map.getSerializableExtra("net.teldemex.tg.intent.extra.ARG1")).longitude);

        detail.findViewById(R.id.seller_branch_row).performClick();
        Intent branches = shadowOf(detail).getNextStartedActivity();
        assertEquals(BranchListActivity.class.getName(), branches.getComponent().getClassName());
        assertEquals("1", branches.getStringExtra(SELLER));
    }

    @Test
    public void branchListShowsTheSellersShopsWithDialDetailAndMap() {
        fetchToken();
        Intent intent = new Intent(app(), BranchListActivity.class).putExtra(SELLER, "1");
        final BranchListActivity branches = Robolectric.buildActivity(BranchListActivity.class, intent).setup().get();
        waitFor(() -> branches.adapter != null);
        ListView list = branches.listView;
        assertEquals("2店通用", text(list.getAdapter().getView(0, null, list), R.id.branch_list_header_text));
        View second = list.getAdapter().getView(2, null, list);
        assertEquals("老张火锅(望京店)", text(second, R.id.branch_name));
        assertEquals("北京市朝阳区望京街10号", text(second, R.id.branch_address));
        assertEquals("北京市朝阳区三里屯路19号", text(list.getAdapter().getView(1, null, list), R.id.branch_address));

        second.findViewById(R.id.branch_call_button).performClick();
        assertEquals("tel:010-60000011", shadowOf(branches).getNextStartedActivity().getDataString());

        list.performItemClick(second, 2, 2);
        Intent detail = shadowOf(branches).getNextStartedActivity();
        assertEquals(SellerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", ((Seller) detail.getSerializableExtra(SELLER)).id);

        branches.findViewById(R.id.text).performClick();
        Intent map = shadowOf(branches).getNextStartedActivity();
        assertEquals(SellerBranchMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(2, ((Sellers) map.getSerializableExtra(SELLER)).listSeller.size());
    }

    /** The pay screen as the seller detail's pay button opens it. */
    private static PaySellerAty payScreen(String sellerId) {
        SellerDetailActivity detail = sellerDetail(sellerId);
        detail.findViewById(R.id.seller_pay_button).performClick();
        return follow(detail, PaySellerAty.class);
    }

    private static void payAmount(PaySellerAty pay, String amount) {
        ((TextView) pay.findViewById(R.id.pay_seller_amount)).setText(amount);
        pay.findViewById(R.id.pay_seller_submit).performClick();
    }

    @Test
    public void payingASellerCreatesItsBillAndTheGatewayLeavesItUnpaid() {
        signIn("zhangsan", "123456");
        PaySellerAty pay = payScreen("1");
        assertEquals("老张火锅(三里屯店)", shownText(pay, R.id.pay_seller_name));
        payAmount(pay, "88.5");
        ConfirmPayOrderAty confirm = openNext(pay, ConfirmPayOrderAty.class);
        Order bill = (Order) confirm.getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
        assertEquals("88.50", bill.paymoney);
        assertEquals("1", ((Seller) confirm.getIntent().getSerializableExtra(SELLER)).id);
        final ViewGroup payments = (ViewGroup) confirm.findViewById(R.id.payment_list);
        waitFor(() -> payments.getChildCount() > 0);
        assertEquals("买单：老张火锅(三里屯店)", shownText(confirm, R.id.deal_name));
        assertEquals("88.5元", shownText(confirm, R.id.pay_money));
        assertEquals("支付宝", text(((ViewGroup) payments.getChildAt(0)).getChildAt(0), R.id.name));
        confirm.findViewById(R.id.pay).performClick();
        waitFor(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        List<NameValuePair> query = new ArrayList<NameValuePair>();
        query.add(new BasicNameValuePair("order", bill.orderid));
        assertEquals("WAIT_BUYER_PAY", ApiClient.getInstance(app()).fetchOrderDetail(query).order.process);
    }

    @Test
    public void payingASellerAsksForAnAmountAndASignIn() {
        fetchToken();
        PaySellerAty pay = payScreen("8");
        payAmount(pay, "20");
        assertEquals(LoginActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        signIn("zhangsan", "123456");
        for (String amount : new String[] {"", "0", "."}) {
            payAmount(pay, amount);
            assertEquals("请输入正确的消费金额", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void onlySellersTakingBillsShowThePayTagAndButton() {
        fetchToken();
        locateAt(39.9150, 116.4040);
        ListView list = nearbyTab().refreshLayout.getRefreshableView();
        assertEquals("鲜果时光", text(list.getAdapter().getView(1, null, list), R.id.name));
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.tag_pay_seller).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.tag_pay_seller).getVisibility());
        assertEquals(View.GONE, sellerDetail("9").findViewById(R.id.seller_pay_button).getVisibility());
        assertEquals(View.VISIBLE, sellerDetail("8").findViewById(R.id.seller_pay_button).getVisibility());
    }

    @Test
    public void aSellerWithSeveralNumbersLetsTheUserChooseOne() {
        fetchToken();
        SellerDetailActivity detail = sellerDetail("8");
        detail.findViewById(R.id.seller_phone_row).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(1);
        assertEquals("tel:010-60000088", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void pullToRefreshStartsTheListAgainFromItsFirstPage() {
        fetchToken();
        final SellerListActivity tab = nearbyTab();
        ListView list = tab.refreshLayout.getRefreshableView();
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(() -> tab.sellers.pagenow == 2 && tab.loadFinished);
        list.setSelection(0);
        idleFor(100);
        tab.refreshLayout.setRefreshing();
        waitFor(() -> tab.sellers.pagenow == 1 && tab.loadFinished);
        assertEquals(11, rows(list).size());
        assertEquals(false, tab.refreshLayout.isRefreshing());
    }

    @Test
    public void serverFailuresAreReported() {
        fetchToken();
        Seller unknown = new Seller();
        unknown.id = "99";
        Robolectric.buildActivity(SellerDetailActivity.class,
                new Intent(app(), SellerDetailActivity.class).putExtra(SELLER, unknown)).setup();
        waitFor(() -> "商家不存在".equals(ShadowToast.getTextOfLatestToast()));

        ApiUrls.setApiBase("http://127.0.0.1:1/api.php");
        SellerListActivity tab = nearbyTab();
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, tab.loadingView.getVisibility());
        assertEquals(View.GONE, tab.emptyView.getVisibility());
    }
}
