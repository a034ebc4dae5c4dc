/*
 * Robolectric tests of the home screen and the topic list it leads to. openHome gets a token and
 * sets Beijing through chooseCity and on the application object. It then builds the home activity
 * and waits for the advert, deal, category and topic flags plus at least one topic view. The tests
 * check the loaded data and the intent that each tile click starts. The city test sends the
 * city-switch broadcast and expects the home to reload with Shanghai's data.
 */
package net.teldemex.tg.function.deal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.groupbuy.DealActivity;
import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.function.category.AllCategoryActivity;
import net.teldemex.tg.service.model.Catagory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeJobTest extends AppTestBase {

    private WeekRecommendActivity openHome() {
        fetchToken();
        chooseCity("1", "北京");
        app().setCityId("1");
        app().setCityName("北京");
        // The topic flag alone is not enough for the wait: topicLayout must also have children,
        // since the tests read those views right after.
        final WeekRecommendActivity home = Robolectric.buildActivity(WeekRecommendActivity.class).setup().get();
        waitFor(() -> home.advertReady && home.dealsReady && home.catagoryReady && home.topicReady
                && home.topicLayout.getChildCount() > 0);
        return home;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsAdvertsCategoriesTopicsAndDeals() {
        WeekRecommendActivity home = openHome();
        // Two adverts load for Beijing. Their text is read from the loaded model, not from views.
        assertEquals(2, home.advertisings.listAdvert.size());
        assertEquals("春季美食节，火锅低至6折", home.advertisings.listAdvert.get(0).text);

        // The first page of the category pager is a GridView of four tiles, the fourth being the
        // all-categories entry.
        GridView grid = (GridView) home.cataPager.getChildAt(0);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("美食", ((Catagory) grid.getAdapter().getItem(0)).name);

        assertEquals(2, home.topicLayout.getChildCount());
        assertEquals("周末聚餐", text(home.topicLayout.getChildAt(0), R.id.title));
        assertEquals("居家好物", text(home.topicLayout.getChildAt(1), R.id.title));

        // Hot deals of Beijing and the nation-wide ones, best sellers first, then the "more" entry.
        assertEquals(4, home.dealLayout.getChildCount());
        View first = home.dealLayout.getChildAt(0);
        assertEquals("金牌自助", text(first, R.id.brand));
        assertEquals("69", text(first, R.id.price));
        // The first card, 金牌自助, has 1022 sold. Its discount_container shows 多优惠+ and ps shows the
        // sold count.
        assertEquals("多优惠+", text(first, R.id.discount_container));
        assertEquals("已售1022", text(first, R.id.ps));

        assertEquals("和田红枣", text(home.dealLayout.getChildAt(1), R.id.brand));
        assertEquals("老张火锅", text(home.dealLayout.getChildAt(2), R.id.brand));
        home.dealLayout.getChildAt(3).performClick();
        nextStarted(home, DealActivity.class);
        // AdapterView.performItemClick accepts a null view, so position alone picks the tile; tile
        // 0 passes the Catagory with id 1.
        grid.performItemClick(null, 0, 0);
        Intent byCategory = nextStarted(home, DealActivity.class);
        assertEquals("1", ((Catagory) byCategory.getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_CATEGORY")).id);
        // The last tile is the app's own "全部分类" entry.
        grid.performItemClick(null, 3, 3);
        nextStarted(home, AllCategoryActivity.class);
        home.topicLayout.getChildAt(1).performClick();
        Intent topic = nextStarted(home, TopicListActivity.class);
        // The second topic tile passes id 2 in the DID extra.
        assertEquals("2", topic.getStringExtra("net.teldemex.tg.intent.extra.DID"));
    }

    @Test
    public void switchingCityReloadsTheHome() {
        WeekRecommendActivity home = openHome();
        // What the city list leaves behind when another city is picked.
        chooseCity("2", "上海");
        app().setCityId("2");
        app().setCityName("上海");
        // The broadcast tg_cityswich_ok follows the city change. The wait needs three deal views,
        // one fewer than Beijing's four, before Shanghai's data is checked.
        home.sendBroadcast(new Intent("tg_cityswich_ok"));
        waitFor(() -> home.dealLayout.getChildCount() == 3 && home.advertReady && home.dealsReady);
        assertEquals("上海", home.binding.cityButton.getText().toString());
        assertEquals("浦江甜品", text(home.dealLayout.getChildAt(1), R.id.brand));
        assertEquals("浦江下午茶上新", home.advertisings.listAdvert.get(1).text);
    }

    @Test
    public void topicShowsItsDeals() {
        fetchToken();
        chooseCity("1", "北京");
        // As the home screen's topic tile opens it.
        Intent intent = new Intent(app(), TopicListActivity.class);
        intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", "周末聚餐");
        intent.putExtra("net.teldemex.tg.intent.extra.DID", "1");
        final TopicListActivity topic = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        // The wait needs deals present and loading false, so the three ids read next are final.
        waitFor(() -> topic.dealList.listDeal.size() > 0 && !topic.loading);
        assertEquals("周末聚餐", topic.binding.titleView.getText().toString());
        assertEquals(3, topic.dealList.listDeal.size());
        assertEquals("1001", topic.dealList.listDeal.get(0).id);
        assertEquals("1003", topic.dealList.listDeal.get(2).id);

        ((android.widget.ListView) topic.findViewById(android.R.id.list)).performItemClick(null, 3, 3);
        // List position 3 gives deal index 2, id 1003, since the list carries one row ahead of the
        // deals.
        Intent detail = nextStarted(topic, DealDetailActivity.class);
        assertEquals("1003", detail.getStringExtra("net.teldemex.tg.intent.extra.DEALID"));

        // A topic tile without an id.
        Robolectric.buildActivity(TopicListActivity.class, new Intent(app(), TopicListActivity.class)).setup();
        // A topic opened without the DID extra toasts this error.
        assertEquals("专题异常，请稍后查看", ShadowToast.getTextOfLatestToast());
    }
}
