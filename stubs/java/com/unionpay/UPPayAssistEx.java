// Stand-in for the UnionPay SDK's UPPayAssistEx (billing): opens the stand-in payment screen, which answers cancelled.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	static final int REQUEST_CODE = 10;

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String orderInfo, String mode) {
		activity.startActivityForResult(new Intent(activity, payActivity), REQUEST_CODE);
		return 0;
	}
}
