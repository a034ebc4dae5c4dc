package net.teldemex.tg.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the deal detail page that reports each new scroll offset to its ScrollListener.
 */
public class DealDeatilScrollView extends ScrollView {

	private ScrollListener scrollListener;

	public DealDeatilScrollView(Context context) {
		super(context);
	}

	public DealDeatilScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	/**
	 * Only the new vertical offset goes on; horizontal and old offsets are dropped.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Without a listener, scrolling reports nothing.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(t);
		}
	}
}
