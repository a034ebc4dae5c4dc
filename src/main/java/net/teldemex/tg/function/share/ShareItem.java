package net.teldemex.tg.function.share;

import android.graphics.drawable.Drawable;

/**
 * One share platform in a share grid: its icon, the channel name shown under it, and the
 * ShareSDK platform name used to share. The platform id is taken but not kept: nothing reads it.
 */
public class ShareItem {

	private final Drawable icon;
	private final String displayName;
	private final String platformName;

	public ShareItem(int id, Drawable icon, String displayName, String platformName) {
		this.icon = icon;
		this.displayName = displayName;
		this.platformName = platformName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getPlatformName() {
		return platformName;
	}
}
