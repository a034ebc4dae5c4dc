/*
 * Keeps scrap views in one SparseArray per view type, keyed by the page position they last showed.
 * addScrapView files a removed page's view, and getScrapView hands one back for a new page.
 * scrapActiveViews moves views from the active arrays into scrap, then trims it. setViewTypeCount
 * must run first, because it allocates the arrays that every other method reads.
 */
package net.teldemex.tg.service.adapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * 按类型回收屏幕外的 View，再次需要对应类型的 View 时取出复用。
 * 供 RecyclingPagerAdapter 使用。
 *
 */

public class ViewRecycler {
    private int viewTypeCount;

    private SparseArray<View> singleTypeScrap;
    private SparseArray<View>[] scrapViewsByType;
    
    private View[] activeViews = new View[0];
    private int[] activePositions = new int[0];
    
    /**
     * Prefers the view last used at the same position; otherwise it takes the entry with the
     * highest key. With scrap {0:A, 3:B}, position 3 gets B, position 5 also gets B, and an empty
     * scrap gives null.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            // see if we still have a view for this position
            for (int i=0; i<size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            int index = size-1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            return null;
        }
    }
    
    /**
     * Removes entries from the highest key down until each type holds at most activeViews.length
     * views. With four entries and one active slot, the entries at indexes 3, 2 and 1 are removed.
     */
    private void trimScrap(){
        final int activeOffScreenCount = activeViews.length;
        final int typeCount = viewTypeCount;
        final SparseArray<View>[] scrap = scrapViewsByType;
    	
        for (int i = 0; i < typeCount; i++) {
            SparseArray<View> offScreen = scrap[i];
            int delta = offScreen.size() - activeOffScreenCount;
            int index = offScreen.size()-1;
            final int length = index - delta;
            for (int j = index; j > length; j--) {
            	offScreen.remove( offScreen.keyAt(j) );
			}
        }
    }
    
    View getScrapView(int position, int viewType) {
        if (viewTypeCount == 1) {
            return retrieveFromScrap(singleTypeScrap, position);
        } else {
            // An out-of-range type gets no scrap view, so the adapter's getView receives null.
            if (viewType >= 0 && viewType < scrapViewsByType.length) {
                return retrieveFromScrap(scrapViewsByType[viewType], position);
            }
        }
        return null;
    }
    
    void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activePositions = this.activePositions;
        final boolean multipleScraps = (viewTypeCount > 1);

        SparseArray<View> scrap = singleTypeScrap;

        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                // The value from activePositions is read as a view type, and the view is filed
                // under its slot index i.
                final int whichScrap = activePositions[i];

                activeViews[i] = null;
                activePositions[i] = -1;

                if (isValidViewType(whichScrap)) {
                    if (multipleScraps) {
                        scrap = scrapViewsByType[whichScrap];
                    }
                    scrap.put(i, victim);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        victim.setAccessibilityDelegate(null);
                    }
                }
            }
        }
        trimScrap();
    }
    
    protected boolean isValidViewType(int viewType) {
        return viewType >= 0;
    }
    
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        // Replacing the arrays discards any scrap held so far; singleTypeScrap aliases the first
        // array.
        this.viewTypeCount = viewTypeCount;
        singleTypeScrap = scrapViews[0];
        scrapViewsByType = scrapViews;
    }
    
    void addScrapView(View scrap, int position, int viewType) {
        if (viewTypeCount == 1) {
            // A view added for a position already in scrap replaces the earlier one. With several
            // types, viewType must be below viewTypeCount.
            singleTypeScrap.put(position, scrap);
        } else {
            scrapViewsByType[viewType].put(position, scrap);
        }

        // setAccessibilityDelegate exists only from API 14, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }
    
}
