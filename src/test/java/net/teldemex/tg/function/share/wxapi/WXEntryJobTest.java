package net.teldemex.tg.function.share.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import net.teldemex.groupbuy.StartActivity;
import net.teldemex.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** WeChat hands its messages to this screen (through ShareSDK's handler, whose calls the test makes). */
public class WXEntryJobTest extends AppTestBase {

    @Test
    public void aMessageFromWeChatOpensTheAppAndAnAppMessageShowsItsInfo() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onGetMessageFromWXReq(new WXMediaMessage());
        assertEquals(StartActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        WXMediaMessage other = new WXMediaMessage();
        other.mediaObject = new WXMediaMessage.IMediaObject() { };
        entry.onShowMessageFromWXReq(other);
        entry.onShowMessageFromWXReq(null);
        assertNull(ShadowToast.getTextOfLatestToast());

        WXMediaMessage msg = new WXMediaMessage();
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "deal=1001";
        msg.mediaObject = ext;
        entry.onShowMessageFromWXReq(msg);
        assertEquals("deal=1001", ShadowToast.getTextOfLatestToast());
    }
}
