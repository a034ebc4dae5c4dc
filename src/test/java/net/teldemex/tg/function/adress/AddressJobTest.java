/*
 * Exercises the consignee-address screens: the address list opened either for managing (type 1) or
 * for picking an order's address (type 0), the add and edit form with its chained province, city
 * and district spinners, and the express-company picker. Helpers open each screen the way the app
 * does: AppUtils starts an intent from a bare host activity, and the activity is then built from
 * that intent. The form is built from the intent the list started for a result, and save hands the
 * form's result code and intent back to the list, as returning from the form would. Assertions
 * compare both the list adapter's rows and the server's stored addresses, and the server rows
 * include the region codes the form submitted.
 */
package net.teldemex.tg.function.adress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.model.Consignee;
import net.teldemex.tg.service.model.Express;
import net.teldemex.testing.AppTestBase;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddressJobTest extends AppTestBase {

    /** The address list as the account page (type 1) or an order's confirm page (type 0) opens it. */
    private static ConsigneeList openList(int type, Consignee current) {
        // A plain Activity serves only as the starter, so the intent used is exactly the one
        // AppUtils builds.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.openConsigneeList(host, current, type);
        final ConsigneeList list = Robolectric.buildActivity(ConsigneeList.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The list loads from the server, so rows are read only once the loading layout is gone.
        waitFor(() -> list.loadingLayout.getVisibility() == View.GONE);
        return list;
    }

    /** Opens the edit page the list asked for and hands its answer back to the list. */
    private static AddConsigneeActivity openForm(ConsigneeList list) {
        // Peeking leaves the started-for-result record in place, so save can later take it with
        // getNextStartedActivityForResult and route the answer back.
        return Robolectric.buildActivity(AddConsigneeActivity.class,
                shadowOf(list).peekNextStartedActivityForResult().intent).setup().get();
    }

    private static void save(final AddConsigneeActivity form, ConsigneeList list) {
        form.findViewById(R.id.save).performClick();
        // The form finishes only once a save goes through, so save must be called with valid
        // fields; a refused field leaves the form open, as the validation test shows.
        waitFor(() -> form.isFinishing());
        // receiveResult delivers the form's code and intent to the list as its activity result.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
                shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    private static void fill(AddConsigneeActivity form, String name, String phone, String address, String zip) {
        form.nameEdit.setText(name);
        form.phoneEdit.setText(phone);
        form.addressEdit.setText(address);
        form.zipEdit.setText(zip);
    }

    /**
     * Selects an entry by its displayed name, then idles so the dependent spinner refills before
     * the next choice; for example, choosing 浙江省 leaves the city spinner with 2 entries. An absent
     * name fails the test instead of being skipped silently.
     */
    private static void choose(AddConsigneeActivity form, int spinnerId, String name) {
        Spinner spinner = (Spinner) form.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                idleFor(10);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    /**
     * Each row is name|region|address in adapter order, which is what the list displays.
     */
    private static List<String> shown(ConsigneeList list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            Consignee c = list.adapter.getConsignee(i);
            rows.add(c.name + "|" + c.region + "|" + c.address);
        }
        return rows;
    }

    /**
     * Server rows add region_loc, the comma-joined province, city and district codes, e.g.
     * 330000,330200,330212 for 浙江省 宁波市 鄞州区.
     */
    private static List<String> onServer() {
        List<String> rows = new ArrayList<String>();
        for (Consignee c : ApiClient.getInstance(app()).fetchConsignees(null).consignees.listConsignee) {
            rows.add(c.name + "|" + c.region + "|" + c.region_loc + "|" + c.address);
        }
        return rows;
    }

    @Test
    public void addressesAreAddedWithTheCityDatabasesRegionsThenEditedAndDeleted() {
        signIn("zhangsan", "123456");
        ConsigneeList list = openList(1, null);
        // zhangsan starts with one seeded address.
        assertEquals(Arrays.asList("张三|北京 北京市 朝阳区|朝阳区三里屯路1号院2号楼301"), shown(list));

        list.findViewById(R.id.add_address).performClick();
        AddConsigneeActivity form = openForm(list);
        assertEquals("新增收货地址", form.binding.titleView.getText().toString());
        // The province spinner offers 4 entries, and picking 浙江省 narrows the city spinner to 2.
        assertEquals(4, ((Spinner) form.findViewById(R.id.province)).getCount());
        choose(form, R.id.province, "浙江省");
        assertEquals(2, ((Spinner) form.findViewById(R.id.city)).getCount());
        choose(form, R.id.city, "宁波市");
        choose(form, R.id.district, "鄞州区");
        fill(form, "李四", "13900000002", "鄞州区天童南路8号", "315100");
        save(form, list);
        // The list shows the new address first, while the server lists it after the existing one,
        // as the next assertion shows.
        assertEquals("李四|浙江省 宁波市 鄞州区|鄞州区天童南路8号", shown(list).get(0));
        assertEquals(Arrays.asList("张三|北京 北京市 朝阳区|110000,110100,110105|朝阳区三里屯路1号院2号楼301",
                "李四|浙江省 宁波市 鄞州区|330000,330200,330212|鄞州区天童南路8号"), onServer());

        // a tap edits: the form comes filled, the regions preselected from the saved codes
        ((ListView) list.findViewById(R.id.list)).performItemClick(null, 1, 1);
        // Position 1 is 张三, now that 李四 sits at the top.
        form = openForm(list);
        assertEquals("编辑收货地址", form.binding.titleView.getText().toString());
        assertEquals("张三", form.nameEdit.getText().toString());
        // The preselected province name is 北京市, so after saving, the region text reads 北京市 instead
        // of the seeded 北京, and the district code moves from 110105 to 110108.
        assertEquals("北京市", ((Spinner) form.findViewById(R.id.province)).getSelectedItem());
        assertEquals("朝阳区", ((Spinner) form.findViewById(R.id.district)).getSelectedItem());
        choose(form, R.id.district, "海淀区");
        form.addressEdit.setText("海淀区中关村大街27号");
        save(form, list);
        assertEquals("张三|北京市 北京市 海淀区|海淀区中关村大街27号", shown(list).get(1));
        assertEquals("张三|北京市 北京市 海淀区|110000,110100,110108|海淀区中关村大街27号", onServer().get(0));

        // a long press offers the operations; delete asks first
        ((ListView) list.findViewById(R.id.list)).getOnItemLongClickListener().onItemLongClick(null, null, 0, 0);
        // A managing list (type 1) offers edit, delete and copy, so index 1 below is delete.
        assertEquals(Arrays.asList("编辑", "删除", "复制并新建"), Arrays.asList(list.operations));
        // The listener is built directly for row 0, 李四, so index 1 picks delete without showing
        // the menu.
        new ConsigneeMenuClickListener(list, list.adapter.getConsignee(0)).onClick(null, 1);
        AlertDialog confirm = list.deleteDialog;
        assertEquals("确定删除这个收货地址吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final ConsigneeList shownList = list;
        // Deletion is asynchronous; waiting on the adapter count keeps the server check from
        // racing it.
        waitFor(() -> shownList.adapter.getCount() == 1);
        assertEquals(1, onServer().size());
        assertTrue(onServer().get(0).startsWith("张三|"));
    }

    /**
     * Saves an address through the API with fixed 广东省 深圳市 南山区 codes, phone and zip, so a test
     * starts from known server data without using the form.
     */
    private static void saveOnServer(String name, String address) {
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("province", "440000"));
        p.add(new BasicNameValuePair("city", "440300"));
        p.add(new BasicNameValuePair("country", "440305"));
        p.add(new BasicNameValuePair("name", name));
        p.add(new BasicNameValuePair("phone", "13900000004"));
        p.add(new BasicNameValuePair("address", address));
        p.add(new BasicNameValuePair("zip", "518057"));
        assertEquals("ok", ApiClient.getInstance(app()).fetchOperaAddress(p).code);
    }

    @Test
    public void pickingAnAddressReturnsTheChosenOne() {
        signIn("laozhang", "123456");
        saveOnServer("老张", "南山区科技园南区1栋");
        saveOnServer("小张", "南山区后海大道2号");
        // Index 1 is 小张, the second address saved.
        Consignee current = ApiClient.getInstance(app()).fetchConsignees(null).consignees.listConsignee.get(1);

        // the order's current address comes preselected; a tap moves the choice
        ConsigneeList pick = openList(0, current);
        assertEquals("小张|广东省 深圳市 南山区|南山区后海大道2号", shown(pick).get(1));
        assertTrue(pick.adapter.getConsignee(1).isSelect);
        // The use button shows only when the list picks an address (type 0).
        assertEquals(View.VISIBLE, pick.findViewById(R.id.use_address).getVisibility());
        ((ListView) pick.findViewById(R.id.list)).performItemClick(null, 0, 0);
        // Only one row is selected at a time: tapping row 0 clears row 1.
        assertTrue(pick.adapter.getConsignee(0).isSelect);
        assertFalse(pick.adapter.getConsignee(1).isSelect);
        pick.findViewById(R.id.use_address).performClick();
        // Result code 2 and the EXTRA_CONSIGNEE extra carry the chosen address back to the opener.
        assertEquals(2, shadowOf(pick).getResultCode());
        Consignee chosen = (Consignee) shadowOf(pick).getResultIntent()
                .getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE");
        assertEquals("老张", chosen.name);
    }

    @Test
    public void expressChoiceListsTheCompaniesWithTheirRatesAndReturnsOne() {
        signIn("zhangsan", "123456");
        Express current = new Express();
        // Id 3 is the company already in use; it is the third row, which comes preselected.
        current.id = "3";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.openExpressActivity(host, "100001", current);
        final ExpresesActivirty page = Robolectric.buildActivity(ExpresesActivirty.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> page.loadingLayout.getVisibility() == View.GONE);
        ListView list = (ListView) page.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // Row views are made straight from the adapter so their name and first-weight price texts
        // can be read.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("邮政EMS", ((TextView) row.findViewById(R.id.label_name)).getText().toString());
        assertEquals("首重：0.5Kg/15元", ((TextView) row.findViewById(R.id.express_first)).getText().toString());
        assertTrue(page.adapter.getExpress(2).isSelect);
        list.performItemClick(null, 0, 0);
        page.findViewById(R.id.use_express).performClick();
        // Result code 3 with the EXTRA_EXPRESS extra returns row 0, whose first price is 12.
        assertEquals(3, shadowOf(page).getResultCode());
        Express chosen = (Express) shadowOf(page).getResultIntent()
                .getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_EXPRESS");
        assertEquals("顺丰速运", chosen.name);
        assertEquals(Double.valueOf(12), chosen.firstprice);
    }

    @Test
    public void anEmptyOrBadFieldIsNamedAndNothingIsSaved() {
        signIn("lisi", "123456");
        ConsigneeList list = openList(1, null);
        list.findViewById(R.id.add_address).performClick();
        AddConsigneeActivity form = openForm(list);
        // Each case breaks exactly one field of an otherwise valid address and expects the toast
        // that names it. The rules shown are: name 2 to 15 characters, phone at least 7 digits,
        // address 5 to 60 characters, zip exactly 6 digits.
        String[][] cases = {
                {"", "13900000002", "鄞州区天童南路8号", "315100", "请填写收货人姓名"},
                {"李", "13900000002", "鄞州区天童南路8号", "315100", "收货人姓名应为2到15个字"},
                {"李四", "", "鄞州区天童南路8号", "315100", "请填写联系电话"},
                {"李四", "139000", "鄞州区天童南路8号", "315100", "联系电话至少7位"},
                {"李四", "13900000002", "", "315100", "请填写详细地址"},
                {"李四", "13900000002", "天童路", "315100", "详细地址应为5到60个字"},
                {"李四", "13900000002", "鄞州区天童南路8号", "", "请填写邮政编码"},
                {"李四", "13900000002", "鄞州区天童南路8号", "31510", "邮政编码应为6位"}};
        // The same form is reused for every case, since a refused save leaves it open.
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2], c[3]);
            form.findViewById(R.id.save).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(form.isFinishing());
        // lisi has no addresses, so zero shows that none of the eight presses reached the server.
        assertEquals(0, onServer().size());
    }

    @Test
    public void copyMakesANewAddressAndTheAddressInUseCannotBeDeleted() {
        signIn("wangwu", "123456");
        saveOnServer("王五", "南山区科技园南区1栋");
        Consignee inUse = ApiClient.getInstance(app()).fetchConsignees(null).consignees.listConsignee.get(0);
        ConsigneeList list = openList(0, inUse);
        ((ListView) list.findViewById(R.id.list)).getOnItemLongClickListener().onItemLongClick(null, null, 0, 0);
        // While the address is the order's current one, the menu drops delete and adds use, so
        // index 1 here is copy.
        assertEquals(Arrays.asList("编辑", "复制并新建", "使用"), Arrays.asList(list.operations));
        new ConsigneeMenuClickListener(list, inUse).onClick(null, 1);
        AddConsigneeActivity form = openForm(list);
        // Copy opens the add form, not the edit form, with the source's fields and regions
        // prefilled; changing only the name yields a second address.
        assertEquals("新增收货地址", form.binding.titleView.getText().toString());
        assertEquals("南山区科技园南区1栋", form.addressEdit.getText().toString());
        assertEquals("南山区", ((Spinner) form.findViewById(R.id.district)).getSelectedItem());
        form.nameEdit.setText("王小五");
        save(form, list);
        assertEquals(Arrays.asList("王小五|广东省 深圳市 南山区|南山区科技园南区1栋", "王五|广东省 深圳市 南山区|南山区科技园南区1栋"),
                shown(list));
        assertEquals(2, onServer().size());
        // The new copy, now at the top, is the row marked selected.
        assertTrue(list.adapter.getConsignee(0).isSelect);
    }
}
