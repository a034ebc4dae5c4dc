/*
 * Robolectric tests call WXEntryActivity's WeChat callbacks directly and check what each leaves
 * behind: a started activity, a toast or a broadcast. Sign-in and pay answers are queued with
 * WXAPIFactory.answerNext, and a request with nothing queued is answered as cancelled. The screen
 * that takes an answer is expected to finish.
 */
package net.teldemex.tg.function.share.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.StartActivity;
import net.teldemex.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** WeChat hands its messages to this screen (through ShareSDK's handler, whose calls the test makes), and its answers
 *  to the app's sign-in and pay requests. */
public class WXEntryJobTest extends AppTestBase {

    @Test
    public void aMessageFromWeChatOpensTheAppAndAnAppMessageShowsItsInfo() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onGetMessageFromWXReq(new WXMediaMessage());
        // A message request from WeChat opens StartActivity.
        assertEquals(StartActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        WXMediaMessage other = new WXMediaMessage();
        other.mediaObject = new WXMediaMessage.IMediaObject() { };
        entry.onShowMessageFromWXReq(other);
        entry.onShowMessageFromWXReq(null);
        // A media object other than WXAppExtendObject, and a null message, both leave no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        WXMediaMessage msg = new WXMediaMessage();
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "deal=1001";
        msg.mediaObject = ext;
        entry.onShowMessageFromWXReq(msg);
        // An app message shows its extInfo as the toast text.
        assertEquals("deal=1001", ShadowToast.getTextOfLatestToast());
    }

    /** The WeChat answers the app has broadcast so far. */
    private static List<Intent> weChatBroadcasts() {
        List<Intent> sent = new ArrayList<Intent>();
        // Keeps the app's broadcasts whose action has the WeChat prefix, in the order they were
        // sent.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if (i.getAction().startsWith("net.teldemex.tg.action.ACTION_WX")) {
                sent.add(i);
            }
        }
        return sent;
    }

    @Test
    public void weChatsSignInAndPayAnswersGoOnAsTheAppsBroadcasts() {
        WXEntryActivity from = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        IWXAPI api = WXAPIFactory.createWXAPI(from, null);
        // Queues one OK answer carrying this code, for the next request only.
        WXAPIFactory.answerNext(BaseResp.ErrCode.ERR_OK, "wx-code-2");
        api.sendReq(new SendAuth.Req());
        assertTrue(weChatAnswers(from).isFinishing());
        assertEquals("net.teldemex.tg.action.ACTION_WXLOGIN_OK", weChatBroadcasts().get(0).getAction());
        assertEquals("wx-code-2", weChatBroadcasts().get(0).getStringExtra("net.teldemex.tg.intent.extra.CODE"));

        api.sendReq(new SendAuth.Req()); // cancelled: no login
        // The cancelled sign-in's screen is taken but not checked for finishing.
        weChatAnswers(from);
        api.sendReq(new PayReq()); // cancelled: the pay screen is told so
        assertTrue(weChatAnswers(from).isFinishing());
        List<Intent> sent = weChatBroadcasts();
        // The cancelled sign-in broadcasts nothing, so only the login and the pay result are here,
        // in that order.
        assertEquals(2, sent.size());
        assertEquals("net.teldemex.tg.action.ACTION_WXPAY_RESULT", sent.get(1).getAction());
        // A pay answer is broadcast even when cancelled, with WeChat's error code in the code
        // extra.
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, sent.get(1).getIntExtra("net.teldemex.tg.intent.extra.CODE", 0));
    }
}
