/*
 * Robolectric tests of the deal detail screen and the screens it opens: album, graphic details
 * page, order submission, login, share dialog and QR code dialog. Each test gets a token or signs
 * in, then opens a detail screen by deal id through open, which builds the activity and waits for
 * its dealLoaded flag. Different ids bring deals of different kinds and states. The signed-in
 * favourite test checks both the server list, read back through ApiClient, and the collection
 * screen; the signed-out test checks the collection screen alone. The share test decodes the QR
 * bitmap with ZXing to compare the encoded link.
 */
package net.teldemex.tg.function.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.huituan.www.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.teldemex.groupbuy.LoginActivity;
import net.teldemex.tg.collection.CollectionListActivity;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.function.album.DealAlbumActivity_;
import net.teldemex.tg.function.order.SubmitOrderActivity;
import net.teldemex.tg.function.share.QrCodeDialog;
import net.teldemex.tg.function.share.ShareDialog;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DealDetailJobTest extends AppTestBase {

    /** Opened as the cart list, push messages and results open it: the deal id alone. */
    private static DealDetailActivity open(String id) {
        Intent intent = new Intent(app(), DealDetailActivity.class);
        intent.putExtra("net.teldemex.tg.intent.extra.DEALID", id);
        return open(intent);
    }

    /**
     * Runs the full setup and returns only after dealLoaded turns true, so any test reading deal
     * fields sees a loaded deal. The unknown-id and not-yet-loaded cases build the activity
     * themselves instead.
     */
    private static DealDetailActivity open(Intent intent) {
        final DealDetailActivity a = Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
        waitFor(() -> a.dealLoaded);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The price bar's views (recommended deals below carry the same ids). */
    private static String bar(Activity a, int id) {
        // Scoping the lookup to myscorlltop keeps findViewById from returning the first matching
        // view found in a recommended deal.
        return ((TextView) a.findViewById(R.id.myscorlltop).findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsPricesCountdownBranchPackagesNotesAndRecommendations() {
        fetchToken();
        final DealDetailActivity a = open("1001");
        assertEquals("老张火锅 双人套餐，含锅底、肥牛、毛肚等10样菜品", text(a, R.id.branchname));
        assertEquals("128", bar(a, R.id.price));
        assertEquals("198元", bar(a, R.id.value));
        assertEquals("立即抢购", bar(a, R.id.buy));
        // Sold count and remaining stock share one line, here 237 sold and 499 left.
        assertEquals("已售237,剩余499", text(a, R.id.sales));
        // two tags share one row; one cut plus the rebate line
        LinearLayout tags = (LinearLayout) a.findViewById(R.id.deal_tags);
        // The second tag sits in the text_next view of the last child of deal_tags.
        assertEquals("随时退", ((TextView) tags.getChildAt(tags.getChildCount() - 1).findViewById(R.id.text_next)).getText());
        LinearLayout cuts = (LinearLayout) a.findViewById(R.id.deal_cuts);
        assertEquals(2, cuts.getChildCount());
        // Child 1 of deal_cuts is the rebate line, with the 3.0 amount printed to one decimal
        // place.
        assertEquals("购买此产品可获得返现3.0元", ((TextView) cuts.getChildAt(1).findViewById(R.id.discount)).getText());
        String before = text(a, R.id.remaining_time);
        // The countdown starts just under thirty days, so it reads 29天23时 and more. After 61
        // seconds of idle time, over one minute, the text must have changed, which shows the timer
        // keeps refreshing it.
        assertTrue(before, before.startsWith("29天23时"));
        idleFor(61000);
        assertNotEquals(before, text(a, R.id.remaining_time));
        assertEquals("老张火锅(三里屯店)", text(a, R.id.branch_name));
        assertEquals("北京市朝阳区三里屯路19号", text(a, R.id.branch_address));
        // One branch is shown above, and the link names the full count of 2.
        assertEquals("查看全部2家分店", text(a, R.id.all_seller_container_text));
        assertEquals("1人评价", text(a, R.id.rating_count));
        ViewGroup packs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.dealinfo_package)).getChildAt(0);
        // Of the three rows in the package view's first child, child 1 reads an item's quantity
        // and price, 1份 at 48元.
        assertEquals(3, packs.getChildCount());
        assertEquals("1份  48元", ((TextView) packs.getChildAt(1).findViewById(R.id.text)).getText());
        assertEquals(View.VISIBLE, a.findViewById(R.id.purchase_notes).getVisibility());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.purchase_notes)).getChildCount());
        // same parent category and city, best sellers first
        final LinearLayout recommend = (LinearLayout) a.findViewById(R.id.recommend_layout);
        // Recommendations arrive after the deal, hence the wait for both rows. Each row's tag
        // holds the Deal it shows, which is how the ids and their order are compared.
        waitFor(() -> recommend.getChildCount() == 2);
        assertEquals("1003", ((Deal) recommend.getChildAt(0).getTag()).id);
        assertEquals("1002", ((Deal) recommend.getChildAt(1).getTag()).id);
    }

    @Test
    public void buyButtonFollowsTheKindAndStateOfTheDeal() {
        fetchToken();
        DealDetailActivity yungou = open("4001");
        // Deal 4001 is the kind whose button reads 立即云购 and whose value line reads 即可参与 instead of
        // an original price. Deal 2001 is a shipped product, so its button shows the shipping
        // note.
        assertEquals("立即云购", bar(yungou, R.id.buy));
        assertEquals("即可参与", bar(yungou, R.id.value));
        assertEquals("现货，48小时内发货", bar(open("2001"), R.id.buy));
        DealDetailActivity ended = open("3002");
        assertEquals("已结束", bar(ended, R.id.buy));
        // Ended deal 3002 disables the buy button and hides add-to-cart. isShown is also false
        // when a parent is hidden.
        assertFalse(ended.findViewById(R.id.myscorlltop).findViewById(R.id.buy).isEnabled());
        assertFalse(ended.findViewById(R.id.add_cart).isShown());
        // before loading ends the buy button only asks to wait
        Intent slow = new Intent(app(), DealDetailActivity.class);
        slow.putExtra("net.teldemex.tg.intent.extra.DEALID", "1001");
        // Only create() is run, without start, resume or a wait on dealLoaded, so the click below
        // hits a screen whose deal has not arrived.
        DealDetailActivity waiting = Robolectric.buildActivity(DealDetailActivity.class, slow).create().get();
        waiting.findViewById(R.id.myscorlltop).findViewById(R.id.buy).performClick();
        assertEquals("正在获取团购信息,请稍后", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyCartAndLookCartAskForLoginFirst() {
        fetchToken();
        DealDetailActivity a = open("1001");
        assertTrue(a.findViewById(R.id.add_cart).isShown());
        // With a token but no sign-in, add-to-cart and look-cart both start LoginActivity, while
        // buy goes straight to SubmitOrderActivity with the loaded Deal in EXTRA_DEAL.
        a.findViewById(R.id.add_cart).performClick();
        nextStarted(a, LoginActivity.class);
        a.findViewById(R.id.look_cart).performClick();
        nextStarted(a, LoginActivity.class);
        a.findViewById(R.id.myscorlltop).findViewById(R.id.buy).performClick();
        assertEquals("1001", ((Deal) nextStarted(a, SubmitOrderActivity.class)
                .getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL")).id);
    }

    @Test
    public void albumOpensFromTheImageAndCountsPages() {
        fetchToken();
        DealDetailActivity a = open("2001");
        a.findViewById(R.id.pic).performClick();
        // The album activity returned by follow is kept so its own views can be read below.
        DealAlbumActivity_ album = follow(a, DealAlbumActivity_.class);
        assertEquals("新疆和田红枣 1kg装 全国包邮", text(album, R.id.title));
        // The counter is current page over page count, counted from 1: it reads 1/2 at start and
        // 2/2 after setCurrentItem(1) moves to the second of the two pages.
        assertEquals("1/2", text(album, R.id.count));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) album.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals("2/2", text(album, R.id.count));
    }

    @Test
    public void graphicDetailsPageLoadsTheDealsContent() {
        String token = fetchToken();
        DealDetailActivity a = open("1003");
        a.findViewById(R.id.check_detail_container).performClick();
        DealAbout about = follow(a, DealAbout.class);
        assertEquals("69", text(about, R.id.price));
        assertEquals("98元", text(about, R.id.value));
        assertEquals("立即抢购", text(about, R.id.buy));
        String url = shadowOf((WebView) about.findViewById(R.id.deal_about_content)).getLastLoadedUrl();
        // The web view must load the product info route over https in the 3g content render mode.
        // The id 1003 must be followed directly by the token that fetchToken returned.
        assertTrue(url, url.startsWith("https://") && url.contains("r=/product/info") && url.contains("data-render=3g:content")
                && url.contains("&id=1003&token=" + token));
        about.findViewById(R.id.buy).performClick();
        nextStarted(about, SubmitOrderActivity.class);
    }

    @Test
    public void favouriteAndUnfavouriteChangeTheServersListAndTheIcon() {
        signIn("zhangsan", "123456");
        // favourite opens the deal, clicks the heart and waits until deal.favorite is TRUE, so the
        // toast and icon checked next belong to a finished request.
        DealDetailActivity a = favourite("1004");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_on, shadowOf(a.binding.favoriteButton.getDrawable()).getCreatedFromResId());
        favourite("1006");
        // The server returns the newest favourite first, so 1006, added after 1004, leads the
        // list.
        assertEquals(Arrays.asList("1006", "1004"), favourites());
        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        // The collection screen fills after setup, hence the wait. Position 1 holds 1004, matching
        // the server order.
        waitFor(() -> listed(list, R.id.order_list).size() == 2);
        assertEquals("1004", ((Deal) listed(list, R.id.order_list).get(1)).id);

        a.binding.favoriteButton.performClick();
        // The condition holds only once favorite is exactly Boolean.FALSE; a null value does not
        // satisfy it.
        waitFor(() -> Boolean.FALSE.equals(a.deal.favorite));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite, shadowOf(a.binding.favoriteButton.getDrawable()).getCreatedFromResId());
        assertEquals(Collections.singletonList("1006"), favourites());
    }

    private static DealDetailActivity favourite(String id) {
        final DealDetailActivity a = open(id);
        a.binding.favoriteButton.performClick();
        waitFor(() -> Boolean.TRUE.equals(a.deal.favorite));
        return a;
    }

    private static List<String> favourites() {
        List<String> ids = new ArrayList<String>();
        // Collects the ids from listDeal in the order returned, so tests can compare them in
        // sequence.
        for (Deal d : ApiClient.getInstance(app()).fetchDeals().dealList.listDeal) {
            ids.add(d.id);
        }
        return ids;
    }

    @Test
    public void shareGridSharesNothingAndTheQrCellShowsTheDealsCode() throws Exception {
        signIn("zhangsan", "123456");
        DealDetailActivity a = open("1001");
        a.binding.shareButton.performClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        GridView grid = (GridView) share.findViewById(R.id.share_grid);
        // The share grid has eight cells. Position 2 is checked as a platform cell and position 7
        // as the QR cell.
        assertEquals(8, grid.getAdapter().getCount());
        View qq = grid.getAdapter().getView(2, null, grid);
        assertEquals("QQ", ((TextView) qq.findViewById(R.id.share_name)).getText());
        View qrCell = grid.getAdapter().getView(7, null, grid);
        assertEquals("二维码", ((TextView) qrCell.findViewById(R.id.share_name)).getText());

        // Clicking a platform cell hands the deal link and platform name to OnekeyShare and closes
        // the dialog. No success toast may follow.
        grid.performItemClick(qq, 2, 2);
        OnekeyShare sent = OnekeyShare.lastShown();
        assertEquals("QQ", sent.get("platform"));
        assertEquals("http://www.groupbuy.example/?view=1001", sent.get("url"));
        assertFalse(share.isShowing());
        assertNotEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // The first click dismissed the dialog, so it is opened again. The QR cell view built from
        // the earlier adapter is passed with position 7.
        a.binding.shareButton.performClick();
        share = (ShareDialog) ShadowDialog.getLatestDialog();
        grid = (GridView) share.findViewById(R.id.share_grid);
        grid.performItemClick(qrCell, 7, 7);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr instanceof QrCodeDialog && qr.isShowing());
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.image)).getDrawable()).getBitmap();
        // The bitmap's ARGB pixels go through RGBLuminanceSource and HybridBinarizer to
        // QRCodeReader, which reads back the text the dialog encoded. Unlike the shared url, that
        // text carries a uid parameter.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("http://www.deals.example/m.php?view=1001&uid=1", decoded);
    }

    @Test
    public void unknownDealShowsTheServersMessage() {
        fetchToken();
        Intent intent = new Intent(app(), DealDetailActivity.class);
        intent.putExtra("net.teldemex.tg.intent.extra.DEALID", "9999");
        DealDetailActivity a = Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
        // For unknown id 9999 the server's message is toasted and dealLoaded stays false. Tapping
        // the picture then reports that there is no album instead of opening one.
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.dealLoaded);
        a.findViewById(R.id.pic).performClick();
        assertEquals("该商品无相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutFavouritesAreKeptOnThePhone() {
        fetchToken();
        // Signed out, favouriting gives its toast and icon with no wait, and a freshly built
        // collection screen lists 1005 at once. Unfavouriting empties that list again.
        DealDetailActivity a = open("1005");
        a.binding.favoriteButton.performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_on, shadowOf(a.binding.favoriteButton.getDrawable()).getCreatedFromResId());
        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        assertEquals(1, listed(list, R.id.order_list).size());
        assertEquals("1005", ((Deal) listed(list, R.id.order_list).get(0)).id);

        a.binding.favoriteButton.performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // A new collection screen is built so that the list is read as it stands after the
        // removal.
        list = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        assertEquals(0, listed(list, R.id.order_list).size());
    }
}
