// Stand-in for the Android-PullToRefresh library's refresh listener under its obfuscated name `e` (ui widget).
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface e<V extends View> {
	void a(PullToRefreshBase<V> refreshView);
}
