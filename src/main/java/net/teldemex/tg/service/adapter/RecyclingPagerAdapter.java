package net.teldemex.tg.service.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * PagerAdapter that gives getView an earlier destroyed view of the same type for reuse, like a
 * ListView convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter{

	private final ViewRecycler viewRecycler;
	
	public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        this.viewRecycler = viewRecycler;
        // This runs inside the constructor, so an override of getViewTypeCount runs before the
        // subclass fields are set and must not depend on them.
        viewRecycler.setViewTypeCount( getViewTypeCount() );
    }
    
    /**
     * Note: Override this method to indicate how many types of views you have to recycle.<br>
     * <p>
     * The default implementation of this method reports there is only 1 type of view to recycle.
     * @return Number of different view types that might be recycled, must be equal or above 1.
     */
    public int getViewTypeCount() {
        return 1;
    }
    
    public int getItemViewType(int position) {
        return 0;
    }
    
    abstract public View getView(int position, View convertView, ViewGroup container);
    
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        final View view = (View) object;
        container.removeView(view);
        final int viewType = getItemViewType(position);
        // A view type of -1 means the view is not recycled.
        if (viewType != -1) {
            viewRecycler.addScrapView(view,position,viewType);
        }
    }
    
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int viewType = getItemViewType(position);
        final View scrap = 
                (viewType == -1)
                ? null 
                : viewRecycler.getScrapView(position, viewType);
        View v = getView(position, scrap, container);
        container.addView(v);
        return v;
    }
    
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, as returned by instantiateItem.
        return view == object;
    }
    
    @Override
    public void notifyDataSetChanged() {
        // Active views are moved to scrap before the pager asks for positions again.
        viewRecycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }
    
}
