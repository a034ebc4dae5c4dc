// Stand-in for the AllinPay SDK's AllinPayAssist (billing): opens the stand-in payment screen, which answers cancelled.
package com.payment.allinpay;

import android.app.Activity;
import android.content.Intent;

public class AllinPayAssist {
	public static void startPay(Activity activity, String payData, String mode) {
		activity.startActivityForResult(new Intent(activity, AllinPayActivity.class), 0);
	}
}
