/*
 * Pairs a share platform with the view that shows it, and keeps a reference to the owning
 * activity.
 */
package net.teldemex.tg.function.share;

import android.view.View;

import cn.sharesdk.framework.Platform;

class PlatformItem {
    public View view;
    public Platform platform;
    final ShareOuthActivity activity;

    public PlatformItem(ShareOuthActivity activity, Platform platform,
            View view) {
        this.activity = activity;
        this.platform = platform;
        this.view = view;
    }
}
