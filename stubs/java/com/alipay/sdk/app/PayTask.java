// Stand-in for the Alipay SDK's PayTask (billing): no Alipay app; pay answers "cancelled by user" unless a test says otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	static final String CANCELLED = "resultStatus={6001};result={};memo={用户取消}";

	private static String nextResult;

	/** Test hook: the next pay() returns this raw result (e.g. with resultStatus={9000}) once. */
	public static void answerNext(String rawResult) {
		nextResult = rawResult;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		String result = nextResult != null ? nextResult : CANCELLED;
		nextResult = null;
		return result;
	}
}
