/*
 * Feeds a list or grid of categories, one row per entry with an icon and a name, with icons loaded
 * asynchronously through the shared image loader instance. The constructor builds the display
 * options once. getView reuses a recycled row when one is passed in, and it looks the category up
 * again by position for each field it sets.
 */
package net.teldemex.tg.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.service.model.Catagory;

public class CategoryAdapter extends BaseAdapter  {

    private Context context;
    /**
     * Held by reference, and getCount and getCategory read it live, so changes to the list show
     * once the view is refreshed.
     */
    private List<Catagory> categories ;
    private DisplayImageOptions imageOptions;

    private ImageLoader imageLoader;

    public CategoryAdapter(Context context, List<Catagory> categories) {
        this.context = context;
        this.categories = categories;
        this.imageLoader = ImageLoader.getInstance();
        initOptions();
    }

    private void initOptions() {
        // Empty URIs and failed loads both fall back to the same placeholder drawable. No
        // loading-phase placeholder is set. Results are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.list_thumbnail_none_m).showImageOnFail(R.drawable.list_thumbnail_none_m).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    public Catagory getCategory(int position){
        return  categories.get(position);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated. No holder is cached, so on a recycled row the icon and
        // text children are looked up again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.homepage_category, null);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView text = (TextView) convertView.findViewById(R.id.text);
        // id is compared as a string, so "0" picks the fixed remote icon, while values such as
        // "00" use the category's own iconRaw.
        if(getCategory(position).id.equals("0")){
            imageLoader.displayImage("http://www.groupbuy.example/templates/m/images/icon-sort.png", icon, imageOptions);
        }else{
           // Any exception from starting the load is logged, and the row still gets its name
           // below.
           try{
        	   imageLoader.displayImage(getCategory(position).iconRaw, icon, imageOptions);
	       	}catch(Exception e){
	       		e.printStackTrace();
	       	}
        }
        text.setText(getCategory(position).name);
        return convertView;
    }
}
