/*
 * Checks what the app does when a push notification is tapped. tapNotification sends this app the
 * broadcast the push service raises for an opened notification, carrying the given JSON extras. It
 * then idles the main looper so the receiver has run before the assertions. Extras with a deal id
 * and type deal start DealDetailActivity in a new task, and that screen then loads the deal's name
 * from the test server. Other extras start StartActivity and broadcast the new-deal action.
 */
package net.teldemex.tg.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.huituan.www.R;

import net.teldemex.groupbuy.StartActivity;
import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.function.deal.DealDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushMessageReceiverTest extends AppTestBase {

    /** What the push service broadcasts when the user taps a notification carrying these extras. */
    private static void tapNotification(String extraJson) {
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.addCategory("com.huituan.www");
        opened.setPackage(app().getPackageName());
        opened.putExtra(JPushInterface.EXTRA_EXTRA, extraJson);
        app().sendBroadcast(opened);
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver now, so
        // the activity it started can be read at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationWithADealOpensTheDeal() {
        tapNotification("{\"id\":\"1003\",\"type\":\"deal\"}");
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("net.teldemex.tg.intent.extra.DEALID"));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        fetchToken();
        DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class, next).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.branchname);
        // The deal loads asynchronously, so the test polls until the name is filled in.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("金牌自助餐厅 工作日午餐自助", name.getText().toString());
    }

    @Test
    public void notificationWithoutADealStartsTheAppAndAnnouncesNewDeals() {
        // A one-element array lets the anonymous receiver set a flag that the test can read.
        final boolean[] announced = {false};
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0] = true;
            }
        }, new IntentFilter("net.teldemex.tg.action.ACTION_PUSH_NEW_DEAL"));
        tapNotification("{\"msg\":\"新品上架\"}");
        assertEquals(StartActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(announced[0]);
    }
}
