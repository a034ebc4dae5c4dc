// Stand-in for ShareSDK's utils.R helpers (share): sizes, cache path and string lookup.
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class R {
	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The app's cache folder (with the category as a subfolder when given), ending in a separator. */
	public static String getCachePath(Context context, String category) {
		File dir = context.getCacheDir();
		if (category != null) {
			dir = new File(dir, category);
		}
		dir.mkdirs();
		return dir.getPath() + File.separator;
	}

	/** The app's string named after the platform (lower case), else the app's label. */
	public static int getStringRes(Context context, String name) {
		int id = context.getResources().getIdentifier(name.toLowerCase(Locale.ROOT), "string",
				context.getPackageName());
		return id != 0 ? id : context.getApplicationInfo().labelRes;
	}
}
