// Stand-in for the AllinPay SDK's payment screen (billing): returns at once with result code 1356 and a "cancel" result.
package com.payment.allinpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AllinPayActivity extends Activity {
	static final int RESULT_CODE = 1356;

	private static String nextResult;

	/** Test hook: the next payment screen answers this allinpay_pay_res value (e.g. "allinpay_pay_success") once. */
	public static void answerNext(String payRes) {
		nextResult = payRes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String res = nextResult != null ? nextResult : "allinpay_pay_cancel";
		nextResult = null;
		setResult(RESULT_CODE, new Intent().putExtra("result", "{\"allinpay_pay_res\":\"" + res + "\"}"));
		finish();
	}
}
