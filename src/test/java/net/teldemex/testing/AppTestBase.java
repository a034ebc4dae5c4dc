package net.teldemex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import net.teldemex.groupbuy.TeldeMexApplication;
import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.cache.CacheManager;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.CachePathResolver;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.storage.SettingsStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ReplacementServer;

/** Runs the app under Robolectric against the replacement server, started once per test class. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app's singletons outlive a test under Robolectric: each test starts from a fresh install. */
    @Before
    public void pointAppAtServer() {
        for (Class<?> c : new Class<?>[] {ApiClient.class, ApiUrls.class, SettingsStore.class,
                CachePathResolver.class, CacheManager.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(AccountHelper.class, "account", null);
        ApiUrls.setApiBase(server.baseUrl());
    }

    protected static TeldeMexApplication app() {
        return (TeldeMexApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds: AsyncTasks work on real threads and post their results there. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Lets the app's clock run on, firing delayed messages and animations. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The city a user picked on an earlier start. */
    protected static void chooseCity(String id, String name) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("myCityId", id).putString("myCityName", name).commit();
    }
}
