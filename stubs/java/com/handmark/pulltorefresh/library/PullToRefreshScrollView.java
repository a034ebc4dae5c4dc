// Stand-in for the Android-PullToRefresh library's PullToRefreshScrollView (ui widget): adopts the ScrollView declared inside it in XML.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** The first ScrollView child from XML becomes the refreshable view; without one a plain ScrollView is made. */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The library nests XML children in its own ScrollView; here one is adopted.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ScrollView) {
				refreshableView = (ScrollView) getChildAt(i);
				return;
			}
		}
		ScrollView scrollView = new ScrollView(getContext());
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		refreshableView = scrollView;
	}

	/** Once the ScrollView is in place, views added from code go inside it. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (refreshableView != null) {
			refreshableView.addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	@Override
	boolean isReadyForPull() {
		return refreshableView.getScrollY() == 0;
	}
}
