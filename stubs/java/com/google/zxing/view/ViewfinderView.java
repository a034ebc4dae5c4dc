// Stand-in for the zxing Android scanner's ViewfinderView (device: camera): an empty view over the (absent) camera preview.
package com.google.zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class ViewfinderView extends View {
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void drawViewfinder() {
		invalidate();
	}
}
