package net.teldemex.tg.function.share.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Receives WeChat share callbacks; the class name and package are matched by the ShareSDK WeChat
 * handler, so renaming or moving it breaks those callbacks. It is also the app's WeChat callback
 * (the manifest's wxapi aliases): sign-in and pay answers go on as the app's broadcasts.
 */
public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (!(resp instanceof SendAuth.Resp)) {
			sendBroadcast(new Intent("net.teldemex.tg.action.ACTION_WXPAY_RESULT")
					.putExtra("net.teldemex.tg.intent.extra.CODE", resp.errCode));
		} else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			sendBroadcast(new Intent("net.teldemex.tg.action.ACTION_WXLOGIN_OK")
					.setPackage(getPackageName())
					.putExtra("net.teldemex.tg.intent.extra.CODE", ((SendAuth.Resp) resp).code));
		}
		finish();
	}

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// Relaunches this app's own launcher activity when WeChat hands over a message.
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Only app-extend payloads carry extInfo; other media types are ignored silently.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
