// Stand-in for LianLian's mobile pay SDK entry (billing): no LianLian plug-in; pay answers "cancelled by user" through the caller's handler unless a test says otherwise.
package net.teldemex.tg.payment;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {
	static final String CANCELLED = "{\"ret_code\":\"1006\",\"ret_msg\":\"用户中途取消支付操作\"}";

	private static String nextResult;

	/** Test hook: the next pay() answers this raw JSON result (e.g. with ret_code "0000") once. */
	public static void answerNext(String rawResult) {
		nextResult = rawResult;
	}

	/** Posts the result JSON string to the handler as message {@code what}. */
	public void pay(String payInfo, Handler handler, int what, Activity activity, boolean isTestServer) {
		String result = nextResult != null ? nextResult : CANCELLED;
		nextResult = null;
		handler.obtainMessage(what, result).sendToTarget();
	}
}
