// Stand-in for ShareSDK's WechatHandlerActivity (share): base of the app's WeChat callback screen; no WeChat app, so no message arrives.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
