// Stand-in for the WeChat SDK's WXAPIFactory (sign-in / billing): no WeChat app, so nothing is sent and no answer arrives.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	/** Does not touch the context: callers create the API in Activity field initialisers. */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
