/*
 * Drives the floating section letter and the keyboard for CityListActivity's list. While the list
 * scrolls it shows the letter of the first visible row. When scrolling stops it schedules the
 * activity's hide task to run after 500 ms. Every scroll state change also sets the activity's
 * overlay flag and hides the soft keyboard.
 */
package net.teldemex.tg.citylist;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * 滚动触发城市列表和字母覆盖层更新
 */
public class CityListScrollListener implements AbsListView.OnScrollListener {
     /**
      * Turned off while search results are showing; the letter appears only when this flag, the
      * activity's flag and an unfocused search box all allow it.
      */
     private boolean overlayEnabled = true;
     private CityListActivity activity = null;

     public CityListScrollListener(CityListActivity activity) {
           this.activity = activity;
     }

     public void setOverlayEnabled(boolean enabled) {
           this.overlayEnabled = enabled;
     }

     @Override
     public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

           if (activity == null || !activity.isLetterOverlayEnabled() || activity.getSearchInput().isFocused()
                     || !overlayEnabled) {
                 activity.getFloatLetterView().setVisibility(View.INVISIBLE);
           } else {
                 // The adapter's section value for the first visible position is cast to a char
                 // and uppercased to give the letter.
                 activity.getFloatLetterView()
                           .setText(
                                     String.valueOf((char) activity.getCityAdapter().getSectionForPosition(
                                               firstVisibleItem)).toUpperCase());
                 activity.getFloatLetterView().setVisibility(View.VISIBLE);
           }
     }

     @Override
     public void onScrollStateChanged(AbsListView view, int scrollState) {
           if (scrollState == SCROLL_STATE_IDLE) {
                 if (activity != null) {
                       // Removing the pending hide first keeps a single delayed hide queued, so
                       // the letter disappears 500 ms after the last stop.
                       activity.getHandler().removeCallbacks(activity.getHideLetterTask());
                       activity.getHandler().postDelayed(activity.getHideLetterTask(), 500);
                 }
           } else {
                 if (activity.getCityListView() != null) {
                       // Moving focus to the list takes it away from the search box, which
                       // onScroll requires before it shows the letter.
                       activity.getCityListView().requestFocus();
                 }
           }
           activity.setLetterOverlayEnabled(true);
           InputMethodManager imm = (InputMethodManager) activity
                     .getSystemService(Context.INPUT_METHOD_SERVICE);
           imm.hideSoftInputFromWindow(this.activity.getSearchInput().getWindowToken(), 0);
     }
}
