/*
 * Runs the app under Robolectric against the test server. It goes from the launcher intent through
 * the start screen and the city list to the main screen, picking the third city. Every screen is
 * rendered to a PNG with shot(). After each screen is built, the test waits for a condition or a
 * period of time, then builds the next screen with follow, from the intent its predecessor
 * recorded. If a dialog is showing on the main screen, its message is printed and it is rendered
 * too.
 */
package net.teldemex.groupbuy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.citylist.CityListActivity;
import net.teldemex.tg.service.storage.SettingsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command (README): runs the app as Android would under Robolectric, against the
 * replacement server, from the launcher to the screen it opens, printing each screen and writing
 * a screenshot of each to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    /**
     * Each step depends on the one before it, because follow reads the screen the previous
     * activity asked to start.
     */
    @Test
    public void run() throws Exception {
        System.out.println("server: " + server.baseUrl());
        // The same launcher intent the home screen would fire, so the manifest's launcher activity
        // and intent data are used.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup() takes the activity through create, start and resume, so its first requests are
        // already under way.
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        shot("1-start", start);
        // Polls until the start screen's token request has saved a token in SettingsStore.
        waitFor(() -> SettingsStore.getInstance(app()).getToken() != null);
        // Gives the start screen time to start its next activity before follow reads it.
        idleFor(4000);

        Activity cities = follow(start);
        // Waits until there are more than two rows, because row 2 is clicked next and must exist.
        waitFor(() -> ((CityListActivity) cities).getCityListView().getCount() > 2);
        shot("2-citylist", cities);
        // Clicking position 2 picks that city, and the city list then starts the next screen.
        shadowOf(((CityListActivity) cities).getCityListView()).performItemClick(2);
        System.out.println("city chosen: " + app().getCityName());

        Activity tabs = follow(cities);
        // Lets the main screen's background loads finish and redraw before the screenshot.
        settle(3000);
        shot("3-main", tabs);
        // Robolectric's latest dialog could be one that is already dismissed, so it is printed
        // only if it is still showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            // The message view may be absent, for example in a dialog with a custom view, so null
            // prints an empty message.
            TextView message = (TextView) dialog.findViewById(android.R.id.message);
            System.out.println("dialog: " + (message == null ? "" : message.getText()));
            shot("4-main-dialog", dialog.getWindow().getDecorView());
        }
    }

    /** Starts the screen the previous one asked for, as Android would. */
    private static Activity follow(Activity from) {
        // Takes the next intent Robolectric recorded for that activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type;
        try {
            // Resolves the activity class from the intent's component name. A class that cannot be
            // found fails the test.
            type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Lets background loads finish and their results show. */
    private static void settle(long millis) throws InterruptedException {
        // Alternates main-looper idling with real sleeps until millis of wall time have passed, so
        // background threads can finish and their results can be posted and handled.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idleFor(100);
            Thread.sleep(50);
        }
    }

    private static void shot(String name, Activity activity) throws Exception {
        System.out.println("screen: " + activity.getClass().getName());
        shot(name, activity.getWindow().getDecorView());
    }

    private static void shot(String name, View root) throws Exception {
        // The width is exactly 720 px and the height is at most 1280 px. These match the
        // configured 360x640 dp at xhdpi (2x), so 360 × 2 = 720 and 640 × 2 = 1280.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        // Lays the view out at its measured height, so a short screen gives a short image.
        root.layout(0, 0, 720, root.getMeasuredHeight());
        // Math.max keeps the height at least 1, because createBitmap rejects a zero height.
        Bitmap bitmap = Bitmap.createBitmap(720, Math.max(1, root.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the test's working directory. mkdirs creates target/screens on
        // the first shot.
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        // Written as PNG at quality 100 inside try-with-resources, so the stream is closed even if
        // compress fails.
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  screenshot: " + out.getPath());
    }
}
