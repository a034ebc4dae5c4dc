/*
 * Exercises the feedback form reached from the Mine screen. It covers a signed-in send and a guest
 * send, both kept by the test server, then the three required-field checks, then the customer
 * service number. Each test opens a fresh form through openFeedback, and type and text write and
 * read its TextViews by id. Success is judged by the form finishing, by the toast it leaves and by
 * the records server.feedbacks() returns.
 */
package net.teldemex.tg.function.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.List;
import java.util.Map;

import net.teldemex.groupbuy.MyActivity;
import net.teldemex.groupbuy.MyActivity_;
import net.teldemex.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackJobTest extends AppTestBase {

    /** The feedback screen as the "Mine" tab's feedback entry opens it. */
    private static FeedBackActivity openFeedback() {
        MyActivity mine = Robolectric.buildActivity(MyActivity_.class).setup().get();
        mine.findViewById(R.id.entry_feedback).performClick();
        return follow(mine, FeedBackActivity.class);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void sendsFeedbackThatTheServerKeeps() {
        signIn("zhangsan", "123456");
        final FeedBackActivity first = openFeedback();
        // A signed-in account fills in name and phone itself, so only the suggestion needs typing.
        assertEquals("zhangsan", text(first, R.id.txt_customer_name));
        assertEquals("13800000001", text(first, R.id.txt_customer_phone));
        type(first, R.id.txt_customer_suggestion, "希望增加更多电影券");
        first.binding.actionButton.performClick();
        // The form finishes itself once the server has accepted the feedback.
        waitFor(() -> first.isFinishing());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());

        // Only a token is fetched for the second form, and every field is typed by hand, the extra
        // contact field included.
        fetchToken();
        final FeedBackActivity second = openFeedback();
        type(second, R.id.txt_customer_suggestion, "页面加载有点慢");
        type(second, R.id.txt_customer_name, "访客");
        type(second, R.id.txt_customer_phone, "13500000000");
        type(second, R.id.txt_customer_contact_info, "guest@example.com");
        second.binding.actionButton.performClick();
        waitFor(() -> second.isFinishing());

        List<Map<String, Object>> kept = server.feedbacks();
        // The records are kept in the order sent. The signed-in one carries the account's uid, and
        // the guest one carries the extra contact under the server's field name elsecontat.
        assertEquals(2, kept.size());
        assertEquals("希望增加更多电影券", kept.get(0).get("content"));
        assertEquals("zhangsan", kept.get(0).get("name"));
        assertEquals(1, kept.get(0).get("uid"));
        assertEquals("页面加载有点慢", kept.get(1).get("content"));
        assertEquals("guest@example.com", kept.get(1).get("elsecontat"));
    }

    @Test
    public void missingContentNameOrPhoneIsRefusedBeforeSending() {
        fetchToken();
        // A baseline count, compared at the end, so the check holds however many records the
        // server already has.
        int kept = server.feedbacks().size();
        FeedBackActivity feedback = openFeedback();
        feedback.binding.actionButton.performClick();
        // The checks run in the order suggestion, name, phone, and each click reports the first
        // empty field.
        assertEquals("请填写您的意见或建议", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.txt_customer_suggestion, "建议");
        feedback.binding.actionButton.performClick();
        assertEquals("请填写您的姓名", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.txt_customer_name, "访客");
        feedback.binding.actionButton.performClick();
        assertEquals("请填写您的联系电话", ShadowToast.getTextOfLatestToast());
        // Half a second for anything the refused clicks might have sent; afterwards the form is
        // still open and the server count is unchanged.
        idleFor(500);
        assertFalse(feedback.isFinishing());
        assertEquals(kept, server.feedbacks().size());
    }

    @Test
    public void dialsCustomerService() {
        fetchToken();
        // Company data is loaded before the form opens; the service number the form shows is
        // checked next.
        loadCompany();
        FeedBackActivity feedback = openFeedback();
        assertEquals("400-000-0000", text(feedback, R.id.customer_service_phone));
        feedback.findViewById(R.id.layout_customer_service).performClick();
        Intent dial = shadowOf(feedback).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400-000-0000"), dial.getData());
    }
}
