/*
 * Turns a tap on the invitation screen's platform list into a non-silent share dialog for the
 * platform at the same index in activity.platforms.
 */
package net.teldemex.tg.function.share;

import android.view.View;
import android.widget.AdapterView;

class PlatformItemClickListener implements AdapterView.OnItemClickListener{
    final ShareInvitationActivity activity;
    PlatformItemClickListener(ShareInvitationActivity activty){
        this.activity = activty;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.showShareDialog(false,
                activity.platforms.get(position).getPlatformName());
    
    }
    
}
