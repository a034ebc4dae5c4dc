package net.teldemex.tg.function.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import java.util.LinkedHashMap;
import java.util.Map;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.groupbuy.PayResultActivity;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.function.adress.ConsigneeList;
import net.teldemex.tg.function.adress.ExpresesActivirty;
import net.teldemex.tg.function.deal.DealDetailActivity;
import net.teldemex.tg.service.model.Cart;
import net.teldemex.tg.service.model.Order;
import net.teldemex.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CartJobTest extends AppTestBase {

    private static Intent next(Activity a, Class<?> expected) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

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
        for (int i = 0; i < times; i++) {
            final int before = cart().getOrDefault(id, 0);
            a.findViewById(R.id.add_cart).performClick();
            waitFor(() -> cart().getOrDefault(id, 0) == before + 1);
        }
    }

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
        final CartListActivity list = Robolectric.buildActivity(CartListActivity.class,
                next(a, CartListActivity.class)).setup().get();
        waitFor(() -> !list.loading && list.findViewById(R.id.data_load).getVisibility() == View.GONE);
        return list;
    }

    private static View row(CartListActivity list, int position) {
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        return rows.getAdapter().getView(position + rows.getHeaderViewsCount(), null, rows);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the screen's progress dialog to close: its request has been answered. */
    private static void await(final BaseActivity a) {
        waitFor(() -> a.progressDialog == null || !a.progressDialog.isShowing());
    }

    @Test
    public void cartTakesDealsAndChangesQuantitiesAndDeletes() {
        signIn("wangwu", "123456");
        addFromDeal("2001", 2);
        addFromDeal("1003", 1);
        CartListActivity list = openCart("1003");
        assertEquals(2, listed(list, R.id.order_list).size());
        View first = row(list, 0);
        assertEquals("和田红枣", text(first, R.id.title));
        assertEquals("单价: ￥59", text(first, R.id.amount));
        assertEquals("小计: ￥118.0", text(first, R.id.count));
        assertEquals("2", text(first, R.id.goods_num));

        row(list, 1).findViewById(R.id.increase_goods_num).performClick();
        await(list);
        assertEquals("2", text(row(list, 1), R.id.goods_num));
        row(list, 0).findViewById(R.id.decrease_goods_num).performClick();
        await(list);
        assertEquals("1", text(row(list, 0), R.id.goods_num));

        // the quantity dialog sets any number within the deal's limits
        row(list, 1).findViewById(R.id.goods_num).performClick();
        list.adapter2.numberInput.setText("7");
        list.adapter2.dialog.findViewById(R.id.submit).performClick();
        await(list);
        assertEquals("7", text(row(list, 1), R.id.goods_num));
        assertEquals("小计: ￥483.0", text(row(list, 1), R.id.count));

        row(list, 0).findViewById(R.id.del_cart).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要删除这个商品吗？", shadowOf(confirm).getMessage().toString());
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
        list.adapter2.numberInput.setText("5");
        assertEquals("最多只能购买2件", ShadowToast.getTextOfLatestToast());
        assertEquals("2", list.adapter2.numberInput.getText().toString());
        assertFalse(list.adapter2.dialog.findViewById(R.id.increase_goods_num).isEnabled());
        list.adapter2.numberInput.setText("");
        list.adapter2.dialog.findViewById(R.id.submit).performClick();
        assertEquals("请输入正确的数量", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(1), cart().get("1002"));
    }
}
