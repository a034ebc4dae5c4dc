/*
 * Maps a cache key to an absolute path inside the app's cache directory, so key "a" becomes
 * cacheDir/a; the file itself is not created.
 */
package net.teldemex.tg.common.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存文件路径：应用缓存目录下以 key 为文件名。
 */
public class CachePathResolver {

	private static CachePathResolver instance;
	private Context context;

	public CachePathResolver(Context context) {
		// Keeping the application context means the shared instance does not hold on to the first
		// caller's activity.
		this.context = context.getApplicationContext();
	}

	public static CachePathResolver getInstance(Context context) {
		if (instance == null) {
			instance = new CachePathResolver(context);
		}
		return instance;
	}

	public String resolve(String key) {
		return new File(context.getCacheDir(), key).getAbsolutePath();
	}

	public String getPath(String key) {
		return resolve(key);
	}
}
