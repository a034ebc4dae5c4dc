/*
 * Robolectric test of coupon QR scanning: a buyer's paid coupon is scanned on the seller's scan
 * screen, with decoded text fed through a CaptureActivityHandler built on that screen. A URL is
 * refused at once, a number#password pair is verified and consumed, and scanning it again reports
 * it as used. Each outcome is read from the latest dialog's title and content.
 */
package net.teldemex.tg.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.widget.TextView;

import com.google.zxing.decoding.CaptureActivityHandler;
import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.MyActivity_;
import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.model.Coupon;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scanning a coupon's QR code; there is no camera, so the test hands the screen the decoded text. */
public class CouponQRScanningTest extends AppTestBase {

    private static String shownResult() {
        Dialog d = ShadowDialog.getLatestDialog(); // the result dialog, or the progress while checking
        TextView title = (TextView) d.findViewById(R.id.title);
        // A dialog without a title view, such as the progress, reads as empty; otherwise the title
        // and content are joined by a bar.
        return title == null ? "" : title.getText() + "|" + ((TextView) d.findViewById(R.id.content)).getText();
    }

    @Test
    public void scannedCouponIsVerifiedAndConsumed() {
        signIn("zhangsan", "123456");
        Coupon coupon = payByWallet(newOrder("1003", "3"));
        signIn("laozhang", "123456");
        // the phone is on vibrate: no beep (opening the beep's raw file descriptor needs
        // java.io opened to Robolectric on JDK 17)
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        MyActivity_ mine = Robolectric.buildActivity(MyActivity_.class).setup().get();
        mine.findViewById(R.id.entry_scan).performClick();
        final CouponQRScanning scan = openNext(mine, CouponQRScanning.class);
        assertNull(scan.getHandler()); // no camera: nothing is decoding

        // Built with null arguments; the test calls only its decoded().
        CaptureActivityHandler scanner = new CaptureActivityHandler(scan, null, null);
        scanner.decoded("http://example.com/not-a-coupon");
        assertEquals("扫描结果|验证失败\n你所扫描的二维码非本站二维码,请用其他扫描软件扫描", shownResult());

        // A coupon's scanned text is its number and password joined by #.
        scanner.decoded(coupon.number + "#" + coupon.password);
        // Waits out the progress dialog, which reads as empty.
        waitFor(() -> shownResult().startsWith("扫描结果|验证成功"));
        assertEquals("扫描结果|验证成功\n金牌自助\n3份\n", shownResult());
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("number", coupon.number));
        p.add(new BasicNameValuePair("password", coupon.password));
        // Reads the coupon's server-side status back through the API client after the scan.
        assertEquals("1", ApiClient.getInstance(app()).fetchCouponInfo(p).coupon.status);

        scanner.decoded(coupon.number + "#" + coupon.password);
        waitFor(() -> "该券已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("扫描结果|验证失败\n该券已使用", shownResult());
        // The used-coupon dialog's btn1 finishes the scan screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        assertTrue(scan.isFinishing());
    }
}
