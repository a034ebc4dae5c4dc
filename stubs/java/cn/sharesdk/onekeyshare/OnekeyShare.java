// Stand-in for ShareSDK's OnekeyShare (share): collects the share request; show() shares nothing and keeps it as the last request.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

public class OnekeyShare {
	private static OnekeyShare lastShown;

	private final HashMap<String, Object> params = new HashMap<String, Object>();

	/** The request most recently passed to show(), or null. */
	public static OnekeyShare lastShown() {
		return lastShown;
	}

	/** A field of the request ("title", "text", "url", "platform", ...). */
	public Object get(String key) {
		return params.get(key);
	}

	public void setNotification(int icon, String title) {
		params.put("notificationIcon", icon);
		params.put("notificationTitle", title);
	}

	public void setAddress(String address) {
		params.put("address", address);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setFilePath(String filePath) {
		params.put("filePath", filePath);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setTheme(OnekeyShareTheme theme) {
		params.put("theme", theme);
	}

	public void setDialogMode() {
		params.put("dialogMode", true);
	}

	public void setLatitude(float latitude) {
		params.put("latitude", latitude);
	}

	public void setLongitude(float longitude) {
		params.put("longitude", longitude);
	}

	public void setSilent(boolean silent) {
		params.put("silent", silent);
	}

	public void setPlatform(String platform) {
		params.put("platform", platform);
	}

	/**
	 * The context is ignored, unlike ShareSDK's show, which opens its share panel. A later call
	 * replaces the request kept by the one before.
	 */
	public void show(Context context) {
		lastShown = this;
	}
}
