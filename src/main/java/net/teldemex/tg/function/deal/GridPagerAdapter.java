/*
 * Pages a fixed list of GridViews in a ViewPager, where each page is the GridView itself. The view
 * is added to the container when it is instantiated, removed when it is destroyed, and matched to
 * its key by identity. The context argument is not stored.
 */
package net.teldemex.tg.function.deal;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import java.util.List;

public class GridPagerAdapter extends PagerAdapter {
	private List<GridView> pages;

	public GridPagerAdapter(Context context, List<GridView> list) {
		pages = list;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position));
		// Returning the view itself as the page key is what lets isViewFromObject use a plain
		// identity check.
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
