/*
 * Pager adapter that shows one advertising image per page and, when an image is tapped, opens a
 * deal detail screen or a web page. RecyclingPagerAdapter supplies pages and passes recycled
 * ImageViews back into getView. The shared ImageLoader loads each ad asynchronously, with
 * placeholder and failure images. The ad list and its size are taken from the Advertisings object
 * once, at construction.
 */
package net.teldemex.tg.service.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.huituan.www.R;

import java.util.ArrayList;

import net.teldemex.groupbuy.GeneralWebView;
import net.teldemex.tg.function.deal.DealDetailActivity;
import net.teldemex.tg.service.model.Advertising;
import net.teldemex.tg.service.model.Advertisings;

public class AdvertisingAdapter extends RecyclingPagerAdapter {

    Context context;
    ArrayList<Advertising> advertisings;
    
    private int count;
    private boolean infiniteLoop;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    
    public AdvertisingAdapter(Context context, Advertisings advertisings) {
        this.context = context;
        this.advertisings = advertisings.listAdvert;
        // count is read once here and is used only by getRealPosition.
        count = advertisings.listAdvert.size();
        infiniteLoop = false;
        imageLoader = ImageLoader.getInstance();
        
        initDisplayOptions();
    }
    
    // 循环轮播时把页码映射回列表中的位置
    final int getRealPosition(int position) {
        // With three ads, page 7 maps to 7 % 3 = 1, so count must be non-zero whenever this runs.
        return position % count;
    }
    
    private void initDisplayOptions(){
    	displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.defalut_image_square)
		.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
		.showImageOnFail(R.drawable.list_thumbnail_none_m)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
    	ImageHolder holder;
        if (view == null) {
        	holder = new ImageHolder();
            holder.image = new ImageView(context);
            view = holder.image;
            holder.image.setScaleType( ImageView.ScaleType.FIT_XY );
            view.setTag(holder);
        } else {
        	holder = (ImageHolder) view.getTag();
        }
        
        // The listener is replaced on every bind, so a recycled view opens the ad for its current
        // position.
        holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				
				// A non-empty pid opens the deal screen; otherwise the ad's link and text go to
				// the web view as its URL and title.
				if(advertisings.get(getRealPosition(position)).pid!=null && !advertisings.get(getRealPosition(position)).pid.equals("")){
					intent = new Intent(context, DealDetailActivity.class);
					intent.putExtra("net.teldemex.tg.intent.extra.DEALID", advertisings.get(getRealPosition(position)).pid);
				}else{
					intent = new Intent(context, GeneralWebView.class);
					intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", advertisings.get(getRealPosition(position)).link);
					intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", advertisings.get(getRealPosition(position)).text);
				}
				
				context.startActivity(intent);
			}
		});
        
        imageLoader.displayImage(advertisings.get(getRealPosition(position)).image , holder.image, displayOptions);
        
        return view;
    }

    @Override
    public int getCount() {
        // infiniteLoop is never set to true here, so the page count equals the number of ads.
        return infiniteLoop ? Integer.MAX_VALUE : advertisings.size();
    }

}
