/*
 * Tests the More screen reached from the Mine tab's more entry: clearing the image disk cache, a
 * manual version check, the saved no-picture and push settings, and the links to share settings,
 * feedback and About. Results come from the progress dialog, the latest toast, broadcasts sent
 * through the application, default shared preferences, and the views of the screens followed.
 */
package net.teldemex.groupbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huituan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.function.feedback.FeedBackActivity;
import net.teldemex.tg.function.share.ShareOuthActivity;
import net.teldemex.tg.service.model.Version;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreJobTest extends AppTestBase {

    /** The More screen as the "Mine" tab's last entry opens it. */
    private static MoreActivity openMore() {
        MyActivity mine = Robolectric.buildActivity(MyActivity_.class).setup().get();
        mine.findViewById(R.id.entry_more).performClick();
        return follow(mine, MoreActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void clearsTheImageCache() throws IOException {
        // Two entries are written to the image loader's disk cache so the test can show the clear
        // removes more than one; the bytes are arbitrary.
        ImageLoader.getInstance().getDiskCache().save("http://127.0.0.1/image/1",
                new ByteArrayInputStream(new byte[] {1, 2, 3}), null);
        ImageLoader.getInstance().getDiskCache().save("http://127.0.0.1/image/2",
                new ByteArrayInputStream(new byte[] {4, 5}), null);
        MoreActivity more = openMore();
        more.findViewById(R.id.clear_cache).performClick();
        // The message is read at once after the click, so the progress dialog must be shown on the
        // click itself, before the clear finishes.
        assertEquals("正在清除缓存...", shadowOf(more.progressDialog).getMessage().toString());
        waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(more.progressDialog.isShowing());
        assertFalse(ImageLoader.getInstance().getDiskCache().get("http://127.0.0.1/image/1").exists());
        assertFalse(ImageLoader.getInstance().getDiskCache().get("http://127.0.0.1/image/2").exists());
    }

    @Test
    public void checksForANewVersionOnRequest() {
        fetchToken();
        MoreActivity more = openMore();
        more.findViewById(R.id.check_version).performClick();
        assertEquals("正在检查新版本…", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        // The dialog closing marks the end of the check; its outcome is then read from the last
        // broadcast the app sent.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        Intent found = sent.get(sent.size() - 1);
        assertEquals("net.teldemex.tg.action.NEW_VERSION", found.getAction());
        // The check reports mode "manual", and a version 2.3.0 that is not the newest, so an
        // update is offered.
        assertEquals("manual", found.getStringExtra("net.teldemex.tg.intent.extra.MODE"));
        Version version = (Version) found.getSerializableExtra("net.teldemex.tg.intent.extra.VERSION");
        assertEquals("2.3.0", version.vstring);
        assertFalse(version.newest);
    }

    @Test
    public void keepsThePictureAndPushSettings() {
        MoreActivity more = openMore();
        CheckBox noPicture = (CheckBox) more.findViewById(R.id.setting_3g_no_pic);
        CheckBox push = (CheckBox) more.findViewById(R.id.setting_push);
        assertFalse(noPicture.isChecked());
        assertTrue(push.isChecked());
        noPicture.performClick();
        push.performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        // The default passed to each getBoolean is the opposite of the expected value, so a
        // missing key fails the assertion.
        assertTrue(prefs.getBoolean("net.teldemex.tg.intent.setting.SETTING_3G_NO_PIC", false));
        assertFalse(prefs.getBoolean("net.teldemex.tg.intent.setting.SETTING_NEWDEAL_PUSH", true));

        // A second More screen must read both settings back from preferences.
        MoreActivity again = openMore();
        assertTrue(((CheckBox) again.findViewById(R.id.setting_3g_no_pic)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.setting_push)).isChecked());
    }

    @Test
    public void opensShareSettingsAndFeedback() {
        MoreActivity more = openMore();
        more.findViewById(R.id.share_settings).performClick();
        follow(more, ShareOuthActivity.class);
        more.findViewById(R.id.feedback).performClick();
        follow(more, FeedBackActivity.class);
    }

    @Test
    public void aboutShowsTheCompanysContactsAndTheVersion() {
        fetchToken();
        // Company data is loaded first, because About reads its QQ and phone contacts from it.
        loadCompany();
        MoreActivity more = openMore();
        more.findViewById(R.id.about).performClick();
        AboutActivity about = follow(more, AboutActivity.class);
        assertEquals("关于惠团", about.binding.titleView.getText().toString());
        assertEquals("800000001", text(about, R.id.kf_qq));
        assertEquals("400-000-0000", text(about, R.id.kf_phone));
        assertEquals("惠团 v1.0", text(about, R.id.version));
    }
}
