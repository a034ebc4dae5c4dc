/*
 * Shows routes to a seller as three pages in a ViewPager, with a tab row above them. Tab clicks
 * move the pager, and the pager's page listener calls selectTab to mark the matching tab. The
 * start mode from ARG1 is set directly and selectTab is also called by hand. For mode 0 the fresh
 * pager is already on page 0 and reports no selection.
 */
package net.teldemex.tg.function.map;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.service.model.Seller;

/**
 * 到商家的路线：公交、驾车、步行三页，每页一个 RouteListFragment。
 * 打开时停在 ARG1 给出的方式上（0 公交，1 驾车，2 步行）。
 */
public class RoutePlanActivity extends BaseActivity {

	Seller seller;

	ViewPager viewPager;

	TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.find_route_plan);

		seller = (Seller) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER");
		int mode = getIntent().getIntExtra("net.teldemex.tg.intent.extra.ARG1", 0);
		// The EXTRA_SELLER extra must be present. A seller without a name falls back to the route
		// title string.
		showTitleText(seller.sellername != null ? seller.sellername : getString(R.string.find_route_title));

		tabs = new TextView[] { (TextView) findViewById(R.id.route_tab_bus),
				(TextView) findViewById(R.id.route_tab_drive),
				(TextView) findViewById(R.id.route_tab_walk) };
		for (int i = 0; i < tabs.length; i++) {
			// page is a final copy of i, so each listener keeps its own index.
			final int page = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
				}
			});
		}

		// The tab listeners read viewPager only when clicked, which is after this assignment.
		viewPager = (ViewPager) findViewById(R.id.route_pager);
		viewPager.setAdapter(new RoutePlanPagerAdapter(this, getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		viewPager.setCurrentItem(mode);
		selectTab(mode);
	}

	final void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == position);
			// The selected tab and the other tabs get two fixed opaque colours.
			tabs[i].setTextColor(i == position ? 0xff06c1ae : 0xff666666);
		}
	}
}
