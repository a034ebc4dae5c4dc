/*
 * Starts DownloadService the way an update download does and follows one run against the test
 * server. Notification 1 appears with its ticker, an install request for the saved APK follows,
 * the file holds the server's body, and the notification is then gone.
 */
package net.teldemex.tg.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import net.teldemex.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DownloadServiceTest extends AppTestBase {

    @Test
    public void downloadsTheReleaseWithANoticeThenOffersToInstallIt() throws Exception {
        // Swaps the trailing api.php of the server's base URL for the APK path, so the download
        // hits the same test server.
        String url = server.baseUrl().replace("api.php", "download/release-2.3.0.apk");
        // As the update notice's download would start it.
        Intent start = new Intent(app(), DownloadService.class).putExtra("download_url", url);
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(nm).getNotification(1);
        assertNotNull(notice);
        assertEquals("正在下载新版本", notice.tickerText.toString());

        // The download finishes asynchronously, so the test polls with peek, which leaves the
        // intent queued for getNextStartedActivity.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "download/teldemex.apk");
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertEquals("placeholder /download/release-2.3.0.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // The notice goes once the file is there.
        assertEquals(null, shadowOf(nm).getNotification(1));
    }
}
