// Stand-in for the UnionPay SDK's PayActivity (billing): returns at once with pay_result "cancel" unless a test says otherwise.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static String nextResult;

	/** Test hook: the next payment screen answers this pay_result ("success", "fail" or "cancel") once. */
	public static void answerNext(String payResult) {
		nextResult = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = nextResult != null ? nextResult : "cancel";
		nextResult = null;
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
		finish();
	}
}
