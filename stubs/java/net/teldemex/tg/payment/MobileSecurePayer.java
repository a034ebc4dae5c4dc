// Stand-in for LianLian's mobile pay SDK entry (billing): no LianLian plug-in; pay answers "cancelled by user" through the caller's handler.
package net.teldemex.tg.payment;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {
	static final String CANCELLED = "{\"ret_code\":\"1006\",\"ret_msg\":\"用户中途取消支付操作\"}";

	/** Posts the result JSON string to the handler as message {@code what}. */
	public void pay(String payInfo, Handler handler, int what, Activity activity, boolean isTestServer) {
		handler.obtainMessage(what, CANCELLED).sendToTarget();
	}
}
