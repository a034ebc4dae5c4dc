/*
 * Feeds a list of sellers to a ListView and adds one loading footer row while more pages remain.
 * getCount reads the seller list and stores its size in sellerCount. getItemViewType and getSeller
 * compare positions against that stored value, so they match the data only after getCount has run.
 * getView inflates the seller or footer layout only for a new view and keeps its child views in
 * the view's tag. It then fills them from the seller at that position, or restarts the footer's
 * loading animation.
 */
package net.teldemex.tg.function.seller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.huituan.www.R;

import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.PointsLoopView;
import net.teldemex.tg.service.model.Seller;
import net.teldemex.tg.service.model.Sellers;

public class SellerListAdapter2 extends BaseAdapter{

	/**
	 * Type values also serve as indexes, so they must stay within 0 to VIEW_TYPE_COUNT - 1.
	 */
	private final int ITEM_TYPE_SELLER = 0, ITEM_TYPE_FOOTER = 1;
	private final int VIEW_TYPE_COUNT = 2;

	private Context context;
	private Sellers sellers;

	private ImageLoader imageLoader;
	private boolean noImageOnMobile = false;

	/**
	 * Set by getCount; the footer sits at position sellerCount.
	 */
	private int sellerCount = 0;

	private DisplayImageOptions imageOptions;

	/**
	 * Shows a placeholder while loading and a no-thumbnail image for empty or failed URLs, caching
	 * in memory and on disk.
	 */
	private void initImageOptions() {
		// define options for single image loading
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defalut_image_square)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
				.showImageOnFail(R.drawable.list_thumbnail_none_m)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
	}

	/**
	 * Returns null for the footer position and beyond, since those have no seller.
	 */
	public Seller getSeller(int position){
		if (position < sellerCount)
			return sellers.listSeller.get(position);
		return null;
	}

	/**
	 * Only swaps the reference; sellerCount and the footer follow on the next getCount call.
	 */
	public void setSellers(Sellers sellers){
		this.sellers = sellers;
	}

	/**
	 * sellers must be non-null because getCount reads sellers.listSeller directly.
	 */
	public SellerListAdapter2(Context context, Sellers sellers){
		this.context = context;
		this.sellers = sellers;
		this.imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (sellers.listSeller != null){
			sellerCount = sellers.listSeller.size();
			if (sellerCount > 0){
				// Example: 10 sellers on page 1 of 3 give 11 rows, the last being the footer; on
				// page 3 of 3 they give 10. A null or empty list gives 0, so no footer shows.
				count = sellers.pagenow < sellers.pageall ? sellerCount + 1 : sellerCount;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getSeller(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position){
		int i = ITEM_TYPE_SELLER;
		// With no footer, position never reaches sellerCount, so every row is a seller.
		if (position == sellerCount)
			i = ITEM_TYPE_FOOTER;
		return i;
	}

	/**
	 * When false, or when the seller has no gdistance, the distance text is cleared so a reused
	 * row keeps no old value.
	 */
	public boolean showDistance = false;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		switch (type){
			case ITEM_TYPE_SELLER:
				if(convertView == null){
					convertView = LayoutInflater.from(context).inflate(R.layout.listitem_poi, null);
					SellerViewHolder holder = new SellerViewHolder();
					holder.image = (ImageView) convertView.findViewById(R.id.image);
					holder.name = (TextView) convertView.findViewById(R.id.name);
					holder.rating = (RatingBar) convertView.findViewById(R.id.avg_score_rating);
					holder.ratingCount = (TextView) convertView.findViewById(R.id.rating_count);
					holder.price = (TextView) convertView.findViewById(R.id.price);
					holder.category = (TextView) convertView.findViewById(R.id.cate);
					holder.area = (TextView) convertView.findViewById(R.id.area);
					holder.distance = (TextView) convertView.findViewById(R.id.distance);
					holder.discount = (TextView) convertView.findViewById(R.id.discount_container);
					holder.payTag = (TextView) convertView.findViewById(R.id.tag_pay_seller);
					convertView.setTag(holder);
				}
				SellerViewHolder holder = (SellerViewHolder) convertView.getTag();
				String url = ApiUrls.getInstance(context).getThumbnailImageUrl(getSeller(position).img);
				try {
					// When noImageOnMobile is set and the network is mobile, the image is hidden
					// and not loaded; exceptions here are only logged.
					if (noImageOnMobile && AppUtils.isMobileNetwork(context))
						holder.image.setVisibility(View.GONE);
					else{
						holder.image.setVisibility(View.VISIBLE);
						imageLoader.displayImage(url, holder.image, imageOptions);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (showDistance && getSeller(position).gdistance != null)
					holder.distance.setText(AppUtils.formatDistanceText(getSeller(position).gdistance));
				else
					holder.distance.setText("");
				holder.name.setText(getSeller(position).sellername);
				// Every field is set on each bind because the row may be reused; the price and
				// comment count get fixed text before and after them.
				holder.price.setText("人均" + getSeller(position).price_avg + "元");
				holder.rating.setRating(getSeller(position).commentscore);
				holder.ratingCount.setText(getSeller(position).commentnums + "评价");
				holder.category.setText(getSeller(position).category);
				holder.area.setText(getSeller(position).street);
				// The discount view shows only when assure_money is present and is not the string
				// "0"; in both branches payTag shows whenever is_paybill is non-null.
				if (getSeller(position).assure_money != null && (!getSeller(position).assure_money.equals("0"))){
					holder.discount.setVisibility(View.VISIBLE);
					holder.payTag.setVisibility(getSeller(position).is_paybill != null?View.VISIBLE:View.GONE);
				}
				else{
					holder.discount.setVisibility(View.GONE);
					holder.payTag.setVisibility(getSeller(position).is_paybill != null ? View.VISIBLE : View.GONE);
				}
				break;
			case ITEM_TYPE_FOOTER:
				if (convertView == null){
					convertView = LayoutInflater.from(context).inflate(R.layout.list_footer_more, null);
					LoadMoreHolder loadMoreHolder = new LoadMoreHolder();
					loadMoreHolder.pointsLoopView = (PointsLoopView) convertView.findViewById(R.id.more);
					convertView.setTag(loadMoreHolder);
				}
				LoadMoreHolder loadMoreHolder = (LoadMoreHolder) convertView.getTag();
				// Restarted on every bind so a reused footer animates again.
				loadMoreHolder.pointsLoopView.setText("加载中");
				loadMoreHolder.pointsLoopView.restart();
				break;
		}


		return convertView;
	}

}
