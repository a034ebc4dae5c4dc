/*
 * Stores objects in files whose paths CachePathResolver derives from string keys. An entry counts
 * as present only while its file is younger than a lifetime chosen per key. One instance is kept
 * for the process, built with the first Context passed in.
 */
package net.teldemex.tg.common.cache;

import android.content.Context;

import desire.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.teldemex.tg.common.util.CachePathResolver;

public class CacheManager {

 	private static CacheManager instance;
 	
 	private Map<String, Integer> expirations;

 	private Context context;
 	
 	private CacheManager(Context context) {
  		this.context = context;

 		// expiration times in seconds
 		expirations = new HashMap<String, Integer>();
 		// 86400 seconds is one day and 172800 is two days; any key not listed here gets 3600
 		// seconds in isCacheFresh.
 		expirations.put("DataCache.deal_detail", 86400);
 		expirations.put("DataCache.deals", 172800);
 		expirations.put("DataCache.hotrecommend", 172800);
 		expirations.put("DataCache.advert", 172800);
 		expirations.put("DataCache.hot.category", 172800);
 		expirations.put("DataCache.first.special", 172800);
	}
	
	/**
	 * Later calls get the same instance, so their context is not used.
	 */
	public static CacheManager getInstance(Context  context) {
		if (instance == null)
			instance = new CacheManager(context);
		return instance;
	}
 	
 	public void writeCache(String key, Object obj, boolean ignoreExpiration) {
 		String path = CachePathResolver.getInstance(context).resolve(key);
 		
		// Unless expiration is ignored, a fresh file is left untouched, so a write within the
		// lifetime neither replaces it nor resets its age.
		if (ignoreExpiration) {
			ObjectFileStore.writeObject(obj, path);
		} else if (!isCacheFresh(key)) {
 			ObjectFileStore.writeObject(obj, path);
		}
		
 	}

 	public boolean isCacheFresh(String key) {
 		long expiredSeconds = 3600L; 		
 		if (expirations.containsKey(key)) {
 			expiredSeconds = expirations.get(key);
 		}
		
 		final String path = CachePathResolver.getInstance(context).resolve(key);
 		return ObjectFileStore.isFileFresh(path, expiredSeconds);
 	}
 	
	public Object readCache(String key) {
 		final String path = CachePathResolver.getInstance(context).resolve(key);
		Object obj = null;
		
		// A stale entry reads as null even though its file stays on disk.
		if (isCacheFresh(key)) {
 			obj = ObjectFileStore.readObject(path);
		}
		
		return obj;
	}
	
	public void clearCache(String key) {
 		final String path = CachePathResolver.getInstance(context).resolve(key);
		FileUtil.a(new File(path));
	}
	
}
