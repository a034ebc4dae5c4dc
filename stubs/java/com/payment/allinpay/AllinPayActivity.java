// Stand-in for the AllinPay SDK's payment screen (billing): returns at once with result code 1356 and a "cancel" result.
package com.payment.allinpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AllinPayActivity extends Activity {
	static final int RESULT_CODE = 1356;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CODE, new Intent().putExtra("result", "{\"allinpay_pay_res\":\"allinpay_pay_cancel\"}"));
		finish();
	}
}
