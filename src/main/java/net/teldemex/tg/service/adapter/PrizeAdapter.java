/*
 * List adapter for a paged prize list. Each prize row shows an image, a flag text, a draw time and
 * a draw number. While more pages remain, one extra footer row with an animated loading indicator
 * is appended. getCount refreshes the cached count that getPrize and getItemViewType compare
 * against, so the list must call getCount before asking for items or views. Rows reuse holders
 * stored as view tags, one holder class per view type.
 */
package net.teldemex.tg.service.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.huituan.www.R;

import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.PointsLoopView;
import net.teldemex.tg.service.model.Prize;
import net.teldemex.tg.service.model.PrizeList;

public class PrizeAdapter extends BaseAdapter {

	private Context context;
	private PrizeList prizes;
	/**
	 * Size of listPrize as of the last getCount call; the position equal to it is the footer.
	 */
	private int count = 0;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	private final int typeItem = 0;
	private final int typeFooter = 1;
	private final int typeLoading = 2;

	private boolean hideImages = false;
	
	public PrizeAdapter(Context context, PrizeList prizes){
		this.context = context;
		this.prizes = prizes;
		
		imageLoader = ImageLoader.getInstance();
        
        initDisplayOptions();
	}
	
	private void initDisplayOptions(){
    	displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.defalut_image)
		.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
		.showImageOnFail(R.drawable.list_thumbnail_none_m)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
    }
	
	/**
	 * Returns null for the footer position and for any position not below the cached count.
	 */
	public Prize getPrize(int position){
		if(position<count)
			return prizes.listPrize.get(position);
		return null;
	}

	public void setPrizes(PrizeList prizes){
		this.prizes = prizes;
	}
	
	public void setHideImages(boolean hideImages){
		this.hideImages = hideImages;
	}
	
	/**
	 * With 10 prizes on page 1 of 3 this returns 11; on the last page, or with an empty list, no
	 * footer is added.
	 */
	@Override
	public int getCount() {
		if(prizes.listPrize==null){
			return 0;
		}
		
		count = prizes.listPrize.size();
		
		// 还有下一页时在末尾多出一个加载中的 footer
		if(count>0){
			if(prizes.pagenow < prizes.pageall)
				return count + 1;
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getPrize(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		if(position == count){
			return typeFooter;
		}
		return typeItem;
	}
	
	/**
	 * Returns typeLoading, which is 2, so the list keeps separate recycled views for item rows and
	 * footer rows.
	 */
	@Override
	public int getViewTypeCount() {
		return typeLoading;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int viewType = getItemViewType(position);
		
		// Views are inflated only when the list offers none to recycle, and the list recycles only
		// views of the type reported for that position.
		if(convertView == null){
			switch (viewType) {
			case typeItem:
				convertView = LayoutInflater.from(context).inflate(R.layout.lottery_list_item, null);
				PrizeHolder imgHolder = new PrizeHolder(this);
				imgHolder.imageView = (ImageView)convertView.findViewById(R.id.image);
				imgHolder.titleView = (TextView)convertView.findViewById(R.id.title);
				imgHolder.timeView = (TextView)convertView.findViewById(R.id.time);
				imgHolder.numberView = (TextView)convertView.findViewById(R.id.no);
				convertView.setTag(imgHolder);
				break;
			case typeFooter:
				convertView = LayoutInflater.from(context).inflate(R.layout.list_footer_more, null);
				FooterHolder loadHolder= new FooterHolder(this);
				loadHolder.loadingView = (PointsLoopView)convertView.findViewById(R.id.more);
				convertView.setTag(loadHolder);
				break;
			}
		}
		
		switch (viewType) {
		case typeItem:
			PrizeHolder holder = (PrizeHolder)convertView.getTag();
			String imgUrl = ApiUrls.getInstance(context).getImageUrl(getPrize(position).img);
			
			try {
				// Images are hidden only when hideImages is set and the network is available; in
				// every other case the image is shown and loaded.
				if(hideImages && AppUtils.isNetworkAvailable(context)){
					holder.imageView.setVisibility(View.GONE);
				}else{
					holder.imageView.setVisibility(View.VISIBLE);
					imageLoader.displayImage(imgUrl, holder.imageView, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								com.nostra13.universalimageloader.core.assist.FailReason failReason) {
							switch (failReason.getType()) {
							case IO_ERROR:
								break;
							case DECODING_ERROR:
								break;
							case NETWORK_DENIED:
								break;
							case OUT_OF_MEMORY:
								break;
							case UNKNOWN:
								break;
							}
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			holder.titleView.setText(getPrize(position).flag);
			// Appending 000 multiplies buytime by 1000, so "1400000000" becomes 1400000000000 and
			// is read as seconds turned into milliseconds.
			holder.timeView.setText("抽奖时间:" + AppUtils.formatDateDash(Long.parseLong(getPrize(position).buytime+"000")));
			holder.numberView.setText("抽奖号:"+getPrize(position).number);
			break;
		case typeFooter:
			FooterHolder footerHolder = (FooterHolder)convertView.getTag();
			// The footer text and animation are reset on every bind, including when the view is
			// recycled.
			footerHolder.loadingView.setText("加载中");
			footerHolder.loadingView.restart();
			break;
		case typeLoading:
			
			break;
		}
		
		return convertView;
	}

}
