/*
 * Declares the calls a barcode capture screen offers the decoding code: viewfinder access, the
 * decode handler, result delivery, and finishing or starting activities.
 */
package net.teldemex.tg.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.view.ViewfinderView;

public interface CaptureView {

	ViewfinderView getViewfinderView();

	public Handler getHandler();

	void setResult(int resultOk, Intent obj);

	void handleDecode(Result result, Bitmap barcode);

	void startActivity(Intent intent);

	void finish();

	void drawViewfinder();

}
