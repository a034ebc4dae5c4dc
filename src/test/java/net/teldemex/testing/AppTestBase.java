package net.teldemex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.teldemex.groupbuy.TeldeMexApplication;
import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.cache.CacheManager;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.CachePathResolver;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.model.Account;
import net.teldemex.tg.service.model.Coupon;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.function.share.wxapi.WXEntryActivity;
import net.teldemex.tg.service.storage.SettingsStore;
import net.teldemex.tg.service.tasks.CatalogTask;
import net.teldemex.tg.service.tasks.PlaceTask;
import net.teldemex.tg.service.tasks.SortKeyTask;
import net.teldemex.tg.service.tasks.TokenTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ReplacementServer;

/** Runs the app under Robolectric against the replacement server, started once per test class. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    /**
     * Static, so it lives for the whole test class and is shared by every test in it.
     */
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
        // Each getInstance call rebuilds these once "instance" is null, so they pick up the fresh
        // server base and start with empty stores.
        for (Class<?> c : new Class<?>[] {ApiClient.class, ApiUrls.class, SettingsStore.class,
                CachePathResolver.class, CacheManager.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(AccountHelper.class, "account", null);
        // A task an earlier test left unfinished never clears its "running" flag: a token fetch
        // would keep the expired-login handling off, the others their reloads.
        CatalogTask.running = SortKeyTask.running = PlaceTask.running = TokenTask.running = true;
        // Must come after the reset above: clearing ApiUrls' instance would otherwise drop this
        // base.
        ApiUrls.setApiBase(server.baseUrl());
        // Tab screens start their pages through LocalActivityManager, which on SDK 35 asks the
        // activity thread's system context; Robolectric leaves that unset.
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext",
                systemContext());
    }

    /** The next test's application must start with no fix, as a fresh install does. */
    @After
    public void forgetFix() {
        LocationClient.setFix(null);
    }

    /** A context like the app's whose package manager answers the one call Robolectric's does not. */
    private static Context systemContext() {
        // A separate configuration context, so patching its package manager leaves the
        // application's own one alone.
        Context context = app().getBaseContext().createConfigurationContext(
                app().getResources().getConfiguration());
        final Object packageManager = context.getPackageManager();
        // The real binder is kept so every call but the one below goes through unchanged.
        final Object binder = ReflectionHelpers.getField(packageManager, "mPM");
        try {
            Class<?> type = Class.forName("android.content.pm.IPackageManager");
            ReflectionHelpers.setField(packageManager, "mPM", Proxy.newProxyInstance(
                    type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
                        // The only answer made up here; any other method reaches the real binder.
                        if ("getSdkSandboxPackageName".equals(method.getName())) {
                            return "com.android.sdksandbox";
                        }
                        try {
                            return method.invoke(binder, args);
                        } catch (InvocationTargetException e) {
                            // Rethrows the binder's own exception rather than the reflective
                            // wrapper.
                            throw e.getCause();
                        }
                    }));
        } catch (ClassNotFoundException e) {
            // Every tab screen depends on this context, so setup fails at once instead of leaving
            // a half-set environment.
            throw new AssertionError(e);
        }
        return context;
    }

    protected static TeldeMexApplication app() {
        return (TeldeMexApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds: AsyncTasks work on real threads and post their results there. */
    protected static void waitFor(Callable<Boolean> condition) {
        // The deadline is wall-clock time: the looper is paused, so its clock does not advance by
        // itself.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // Runs whatever the worker threads have posted before the condition is checked.
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                // Gives the background threads real time to reach the server.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupted sleep, fails the test instead of
            // being swallowed.
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Waits until a captcha image is shown: the image loader asks for it twice (size, then pixels), and the server keeps the second code. */
    protected static void waitForCaptcha(final ImageView image) {
        // The loader clears the view's loading URI only when it has finished, so null means the
        // second request has been served.
        waitFor(() -> ImageLoader.getInstance().getLoadingUriForView(image) == null);
    }

    /** Lets the app's clock run on, firing delayed messages and animations. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the splash screen leaves behind: a token from the server, stored as the app stores it. */
    protected static String fetchToken() {
        // Both the client and the settings store get the token, just as the splash leaves them.
        String token = ApiClient.getInstance(app()).fetchToken().token;
        ApiClient.getInstance(app()).setToken(token);
        SettingsStore.getInstance(app()).saveToken(token);
        return token;
    }

    /** A token and a signed-in seed account (zhangsan has 500 yuan, a paid order with a coupon, an address). */
    protected static Account signIn(String name, String password) {
        fetchToken();
        ApiClient api = ApiClient.getInstance(app());
        // Any code other than "ok" (wrong password, unknown name) stops the test here.
        if (!"ok".equals(api.login(name, password).code)) {
            throw new AssertionError("login failed");
        }
        Account account = api.getAccount().account;
        // Saved and made current, so screens opened afterwards find the user signed in.
        api.saveAccount(account);
        AccountHelper.setCurrentAccount(account);
        return account;
    }

    /** Starts the screen the given one asked for last, with the Intent it built (a user's tap on what opened it). */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Goes through nextStarted, so a different screen having been started fails here.
        return Robolectric.buildActivity(expected, nextStarted(from, expected)).setup().get();
    }

    /** WeChat's answer to the request the screen sent last: the app's WeChat callback, opened under the name the manifest gives it. */
    protected static WXEntryActivity weChatAnswers(Activity from) {
        Intent answer = shadowOf(from).getNextStartedActivity();
        // The answer is delivered to a manifest alias; only its targetActivity shows that it ends
        // up in WXEntryActivity.
        if (!WXEntryActivity.class.getName().equals(
                app().getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity)) {
            throw new AssertionError("WeChat's answer does not reach the app's callback: " + answer);
        }
        WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // Runs the work the callback posted while it was being created.
        shadowOf(Looper.getMainLooper()).idle();
        return callback;
    }

    /** The Intent the given screen started last, which must be for the expected screen. */
    protected static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Null means the screen started nothing at all.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " to be started, got " + next);
        }
        return next;
    }

    /** What the splash screen also leaves behind: the company's contact record from the server. */
    protected static void loadCompany() {
        SettingsStore.getInstance(app()).saveCompany(ApiClient.getInstance(app()).fetchCompany().company);
    }

    /** A GPS fix at this place from now on, taken in by the application's own location client. */
    protected static void locateAt(double latitude, double longitude) {
        // Every later location request gets this fix until forgetFix clears it.
        LocationClient.setFix(new BDLocation(latitude, longitude, "北京", null, null));
        app().requestLocation();
        // The latitude is set only once the application has taken in the fix.
        waitFor(() -> app().getLatitude() != null);
    }

    /** The city a user picked on an earlier start. */
    protected static void chooseCity(String id, String name) {
        // These are the keys the app reads its remembered city from.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("myCityId", id).putString("myCityName", name).commit();
    }

    /** The rows a pull-to-refresh list shows, as its adapter's items (header and footer rows left out). */
    protected static List<Object> listed(Activity activity, int listId) {
        ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        List<Object> items = new ArrayList<Object>();
        // Starts after the header rows; rows with no item behind them are skipped.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                items.add(adapter.getItem(i));
            }
        }
        return items;
    }

    /** Waits until the screen has started another, then starts that one with the Intent it was given. */
    protected static <T extends Activity> T openNext(final Activity from, Class<T> type) {
        // Peeking does not consume the Intent, so follow still finds it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, type);
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    protected static void returnResult(Activity to, Activity finished) {
        // The finished screen's own Intent is passed back, so the request code the starter used
        // comes with it.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    protected static String shownText(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** An unpaid order of the signed-in account, made through the app's facade; its id. */
    protected static String newOrder(String dealId, String amount) {
        // The server reads the deal as "product" and the quantity as "amount".
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("product", dealId));
        p.add(new BasicNameValuePair("amount", amount));
        return ApiClient.getInstance(app()).createOrder(p).order.orderid;
    }

    /** The order as the server has it now. */
    protected static Order order(String id) {
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("order", id));
        return ApiClient.getInstance(app()).fetchOrderDetail(p).order;
    }

    /** Pays the order from the signed-in account's wallet; the coupon the server issued for it. */
    protected static Coupon payByWallet(String orderId) {
        ApiClient api = ApiClient.getInstance(app());
        // This call pays the order; the coupon has to be looked up afterwards by its order id.
        api.fetchWallet(orderId);
        for (Coupon c : api.fetchCoupons(null).couponList.listCoupon) {
            if (orderId.equals(c.orderid)) {
                return c;
            }
        }
        // Reached when paying issued no coupon, or issued it under a different order id.
        throw new AssertionError("no coupon for order " + orderId);
    }
}
