/*
 * Loads the special topics for the recommendation screen and lays them out as a two-column grid of
 * tiles. The topics come from the cache when asked, or else from the API client with no
 * parameters. Each tile carries its Special as the view tag for TopicClickListener and loads its
 * picture through the activity's image loader. The topicReady flag is cleared before the load and
 * set on completion or cancel for finishRefreshIfDone.
 */
package net.teldemex.tg.function.deal;

import android.os.AsyncTask;
import android.widget.GridLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huituan.www.R;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.SpecialsDataSource;

 class  LoadSpecialsTask extends AsyncTask<Void, Void, String> {
	 final WeekRecommendActivity activity;

	public LoadSpecialsTask(WeekRecommendActivity weekRecommendActivity,
			boolean fromCache2) {
		activity=weekRecommendActivity;
		fromCache=fromCache2;
	}

	private SpecialsDataSource dataSource;
	private boolean fromCache;
    
	@Override
	protected String doInBackground(Void... params) {
		return fetchSpecials(params);
	}
	
	protected String fetchSpecials(Void[] params) {
        if (fromCache) 
        	dataSource = (SpecialsDataSource)activity.getCacheValue("DataCache.first.special");
        
        if (dataSource==null) 
        	dataSource = ApiClient.getInstance(activity).fetchSpecials(null);
        
        return dataSource.code;
    }
	
	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}
	protected void handleResult(String result) {
        activity.topicReady = true;
        activity.finishRefreshIfDone();
        if (result.equals("ok")) {
        	// Old tiles are removed first, so a reload does not append to them.
        	activity.topicLayout.removeAllViews();
        	for (int i = 0; i < dataSource.listSpecial.size(); i++) {
        		View v = activity.inflater.inflate(R.layout.homepage_topic, null);
            	v.setTag(dataSource.listSpecial.get(i));
            	v.setOnClickListener(new TopicClickListener(this));
            	((TextView) v.findViewById(R.id.title)).setText(dataSource.listSpecial.get(i).name);
            	((TextView) v.findViewById(R.id.time)).setText(dataSource.listSpecial.get(i).intro);
            	// An exception from displayImage is printed and skipped, so the remaining tiles
            	// are still built.
            	try {
            		activity.imageLoader.displayImage(dataSource.listSpecial.get(i).pic, 
            				(ImageView) v.findViewById(R.id.icon), activity.displayOptions, new TopicImageLoadListener(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
            	
            	// Only the first row, where i is 0 or 1, keeps its top line.
            	if (i>1) v.findViewById(R.id.top_line).setVisibility(View.INVISIBLE);
            	// Both columns hide the left line, and the right column also hides the right line;
            	// i%2 can only be 0 or 1 here.
            	switch (i%2) {
				case 0:
					v.findViewById(R.id.left_line).setVisibility(View.INVISIBLE);
					break;
				case 1:
					v.findViewById(R.id.right_line).setVisibility(View.INVISIBLE);
					v.findViewById(R.id.left_line).setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
            	// Index i maps to row i/2 and column i%2, so tile 5 sits in row 2, column 1.
            	GridLayout.Spec row = GridLayout.spec(i/2);
            	GridLayout.Spec col = GridLayout.spec(i%2);
            	GridLayout.LayoutParams param = new GridLayout.LayoutParams(row, col); 
            	// Each tile is half the screen width wide and 70 scaled pixels high, rounded: at
            	// scaledDensity 1.5 the height is 105.
            	param.width = activity.metrics.widthPixels /2;
            	param.height = (int) (70 * activity.metrics.scaledDensity +0.5f);

            	activity.topicLayout.addView(v,param);
    		}
        } else {
        	ErrorMessages error = new ErrorMessages();
            AppUtils.showMessageFor(activity, error.getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
        }
    }
    
    @Override
    protected void onPreExecute() {
        activity.topicReady = false;
        super.onPreExecute();
    }
    
    @Override
    protected void onCancelled() {
        activity.topicReady = true;
        activity.finishRefreshIfDone();
        super.onCancelled();
    }
}
