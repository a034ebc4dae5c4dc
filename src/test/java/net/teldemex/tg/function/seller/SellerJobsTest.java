package net.teldemex.tg.function.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.function.map.SellerBranchMapActivity;
import net.teldemex.tg.function.map.SellerLocationMap;
import net.teldemex.tg.service.model.Seller;
import net.teldemex.tg.service.model.Sellers;

import org.junit.Test;
import org.robolectric.Robolectric;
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

    private static Intent started(final Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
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
}
