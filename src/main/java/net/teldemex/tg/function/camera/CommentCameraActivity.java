/*
 * Custom camera screen: a SurfaceView shows the live preview, and the shutter saves JPEGs to
 * public storage and shows the latest one as a thumbnail. The camera is held in a static field,
 * opened in onResume and released in onPause. setupPreview reruns on every surface change so the
 * preview binds to the surface. Switching lenses reopens the camera through openCamera, which
 * releases the previous one first. The three exit buttons return result codes 0, 1 and RESULT_OK;
 * the last two carry the saved path when a shot was taken.
 */
package net.teldemex.tg.function.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huituan.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.function.album.ChooceLocalPic;

/**
 * 自定义的camera页面
 * 
 */
public class CommentCameraActivity extends Activity implements SurfaceHolder.Callback {

	private TextView flashLightText;
	ImageView uploadImage;
	private View backButton;
	private View albumButton;
	private View finishButton;

	// 最大的预览宽度
	public int maxHeight = 2000;
	// 最大的预览高度
	public int maxWidth = 2000;

	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	/**
	 * Tells clickTurn which lens to open next: true picks the front lens and false the back lens.
	 */
	public boolean frontCamera = true;

	/**
	 * The field is static, so the handle outlives this instance; onPause releases and nulls it so
	 * a later open can succeed.
	 */
	private static Camera camera;

	private SurfaceView surfaceView;
	private SurfaceHolder holder;
	/**
	 * Path of the most recently saved photo; it stays empty until a shot is saved.
	 */
	String lastPath = "";

	/* 初试化预览界面 */
	private void setupPreview() {
		try {
			Camera.Parameters parameters = camera.getParameters();
			// Both the preview and the saved JPEG are rotated 90 degrees for a portrait screen;
			// clickTurn later overrides the JPEG rotation for the front lens.
			camera.setDisplayOrientation(90);
			parameters.setRotation(90);
			if (parameters.getSupportedFocusModes().contains("continuous-video"))
				parameters.setFocusMode("continuous-video");
			// Sizes are in sensor orientation, so width is bounded by the screen height and height
			// by the screen width. A size wins if it is larger than the current pick in both
			// dimensions and fits. For example, on a 1080x1920 screen, the list 1280x720,
			// 1920x1080, 2560x1440 picks 1920x1080.
			int maxw = 0;
			int maxh = 0;
			List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
			// Sizes are changed only when more than one is offered.
			if (previewSizes.size() > 1) {
				for (Camera.Size p : previewSizes) {
					if (p.width > maxw && p.height > maxh && p.width <= maxHeight && p.height <= maxWidth) {
						maxw = p.width;
						maxh = p.height;
					}
				}
				if (maxw != 0 && maxh != 0)
					parameters.setPreviewSize(maxw, maxh);
			}
			// maxw and maxh carry over from the preview pick, so a picture size is taken only if
			// it exceeds the preview size in both dimensions. When a preview size was picked and
			// no larger picture size exists, the preview size is applied as the picture size.
			List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
			if (pictureSizes.size() > 1) {
				for (Camera.Size p : pictureSizes) {
					if (p.width > maxw && p.height > maxh && p.width <= maxHeight && p.height <= maxWidth) {
						maxw = p.width;
						maxh = p.height;
					}
				}
				if (maxw != 0 && maxh != 0)
					parameters.setPictureSize(maxw, maxh);
			}
			camera.setParameters(parameters);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			// Any setup failure releases the camera and closes the screen.
			camera.release();
			camera = null;
			finish();

		}

	}

	private void openCamera(int id) {
		// 打开摄像机
		int version = android.os.Build.VERSION.SDK_INT;
		// Opening a camera by id needs API level 9, so on older devices nothing happens.
		if (version >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			// The current camera must be released before another can be opened.
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}

			camera = Camera.open(id);
			setupPreview();
		}
	}

	public void clickLight(View v) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			// Only torch and off are swapped; any other current mode is left as it is, and with no
			// flash mode reported, nothing changes.
			if (parameters != null && !TextUtils.isEmpty(parameters.getFlashMode())) {
				if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					// The label shows the mode just set: "关闭" (off) or "开启" (on).
					flashLightText.setText("关闭");
				} else if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					flashLightText.setText("开启");
				}
				camera.setParameters(parameters);
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean result, Camera camera) {
					}
				});
			}
		}

	}

	/**
	 * Saves each shot as a timestamped JPEG under Pictures/teldemex and shows it as a thumbnail.
	 */
	public void clickTakePic(View v) {
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] bytesData, Camera camera) {
				File sdcard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				File destDir = new File(sdcard, "teldemex");
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				// Names have one-second resolution, so two shots in the same second share a name
				// and the later one overwrites the earlier.
				File destFile = new File(destDir + File.separator + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
				try {
					FileOutputStream stream = new FileOutputStream(destFile);
					stream.write(bytesData);
					stream.close();
				} catch (Exception e) {
					AppUtils.showMessage(CommentCameraActivity.this, "相机异常退出");
					CommentCameraActivity.this.finish();
				}
				// 扫描图片并通知数据库
				MediaScannerConnection.scanFile(CommentCameraActivity.this, new String[] { destFile.getPath() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {
							}
						});
				imageLoader.displayImage("file://" + destFile.getPath(), uploadImage, displayOptions);
				lastPath = destFile.getPath();
				// Taking a picture stops the preview, so it is restarted for the next shot.
				camera.stopPreview();
				camera.startPreview();
			}
		});
	}

	public void clickTurn(View v) {
		int version = android.os.Build.VERSION.SDK_INT;
		// Parameters are read from the new camera after the switch and the rotation is applied to it.
		Camera.Parameters parameters;
		if (version >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			int cameras = Camera.getNumberOfCameras();
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < cameras; i++) {
				Camera.getCameraInfo(i, info);
				// Camera ids are scanned for the first lens facing the wanted way; if none exists,
				// nothing is switched and the flag stays unchanged.
				if (frontCamera) {
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						frontCamera = false;
						openCamera(i);
						parameters = camera.getParameters();
						// The front lens saves with 270 degrees, replacing the 90 that
						// setupPreview set.
						parameters.setRotation(270);
						camera.setParameters(parameters);
						break;
					}
				} else {
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						openCamera(i);
						frontCamera = true;
						parameters = camera.getParameters();
						parameters.setRotation(90);
						camera.setParameters(parameters);
						break;
					}
				}

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_picture_layout);
		flashLightText = (TextView) findViewById(R.id.flash_light);

		uploadImage = (ImageView) findViewById(R.id.upload_image);

		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		backButton = findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result code 0, the same value as RESULT_CANCELED, is returned with no path.
				Intent data = new Intent(CommentCameraActivity.this, ChooceLocalPic.class);
				CommentCameraActivity.this.setResult(0, data);
				CommentCameraActivity.this.finish();
			}
		});
		albumButton = findViewById(R.id.btn_album);
		albumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code 1 returns the last saved path, if there is one, under the extra key.
				Intent data = new Intent(CommentCameraActivity.this, ChooceLocalPic.class);
				if (lastPath != null && !lastPath.equals("")) {
					data.putExtra("net.teldemex.tg.intent.extra.EXTRA_DATA", lastPath);
				}
				CommentCameraActivity.this.setResult(1, data);
				CommentCameraActivity.this.finish();
			}
		});
		finishButton = findViewById(R.id.btn_finish);
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent(CommentCameraActivity.this, ChooceLocalPic.class);
				if (lastPath != null && !lastPath.equals("")) {
					data.putExtra("net.teldemex.tg.intent.extra.EXTRA_DATA", lastPath);
				}
				// Carries the same extra as the album button, but with RESULT_OK.
				CommentCameraActivity.this.setResult(Activity.RESULT_OK, data);
				CommentCameraActivity.this.finish();
			}
		});

		this.imageLoader = ImageLoader.getInstance();
		// The second showImageOnLoading call replaces the first, so the square placeholder is the
		// one used.
		this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defalut_image)
				.showImageOnLoading(R.drawable.defalut_image_square).showImageForEmptyUri(R.drawable.list_thumbnail_none_m).showImageOnFail(R.drawable.list_thumbnail_none_m)
				.cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true).considerExifParams(true).build();

		holder = surfaceView.getHolder();
		// The activity receives surface callbacks so that surfaceChanged can rebind the preview.
		holder.addCallback(this);

		// 获取屏幕分辩率
		Display screen = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		screen.getMetrics(metrics);
		// These replace the 2000-pixel defaults and cap preview and picture sizes in setupPreview;
		// this runs before onResume opens the camera.
		maxHeight = metrics.heightPixels;
		maxWidth = metrics.widthPixels;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing here frees the device for other apps; onResume opens it again.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 打开摄像机
		try {
			// Camera.open() without an id opens the first back-facing camera.
			camera = Camera.open();
			setupPreview();
		} catch (Exception e) {
			// If opening or setup throws, the screen closes and a failure message is shown.
			finish();
			AppUtils.showMessage(this, getString(R.string.failed_to_open_camera));
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Reruns the whole setup, so sizes are recomputed and the preview restarts on each surface
		// change.
		setupPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
}
