// Stand-in for the zxing Android scanner's CameraManager (device: camera): there is no camera, so openDriver always fails.
package com.google.zxing.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
	private static CameraManager instance;

	public static void init(Context context) {
		if (instance == null) {
			instance = new CameraManager();
		}
	}

	public static CameraManager get() {
		// Unlike zxing, never null before init.
		init(null);
		return instance;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		throw new IOException("no camera");
	}

	public void closeDriver() {
	}
}
