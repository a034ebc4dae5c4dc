// Stand-in for the zxing Android scanner's InactivityTimer (device: camera): without a camera there is no scan session to time out.
package com.google.zxing.decoding;

import android.app.Activity;

public final class InactivityTimer {
	public InactivityTimer(Activity activity) {
	}

	public void onActivity() {
	}

	public void shutdown() {
	}
}
