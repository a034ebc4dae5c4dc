/*
 * Clears the image loader's memory and disk caches in the background for MoreActivity, showing a
 * tip first and calling the activity's onCacheCleared when done.
 */
package net.teldemex.groupbuy;

import android.content.Context;
import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;

class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {
	public Context context;

	final MoreActivity activity;
	public ClearCacheTask(MoreActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	protected void onPreExecute() {
		this.activity.showClearCacheTips();
	}

	protected Boolean clearCache(Void... params){
		// ImageLoader is a singleton, so this clears images cached by every screen, not only this
		// one.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		return true;
	}
	
	protected void onCacheCleared(Boolean result)
	{
		this.activity.onCacheCleared();
	}
	
	protected Boolean doInBackground(Void... params) {
		return clearCache(params);
	}
	
	protected void onPostExecute(Boolean result) {
		onCacheCleared(result);
    }
}
