/*
 * Fetches the hot category list, from the activity's cache when requested or else from the API
 * client, and lays it out as pages of a pager. Each page is a five-column grid of up to ten
 * categories. Its adapter is backed by a sublist of the full list, and that sublist is also the
 * grid's tag for CategoryItemClickListener. The catagoryReady flag is cleared in onPreExecute and
 * set on completion or cancel, so the activity can end its refresh once all loaders report in.
 */
package net.teldemex.tg.function.deal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.MyGridView;
import net.teldemex.tg.service.adapter.CategoryAdapter;
import net.teldemex.tg.service.datasource.CatalogDataSource;
import net.teldemex.tg.service.model.Catagory;

import org.apache.http.NameValuePair;

 class LoadCategoryTask extends AsyncTask<Void, Void, String> {

	final WeekRecommendActivity activity;

	public LoadCategoryTask(WeekRecommendActivity weekRecommendActivity,
			boolean fromCache2) {
		activity=weekRecommendActivity;
		fromCache=fromCache2;
	}

	private CatalogDataSource dataSource;
	private boolean fromCache;
    
	@Override
	protected String doInBackground(Void... params) {
		return fetchCategories(params);
	}
	
	protected String fetchCategories(Void[] params) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        
        // If the cache has no entry, dataSource stays null and the next check goes to the network.
        if (fromCache) 
        	dataSource = (CatalogDataSource) activity.getCacheValue("DataCache.hot.category");
        
        if (dataSource==null) 
        	dataSource = ApiClient.getInstance(activity).fetchHotCatalog(nvps);
        
        return dataSource.code;
    }
	
	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}
	protected void handleResult(String result) {
        activity.catagoryReady = true;
        activity.finishRefreshIfDone();
        if (result.equals("ok")) {
            activity.catagories = dataSource.catagoryList;
            if (activity.catagories.size()<1) {
            	activity.findViewById(R.id.cate_root).setVisibility(View.GONE);
            }else {
            	activity.findViewById(R.id.cate_root).setVisibility(View.VISIBLE);
            	ArrayList<GridView> pages = new ArrayList<GridView>();
                
                // ten categories per page
                int size = activity.catagories.size();
                // Ceiling division by ten: 10 categories give 1 page, 11 give 2 and 25 give 3.
                // size is at least 1 in this branch, so the count is never zero.
                int maxPageCount = (size - 1) / 10 + 1;
                for (int i = 0; i < maxPageCount; i++) {
                	MyGridView gridView = new MyGridView(activity);
                    gridView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

                    gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                    gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    
                    int fromIndex = i * 10;
                    // The last page ends at size rather than at a multiple of ten; with 25
                    // categories the third page covers indexes 20 to 24.
                    int endIndex = (i + 1 == maxPageCount) ? size : (i + 1)
                            * 10;
                    
                    // subList returns a view backed by activity.catagories, so each page shares
                    // storage with the full list.
                    List<Catagory> curr = activity.catagories.subList(fromIndex, endIndex);

                    CategoryAdapter adapter = new CategoryAdapter(activity, curr);
                    gridView.setAdapter(adapter);
                    
                    gridView.setTag(curr);
                    gridView.setNumColumns(5);
                    gridView.setOnItemClickListener(new CategoryItemClickListener(this));
                    pages.add(gridView);
                }

                // The indicator is hidden only when there is a single page; with more pages its
                // visibility is left as it was.
                if (maxPageCount  == 1) {
                	activity.cataIndicator.setVisibility(maxPageCount == 1 ? View.GONE: View.VISIBLE);
                }
                
                activity.cataPager.setAdapter(new GridPagerAdapter(activity,pages));
                activity.cataIndicator.setViewPager(activity.cataPager);
                activity.cataIndicator.notifyDataSetChanged();
                // The list is written to the cache even when it was just read from the cache.
                activity.cacheValue(true,dataSource,"DataCache.hot.category");
            }
        } else {
            ErrorMessages error = new ErrorMessages();
            AppUtils.showMessageFor(activity, error.getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
        }
    }
    
    @Override
    protected void onPreExecute() {
        activity.catagoryReady = false;
        super.onPreExecute();
    }
    
    @Override
    protected void onCancelled() {
        activity.catagoryReady = true;
        activity.finishRefreshIfDone();
    }
}
