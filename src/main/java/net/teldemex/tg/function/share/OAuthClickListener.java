/*
 * Forwards each tap to the activity's toggleAuthorization with the platform and name view fixed at
 * construction, so one listener serves one platform row.
 */
package net.teldemex.tg.function.share;

import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

class OAuthClickListener implements View.OnClickListener {
    private Platform platform;
    private TextView nameView;
    final ShareOuthActivity activity;
    public OAuthClickListener(ShareOuthActivity activity, Platform platform, TextView nameView) {
        this.activity = activity;
        this.platform = platform;
        this.nameView = nameView;
    }
    @Override
    public void onClick(View view) {
        activity.toggleAuthorization(platform,nameView);
    }
    
}
