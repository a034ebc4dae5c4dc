package net.teldemex.tg.common.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page every interval ms once startAutoScroll is called. The
 * ScrollHandler does the timing; a ScaledScroller set into the pager stretches the slide of an
 * automatic move by autoScrollFactor. A touch pauses the timer until it is released.
 */
public class AutoScrollViewPager extends ViewPager {

	/**
	 * Delay between automatic moves in ms, also waited again after a touch is released.
	 */
	long interval = 1500;
	double autoScrollFactor = 1.0;
	double swipeScrollFactor = 1.0;
	ScaledScroller scroller;

	private final ScrollHandler handler = new ScrollHandler(this);
	private boolean autoScrolling = false;
	/** a single page: no automatic move and no swiping */
	private boolean only = false;

	public AutoScrollViewPager(Context context) {
		super(context);
		setScroller();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScroller();
	}

	private void setScroller() {
		try {
			// Both are private ViewPager fields; taking its interpolator keeps automatic slides on
			// the stock curve.
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			scroller = new ScaledScroller(getContext(), (Interpolator) interpolator.get(null));
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, scroller);
		} catch (Exception e) {
			// the pager keeps its own scroller; the factors then only change this unused one
			scroller = new ScaledScroller(getContext(), null);
		}
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setOnly(boolean only) {
		this.only = only;
	}

	public void startAutoScroll() {
		autoScrolling = true;
		sendScrollMessage(interval);
	}

	/** An interval of 0 or less (no polling time from the server) never moves the pager. */
	void sendScrollMessage(long delay) {
		// Removing first keeps at most one move pending, however often this is called.
		handler.removeMessages(0);
		if (delay > 0) {
			handler.sendEmptyMessageDelayed(0, delay);
		}
	}

	/** Moves one page on, back to the first after the last. */
	void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		// Nothing moves for a single page, no adapter, or fewer than two pages.
		if (only || adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// From the last page it slides back to page 0 across the others, e.g. 2 → 0 of three.
		setCurrentItem(next < adapter.getCount() ? next : 0, true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (autoScrolling) {
			// A press cancels the pending move; release or cancel starts a full interval again.
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				handler.removeMessages(0);
			} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				sendScrollMessage(interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While only is set the pager never claims a touch, so it cannot be swiped.
		return !only && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !only && super.onTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending move so the handler does not keep driving a detached pager.
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}
}
