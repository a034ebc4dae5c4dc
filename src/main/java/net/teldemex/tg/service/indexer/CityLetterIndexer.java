package net.teldemex.tg.service.indexer;

import android.view.View;

import net.teldemex.tg.citylist.CityListActivity;
import net.teldemex.tg.service.listener.AlphabetListener;

/**
 * Jumps the city list to the first city whose pinyin starts with the letter touched on the A–Z
 * bar, showing the letter over the list while the overlay is on; the letter hides after release.
 */
public class CityLetterIndexer implements AlphabetListener {
    private CityListActivity activity;

    public CityLetterIndexer(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterSelected(char letter) {
        // The adapter counts the two header rows in; -1 means no city starts with the letter.
        int position = activity.getCityAdapter().getPositionForSection(Character.toUpperCase(letter));
        if (position != -1) {
            activity.getCityListView().setSelection(position);
        }
        if (activity.isLetterOverlayEnabled()) {
            // Cancels a hide still pending from an earlier release, so the new letter stays up
            // while the bar is touched.
            activity.getHandler().removeCallbacks(activity.getHideLetterTask());
            activity.getFloatLetterView().setText(String.valueOf(letter));
            activity.getFloatLetterView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTouchReleased() {
        // Removing first keeps a single hide pending, so the letter disappears 500 ms after the
        // last release rather than the first.
        activity.getHandler().removeCallbacks(activity.getHideLetterTask());
        activity.getHandler().postDelayed(activity.getHideLetterTask(), 500);
    }
}
