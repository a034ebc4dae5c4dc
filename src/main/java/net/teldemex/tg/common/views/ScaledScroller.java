/*
 * Scroller whose five-argument startScroll multiplies the requested duration by scaleFactor,
 * truncating to int, e.g. factor 2.5 turns 200 ms into 500 ms; the default factor 1.0 leaves
 * durations unchanged.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

	private double scaleFactor = 1.0f;

	public ScaledScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy,
			int duration) {
		super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
	}
}
