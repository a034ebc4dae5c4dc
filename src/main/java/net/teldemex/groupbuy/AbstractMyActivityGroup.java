/*
 * Hosts child activities as tabs inside one ActivityGroup. Subclasses build their views in
 * initViews, which runs from onCreate, and call switchTab to swap the container's content for a
 * tab's child window. The manager and the container are fetched lazily on the first switch and
 * then kept.
 */
package net.teldemex.groupbuy;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class AbstractMyActivityGroup extends ActivityGroup {

	private LocalActivityManager activityManager;

	private ViewGroup container;

	private Intent createIntent(Class<?> activityClass) {
		return (new Intent(this, activityClass))
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	protected abstract ViewGroup createContainer();

	protected void switchTab(String tag, Class<?> activityClass) {
		if (activityManager == null) {
			activityManager = getLocalActivityManager();
		}

		if (container == null) {
			container = createContainer();
		}

		container.removeAllViews();

		// A tag seen before reuses its running child activity and ignores activityClass, so
		// switching back to a tab keeps its state. Only the first visit to a tag starts a child.
		if (activityManager.getActivity(tag) == null) {
			activityManager.startActivity(tag, createIntent(activityClass));
		}
		container.addView(activityManager.getActivity(tag).getWindow()
				.getDecorView(), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}

	protected abstract void initViews();

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.ActivityGroup#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

}
