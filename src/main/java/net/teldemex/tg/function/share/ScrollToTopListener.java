/*
 * On click, moves the activity's mainList selection to position 1 rather than 0.
 */
package net.teldemex.tg.function.share;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {
    final ShareInvitationActivity activity;
    ScrollToTopListener(ShareInvitationActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.mainList.setSelection(1);
        
    }
    
}
