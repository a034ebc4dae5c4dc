// Stand-in for the WeChat SDK's WXAPIFactory (sign-in / billing): WeChat answers an auth or a pay request by opening the
// app's callback (<package>.wxapi.WXEntryActivity, or .WXPayEntryActivity for pay) with the user's cancel, unless a test
// hands it another answer; handleIntent gives the callback that answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final String PAY = "wxapi.answer.pay";
	private static final String ERR_CODE = "wxapi.answer.errCode";
	private static final String CODE = "wxapi.answer.code";

	private static int nextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
	private static String nextCode;

	/** Test hook: WeChat's next answer (ERR_OK, and for sign-in the auth code), once. */
	public static void answerNext(int errCode, String authCode) {
		nextErrCode = errCode;
		nextCode = authCode;
	}

	/** Does not touch the context: callers create the API in Activity field initialisers. */
	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Only pay and auth requests get an answer; the WeChat SDK also sends other
				// requests, such as shares.
				boolean pay = req instanceof PayReq;
				if (!pay && !(req instanceof SendAuth.Req)) {
					return false;
				}
				Intent answer = new Intent().setClassName(context.getPackageName(), context.getPackageName()
						+ (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"));
				answer.putExtra(PAY, pay).putExtra(ERR_CODE, nextErrCode).putExtra(CODE, nextCode);
				nextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
				nextCode = null;
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return false;
				}
				BaseResp resp;
				if (intent.getBooleanExtra(PAY, false)) {
					resp = new PayResp();
				} else {
					resp = new SendAuth.Resp();
					((SendAuth.Resp) resp).code = intent.getStringExtra(CODE);
				}
				resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
