/*
 * Runs a camera QR scanner and checks the coupons it reads. The camera opens once the preview
 * surface exists, either in onResume or later from surfaceChanged. CaptureActivityHandler then
 * decodes frames and calls handleDecode. Text of the form number#code starts a QrCouponVerifyTask,
 * which cancels verifyProgressDialog and reports through showResultDialog; any other text shows a
 * failure dialog at once. onPause quits the handler and closes the camera driver, so each resume
 * starts decoding anew.
 */
package net.teldemex.tg.qrcode;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.method.ScrollingMovementMethod;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.decoding.CaptureActivityHandler;
import com.google.zxing.decoding.InactivityTimer;
import com.google.zxing.view.ViewfinderView;
import com.huituan.www.R;

import java.io.IOException;
import java.util.Vector;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.util.AppUtils;

public class CouponQRScanning extends BaseActivity implements Callback,
		CaptureView {

	/**
	 * True only between the first surfaceChanged and surfaceDestroyed; onResume uses it to decide
	 * whether the camera can open now or must wait for the surface callback.
	 */
	private boolean hasSurface;
	private ViewfinderView viewfinderView;
	/**
	 * Null until the camera driver opens, and null again after onPause; getHandler returns this
	 * value.
	 */
	private CaptureActivityHandler handler;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrateEnabled;

	/**
	 * Package-visible so QrCouponVerifyTask can cancel it when verification finishes.
	 */
	ProgressDialog verifyProgressDialog;

	private final OnCompletionListener beepCompletionListener = new OnCompletionListener() {

		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	private void initCamera(SurfaceHolder surfaceHolder) {
		// If the driver fails to open, either catch returns early without creating a handler, so
		// no frames are decoded and getHandler stays null.
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// An existing handler is kept, so a repeated call does not start a second decoder.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	void showResultDialog(String res1, String res2) {

		final Dialog dialog = new Dialog(this, R.style.giftcardDialog);
		// Touching outside and pressing back do not close the dialog. Its only exit is the OK
		// button, which finishes the activity, so every result ends the scan screen.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_default);

		TextView title = (TextView) dialog.findViewById(R.id.title);

		title.setText(getString(R.string.scan_result));

		TextView message = (TextView) dialog.findViewById(R.id.content);
		String result = res1 + "\n" + res2;
		message.setText(result);
		message.setMovementMethod(ScrollingMovementMethod.getInstance());

		Button btnOk = (Button) dialog.findViewById(R.id.btn1);
		btnOk.setText(getString(R.string.sure));
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog.findViewById(R.id.btn2).setVisibility(View.GONE);
		dialog.findViewById(R.id.bottom_sep).setVisibility(View.GONE);

		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.coupon_qr_scanning);

		super.showTitleFromResource(R.string.scan_title);

		// Initialize the CameraManager
		CameraManager.init(getApplication());

		initViews();
	}

	private void initViews() {
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		verifyProgressDialog = new ProgressDialog(this);
		verifyProgressDialog.setCancelable(false);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	public void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// Decoding stops before the driver closes. Dropping the handler lets initCamera build
			// a fresh one on the next resume.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// On the first resume the surface is not ready yet, so the callback is registered and
		// surfaceChanged opens the camera later.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn the beep off, while vibration stays enabled in
		// every mode.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrateEnabled = true;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Only the first change after the surface appears opens the camera; later size or format
		// changes are ignored.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	protected void onButtonClicked(int id) {
		switch (id) {
		case 1:
			AppUtils.openCityList(this);
			break;
		case 4:
			finish();
			break;
		}
	}

	private void playBeepAndVibrate() {
		// mediaPlayer is null when the beep was off when the player would have been built, or when
		// preparing the sound failed.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrateEnabled) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
	}

	private void initBeepSound() {
		// The player is built once and later resumes reuse it. A failed prepare leaves it null, so
		// a later resume tries again.
		if (playBeep && mediaPlayer == null) {
			// The beep is played on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	public void handleDecode(Result obj, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String result = obj.getText();
		// Site coupon codes have the form <coupon number>#<verify code>
		if (result.indexOf("#") != -1) {
			// Only the first two '#' parts are used; extra parts are ignored. A text such as
			// "123#" keeps its empty trailing part, so the verify code is then empty.
			String couponNo = result.split("#", -1)[0];
			String verifyCode = result.split("#", -1)[1];

			// The dialog stays up until the task cancels it after the server call; passing this
			// twice gives the task both the activity and its context.
			verifyProgressDialog.show();
			verifyProgressDialog.setMessage("正在验证团购券，请稍候");
			new QrCouponVerifyTask(this, this, couponNo, verifyCode).execute();
		} else {
			// Text without '#' is rejected here with no server call.
			showResultDialog(getString(R.string.scan_fail), "你所扫描的二维码非本站二维码,请用其他扫描软件扫描");
		}
	}

	public Handler getHandler() {
		return handler;
	}
}
