/*
 * Detail screen base: it puts the deal_detail layout into the base activity's content area and
 * looks up its pull-to-refresh scroll view and cart container for subclasses.
 */
package net.teldemex.tg.function.deal;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.huituan.www.R;

import net.teldemex.groupbuy.BaseActivity;

public class BaseScrollviewActivity extends BaseActivity{

	protected  PullToRefreshScrollView scrollView;
	protected LinearLayout rootCartLayout;
	
	@Override
	protected void onButtonClicked(int id) {
		// Only button id 4 is handled; it closes the screen, and any other id is ignored.
		if (id == 4) {
			this.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before the lookups below, since both views come from this layout.
		super.setContentLayout(R.layout.deal_detail);
		rootCartLayout=(LinearLayout) findViewById(R.id.root_cart_view);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
	}
	
}
