/*
 * Draws one dot per page of a ViewPager and marks the current page in a darker colour.
 * setViewPager registers this as the pager's page listener, takes the pager's current item and
 * asks for layout and a redraw. After that, onPageSelected moves the marked dot. The dot count is
 * read from the adapter at each draw, so notifyDataSetChanged only has to re-measure and redraw.
 */
package net.teldemex.tg.function.deal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page, the current page's filled.
 */
public class CirclePageIndicatorB extends View implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private int current = 0;
	private final float radius;
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicatorB(Context context) {
		this(context, null);
	}

	public CirclePageIndicatorB(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 3 dp in pixels, so density 2 gives 6 px.
		radius = 3 * getResources().getDisplayMetrics().density;
		pagePaint.setColor(Color.LTGRAY);
		currentPaint.setColor(Color.DKGRAY);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		viewPager.setOnPageChangeListener(this);
		current = pager.getCurrentItem();
		notifyDataSetChanged();
	}

	/** Redraws after the pager's adapter has changed. */
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	private int getCount() {
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height fits one dot plus vertical padding plus one pixel: a radius of 6 gives 13
		// with no padding. The width is whatever the parent offers.
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		// A missing pager or adapter, or an empty adapter, draws nothing.
		if (count == 0) {
			return;
		}
		float gap = 3 * radius;
		// Dots are 3 radii apart centre to centre and the row is centred. Width 200, 5 dots and
		// radius 6 give a gap of 18 and a first x of (200 − 72) / 2 = 64.
		float x = (getWidth() - (count - 1) * gap) / 2f;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			// Taking current modulo count keeps the marked dot within range if current points past
			// the last page.
			canvas.drawCircle(x + i * gap, y, radius, i == current % count ? currentPaint : pagePaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
