/*
 * Robolectric tests drive the invitation and share-settings screens as the "Mine" tab's entries
 * open them. The first test signs in and decodes the invite QR code from the header image with
 * ZXing. It then checks the rule texts, checks that a platform tap hands the invite link to
 * OnekeyShare, and follows a friend row into the rebate detail. The second test walks the settings
 * rows and binds and unbinds one platform, with Platform.authorizeNext choosing how the next
 * authorisation ends.
 */
package net.teldemex.tg.function.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.huituan.www.R;

import net.teldemex.groupbuy.MyActivity;
import net.teldemex.groupbuy.MyActivity_;
import net.teldemex.testing.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InvitationJobTest extends AppTestBase {

    /**
     * Runs after each test so a name queued with authorizeNext cannot bind a platform in a later
     * test, where a click with nothing queued is expected to end in a cancel.
     */
    @After
    public void noPendingAuthorisation() {
        Platform.authorizeNext(null);
    }

    /** The invitation screen as the "Mine" tab's invite entry opens it. */
    private static ShareInvitationActivity openInvitation() {
        MyActivity mine = Robolectric.buildActivity(MyActivity_.class).setup().get();
        mine.findViewById(R.id.entry_invite).performClick();
        final ShareInvitationActivity invite = follow(mine, ShareInvitationActivity.class);
        // Waits for the first rule text to have content, so callers assert on a filled screen and
        // not on its empty start.
        waitFor(() -> invite.ruleText1.getText().length() > 0);
        return invite;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String qrText(ShareInvitationActivity invite) throws Exception {
        // The image is looked up from the list's root view, so it is found wherever in the window
        // the header sits; a view that is not an ImageView holding a BitmapDrawable fails the
        // casts.
        View header = invite.mainList.getRootView().findViewById(R.id.qrcode);
        Bitmap bmp = ((BitmapDrawable) ((ImageView) header).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row with the width as stride, which is
        // the layout RGBLuminanceSource reads; decode throws if no QR code is found.
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void showsTheInviteCodeRebateFiguresAndInvitedFriends() throws Exception {
        signIn("zhangsan", "123456");
        final ShareInvitationActivity invite = openInvitation();
        assertEquals("http://www.shop.example/?u=1", qrText(invite));
        assertTrue(invite.ruleText1.getText().toString().contains("消费金额提取5%为您的返利提成"));
        assertTrue(invite.ruleText2.getText().toString().contains("销售金额提取2%为您的返利提成"));

        GridView platforms = (GridView) invite.mainList.getRootView().findViewById(R.id.app);
        // Position 2 is the grid's third cell, the QQ entry; its item view is built from the
        // adapter because performItemClick takes one.
        platforms.performItemClick(platforms.getAdapter().getView(2, null, platforms), 2, 2);
        assertEquals("QQ", OnekeyShare.lastShown().get("platform"));
        assertEquals("http://www.shop.example/?u=1", OnekeyShare.lastShown().get("url"));

        waitFor(() -> invite.friends.listRebate.size() == 3);
        ListView list = invite.mainList;
        // Six rows for three friends, so the adapter holds three other rows as well; friend rows
        // are read at positions 3 and 5.
        assertEquals(6, list.getAdapter().getCount());
        View lisi = list.getAdapter().getView(3, null, list);
        assertEquals("1380000****", text(lisi, R.id.invite_friend_phone));
        assertEquals("会员", text(lisi, R.id.invite_friend_role));
        assertEquals("9.70元", text(lisi, R.id.invite_friend_money));
        View laozhang = list.getAdapter().getView(5, null, list);
        assertEquals("商家", text(laozhang, R.id.invite_friend_role));
        assertEquals("2.56元", text(laozhang, R.id.invite_friend_money));

        list.performItemClick(lisi, 3, 3);
        final RebateDetailActivity detail = follow(invite, RebateDetailActivity.class);
        assertEquals("会员", text(detail.getWindow().getDecorView(), R.id.invite_friend_role));
        assertEquals("1380000****", text(detail.getWindow().getDecorView(), R.id.invite_friend_phone));
        // Four paid orders, three a page: the second page comes as the list's end shows.
        waitFor(() -> detail.rebates.listRebate.size() == 4);
        ListView records = (ListView) detail.findViewById(R.id.list);
        // Row 1 is a record whose rebate is 5% of its cost, as the first rule says: 3.00 × 5% =
        // 0.15.
        View latest = records.getAdapter().getView(1, null, records);
        assertEquals("3.00元", text(latest, R.id.cost_money));
        assertEquals("0.15元", text(latest, R.id.rebate_money));
    }

    @Test
    public void shareSettingsBindAndUnbindAPlatform() {
        MyActivity mine = Robolectric.buildActivity(MyActivity_.class).setup().get();
        mine.findViewById(R.id.entry_share_settings).performClick();
        ShareOuthActivity settings = follow(mine, ShareOuthActivity.class);
        LinearLayout rows = (LinearLayout) settings.findViewById(R.id.llshare);
        View qq = null;
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Only children that carry a name view count as platform rows; each must start
            // unbound, and the first one, QQ by the names check, is kept.
            if (row.findViewById(R.id.text) != null) {
                names.append(text(row, R.id.text)).append(',');
                assertEquals("未绑定", text(row, R.id.username));
                if (qq == null) {
                    qq = row;
                }
            }
        }
        // Each name is followed by a comma, hence the trailing one.
        assertEquals("QQ,QQ空间,新浪微博,", names.toString());

        qq.performClick();
        idleFor(0);
        // With nothing queued the authorisation ends in a cancel: a toast, and the row stays
        // unbound.
        assertEquals("用户取消授权操作", ShadowToast.getTextOfLatestToast());
        assertEquals("未绑定", text(qq, R.id.username));

        Platform.authorizeNext("小红");
        qq.performClick();
        idleFor(0);
        assertEquals("小红", text(qq, R.id.username));

        // A click on a bound row unbinds it, and the label changes at once, without idling.
        qq.performClick();
        assertEquals("未绑定", text(qq, R.id.username));
    }
}
