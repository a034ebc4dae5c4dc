// Stand-in for the Android-PullToRefresh library's PullToRefreshBase (ui widget): a pull down at the top fires the refresh listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_THRESHOLD_DP = 60;

	T refreshableView;
	/** The "pull to refresh" label; each subclass places it above its content. Hidden while idle. */
	final TextView indicator;

	private OnRefreshListener<T> onRefreshListener;
	private boolean pullEnabled = true;
	private boolean refreshing;
	private boolean pulling;
	private float initialY;
	private final int touchSlop;
	private final int threshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
		indicator = new TextView(context);
		indicator.setGravity(Gravity.CENTER);
		indicator.setPadding(0, touchSlop, 0, touchSlop);
		indicator.setVisibility(GONE);
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	/** True when the content is scrolled to its top, so a downward drag is a pull. */
	abstract boolean isReadyForPull();

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final void setPullToRefreshEnabled(boolean enabled) {
		pullEnabled = enabled;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Enters the refreshing state and calls the refresh listener, as a completed pull does. */
	public final void setRefreshing() {
		refreshing = true;
		showIndicator("正在刷新...");
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	/** True starts a refresh as setRefreshing() does; false ends it, as onRefreshComplete() does. */
	public final void setRefreshing(boolean refreshing) {
		// In the library this argument only says whether to scroll to the header, so false still
		// starts a refresh; here false ends it.
		if (refreshing) {
			setRefreshing();
		} else {
			onRefreshComplete();
		}
	}

	public final void onRefreshComplete() {
		refreshing = false;
		pulling = false;
		indicator.setVisibility(GONE);
	}

	private void showIndicator(String text) {
		indicator.setText(text);
		indicator.setVisibility(VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!pullEnabled || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getY() - initialY > touchSlop && isReadyForPull()) {
				pulling = true;
			}
			break;
		default:
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pullEnabled || refreshing) {
			return false;
		}
		float distance = ev.getY() - initialY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			pulling = isReadyForPull();
			return pulling;
		case MotionEvent.ACTION_MOVE:
			if (pulling) {
				showIndicator(distance > threshold ? "松开刷新" : "下拉刷新");
			}
			return pulling;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!pulling) {
				return false;
			}
			pulling = false;
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance > threshold) {
				setRefreshing();
			} else {
				indicator.setVisibility(GONE);
			}
			return true;
		default:
			return pulling;
		}
	}
}
