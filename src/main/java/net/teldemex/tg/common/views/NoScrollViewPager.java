/*
 * A ViewPager whose finger swiping can be switched off. While locked it neither intercepts nor
 * handles touches, so they pass to the pages' children, but setCurrentItem still changes pages
 * from code.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

	/**
	 * Starts locked; callers must call setNoScroll(false) to let users swipe.
	 */
	private boolean scrollLocked = true;

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false while locked leaves touches for child views instead of turning them into
		// a page drag.
		return scrollLocked ? false : super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Ignoring the event while locked keeps a drag from starting even if it reaches the pager
		// itself.
		return scrollLocked ? false : super.onTouchEvent(event);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	/**
	 * Takes effect on the next touch event.
	 */
	public void setNoScroll(boolean locked) {
		scrollLocked = locked;
	}
}
