// Stand-in for the zxing Android scanner's CaptureActivityHandler (device: camera): no frames to decode; a test may hand it a decoded text.
package com.google.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

import net.teldemex.tg.qrcode.CaptureView;

public final class CaptureActivityHandler extends Handler {
	private final CaptureView view;
	private boolean quit;

	public CaptureActivityHandler(CaptureView view, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	/** Test hook: reports the text as a decoded QR code to the screen, as a successful scan would. */
	public void decoded(String text) {
		if (!quit) {
			view.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
		}
	}

	public void quitSynchronously() {
		quit = true;
	}
}
