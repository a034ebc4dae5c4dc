/*
 * Loads filtered deals off the UI thread and fills RecommendView's recommendLayout with one
 * adapter view per deal. doInBackground takes an optional filter list as its first argument,
 * stores the fetched DealsDataSource in a field and returns its code; onPostExecute rebuilds the
 * layout only when that code is "ok", otherwise leaving the current views in place.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.adapter.DealAdapter;
import net.teldemex.tg.service.datasource.DealsDataSource;

import org.apache.http.NameValuePair;

class RecommendTask extends AsyncTask
{
	final RecommendView recommendView;
	Context context;
	private DealsDataSource dataSource;
  
	public RecommendTask(RecommendView view, Context context)
	{
		this.recommendView = view;
		
		this.context = context;
		
	}
	
	@Override
	protected Object doInBackground(Object[] params) 
	{
		@SuppressWarnings("unchecked")
		List<NameValuePair> filters = params.length > 0 ? (List<NameValuePair>)params[0]: null;

		ApiClient restClient = ApiClient.getInstance(context);

		dataSource = restClient.fetchDealsFiltered(filters);
		return dataSource.code;
	}
	
	@Override
	protected void onPostExecute(Object result) 
	{
		String code = (String)result;
		
		if (code.equals("ok")) 
		{
			recommendView.recommendLayout.removeAllViews();
		 
			DealAdapter adapter = new DealAdapter(context, dataSource.dealList);
			
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			// The no-pictures setting, default false, makes the adapter hide images.
			boolean isPoolSignal = sp.getBoolean("net.teldemex.tg.intent.setting.SETTING_3G_NO_PIC", false);
	    	adapter.setHideImages(isPoolSignal);
	    	
			for (int position=0; position < adapter.getCount(); position++) 
			{
				View view = adapter.getView(position, null, null);
				// The tag carries the Deal that DealClickListener reads back on click.
				view.setTag(adapter.getDeal(position));

				view.setOnClickListener(new DealClickListener(this));
				recommendView.recommendLayout.addView(view);
			}
		} 
	}
}
