/*
 * Drives the comment flow from a paid order's detail screen through CommentActivity to the deal's
 * comment list. It also covers the album's camera cell on a device whose camera will not open.
 * Pictures answers the media store queries: openAlbum writes a real PNG, puts its path in the
 * static field and registers the provider under the media authority, and only then opens the
 * album, so the grid query sees that one photo. paidOrderDetail builds the order screen both tests
 * start from. NoCamera is applied only to the second test, through its Config.
 */
package net.teldemex.tg.function.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huituan.www.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.function.album.ChooceLocalPic;
import net.teldemex.tg.function.camera.CommentCameraActivity;
import net.teldemex.tg.function.order.OrderDetailActivity;
import net.teldemex.tg.service.model.Order;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** Evaluate a paid order (rating, text, a photo from the album picker) and find it in the deal's comments. */
public class CommentJobTest extends AppTestBase {

    /** The device's picture library: one photo. */
    public static class Pictures extends ContentProvider {
        /**
         * Read by every query, so it must be set before the provider is queried; being static, it
         * keeps its value across tests.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection, selection, arguments and sort are ignored: every query returns the same
            // single row with the file path, id 1 and a bucket name.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME});
            c.addRow(new Object[] {path, 1, "Camera"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A device without a back camera: Camera.open() answers null. */
    @Implements(Camera.class)
    public static class NoCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            // The camera screen has to handle a null camera; the second test checks that it shows
            // the failure toast and finishes.
            return null;
        }
    }

    /** The order detail of the signed-in account's paid order, as the order list opens it. */
    private static OrderDetailActivity paidOrderDetail() {
        // Only paid orders ("pay" = 1) are requested, and the first one is taken, so the signed-in
        // account needs at least one; with none, get(0) throws.
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("pay", "1"));
        Intent intent = new Intent(app(), OrderDetailActivity.class);
        intent.putExtra("net.teldemex.tg.intent.extra.ORDER",
                ApiClient.getInstance(app()).fetchOrders(p).orderList.listOrder.get(0).orderid);
        final OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // order_content becomes visible once the detail has loaded, and the comment button clicked
        // afterwards needs that data.
        waitFor(() -> d.findViewById(R.id.order_content).getVisibility() == View.VISIBLE);
        return d;
    }

    private static ChooceLocalPic openAlbum(CommentActivity c) throws Exception {
        File photo = new File(app().getFilesDir(), "photo.png");
        // A 40×30 image written as a real PNG file, so the path the provider reports points to a
        // readable image.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        Pictures.path = photo.getPath();
        // Registered after the path is set and before the album opens, so the album's first query
        // already returns the photo.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        c.findViewById(R.id.add_photo).performClick();
        final ChooceLocalPic album = openNext(c, ChooceLocalPic.class);
        // Two cells: the camera cell at position 0 and the single photo at position 1, which is
        // how the two tests click them.
        waitFor(() -> ((GridView) album.findViewById(R.id.gridview)).getAdapter().getCount() == 2);
        return album;
    }

    @Test
    public void paidOrderEvaluatedWithAlbumPhotoShowsInDealComments() throws Exception {
        signIn("zhangsan", "123456");
        OrderDetailActivity detail = paidOrderDetail();
        detail.findViewById(R.id.comment_order).performClick();
        final CommentActivity c = openNext(detail, CommentActivity.class);
        assertEquals("金牌自助餐厅 工作日午餐自助", shownText(c, R.id.deal_name));

        // Nothing is filled in yet, and the rating is checked first, so the toast asks for a
        // rating.
        c.binding.actionButton.performClick();
        assertEquals("请为订单评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) c.findViewById(R.id.rating_bar)).setRating(4);
        // With the rating set to 4, the next check is the still-empty text.
        c.binding.actionButton.performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());

        ChooceLocalPic album = openAlbum(c);
        GridView grid = (GridView) album.findViewById(R.id.gridview);
        // Ticking the photo cell at position 1 selects it, and the pick button's label then counts
        // one selection.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.select).performClick();
        assertEquals("(1)完成", shownText(album, R.id.pick));
        album.findViewById(R.id.pick).performClick();
        // The album's result carries the chosen photo back, after which the comment screen shows
        // its photo area.
        returnResult(c, album);
        assertEquals(View.VISIBLE, c.findViewById(R.id.comment_photo).getVisibility());

        ((TextView) c.findViewById(R.id.comment_content)).setText("菜品丰富，服务周到");
        c.binding.actionButton.performClick();
        // With rating and text both set, submitting opens the result screen, which repeats the
        // rating given.
        CommentResultActivity done = openNext(c, CommentResultActivity.class);
        assertEquals(4, (int) ((RatingBar) done.findViewById(R.id.rating_bar)).getRating());
        returnResult(detail, c);
        // Once the comment screen reports back, the detail hides its comment button.
        waitFor(() -> detail.findViewById(R.id.comment_order).getVisibility() == View.GONE);

        // the deal page's comments, opened with the deal as that page holds it
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        // The order's productid, as the comment screen received it, is what links the new comment
        // to its deal.
        p.add(new BasicNameValuePair("id", c.order.productid));
        Intent comments = new Intent(app(), EvaluationActivity.class);
        comments.putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", ApiClient.getInstance(app()).fetchDeal(p).deal);
        final EvaluationActivity list = Robolectric.buildActivity(EvaluationActivity.class, comments).setup().get();
        waitFor(() -> list.adapter.getCount() > 0);
        // Position 1, not 0, because the adapter's first row is the deal header and the comment
        // rows follow it.
        View row = list.adapter.getView(1, null, null);
        assertEquals("菜品丰富，服务周到", ((TextView) row.findViewById(R.id.comment)).getText().toString());
        assertEquals(4, (int) ((RatingBar) row.findViewById(R.id.rating_bar)).getRating());
    }

    @Test
    @Config(shadows = NoCamera.class)
    public void cameraCellReportsNoCamera() throws Exception {
        signIn("lisi", "123456");
        OrderDetailActivity detail = paidOrderDetail();
        detail.findViewById(R.id.comment_order).performClick();
        ChooceLocalPic album = openAlbum(openNext(detail, CommentActivity.class));
        ((GridView) album.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        CommentCameraActivity camera = openNext(album, CommentCameraActivity.class);
        assertEquals(album.getString(R.string.failed_to_open_camera), ShadowToast.getTextOfLatestToast());
        // The camera screen shows the failure toast and finishes itself straight away.
        assertTrue(camera.isFinishing());
        returnResult(album, camera);
        assertFalse(album.isFinishing());
        // The album stays open with nothing selected, so its pick button remains disabled.
        assertFalse(album.findViewById(R.id.pick).isEnabled());
    }
}
