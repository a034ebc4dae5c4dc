/*
 * Robolectric tests of the all-categories screen. The first test gets a token, picks a city and
 * waits for the category catalogue before building the activity. It then checks the rows the
 * screen inflates and the DealActivity intents that their clicks start. The second test builds the
 * screen with no catalogue loaded and expects a waiting toast and a lone child in the content
 * layout.
 */
package net.teldemex.tg.function.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.groupbuy.DealActivity;
import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.service.model.Catagory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AllCategoryJobTest extends AppTestBase {

    /**
     * Reads the text of the view with the given id inside child number child of a row, so a row's
     * header (child 0) and its sub-category cells (child 1 onward) can be checked one by one.
     */
    private static String text(ViewGroup row, int child, int id) {
        return ((TextView) row.getChildAt(child).findViewById(id)).getText().toString();
    }

    @Test
    public void everyCategoryWithItsChildrenOpensItsDeals() {
        fetchToken();
        chooseCity("1", "北京");
        // getCategories is called once before the wait on its result, so the catalogue is present
        // when the activity builds its rows in setup below.
        app().getCategories();
        waitFor(() -> app().getCategories() != null);
        // As the home screen's "全部分类" tile opens it.
        AllCategoryActivity a = Robolectric.buildActivity(AllCategoryActivity.class).setup().get();
        assertEquals("全部分类", a.binding.titleView.getText().toString());
        LinearLayout content = (LinearLayout) a.findViewById(R.id.ll_content);
        // The six categories, the app's countdown entry, then the "more deals" row.
        assertEquals(8, content.getChildCount());
        ViewGroup food = (ViewGroup) content.getChildAt(0);
        assertEquals("美食", text(food, 0, R.id.categor_father_item_text));
        // Inside the food row, child 1 is the 全部 cell ahead of the real sub-categories, so 火锅 sits
        // at child 2.
        assertEquals("全部", text(food, 1, R.id.text));
        assertEquals("火锅", text(food, 2, R.id.text));
        assertEquals("休闲娱乐", text((ViewGroup) content.getChildAt(1), 0, R.id.categor_father_item_text));

        // Clicking 火锅 must pass that sub-category, id 101, in the EXTRA_CATEGORY extra rather than
        // its parent row's category.
        food.getChildAt(2).performClick();
        Intent hotpot = nextStarted(a, DealActivity.class);
        assertEquals("101", ((Catagory) hotpot.getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_CATEGORY")).id);
        // Child 7 is the last row, and it too leads to DealActivity; only the started class is
        // checked for it.
        content.getChildAt(7).performClick();
        nextStarted(a, DealActivity.class);
    }

    @Test
    public void catalogueNotYetLoadedSaysSo() {
        fetchToken();
        AllCategoryActivity a = Robolectric.buildActivity(AllCategoryActivity.class).setup().get();
        // With no city chosen and no catalogue fetched, the screen toasts a wait message and its
        // content holds a single child instead of the eight rows.
        assertTrue(ShadowToast.showedToast("获取分类数据中,请稍后！"));
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.ll_content)).getChildCount());
    }
}
