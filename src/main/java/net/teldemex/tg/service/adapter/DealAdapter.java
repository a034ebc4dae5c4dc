/*
 * Renders deals from a DealList as rows. Each row has a thumbnail, a brand flag, the intro as
 * plain text, the current and struck-through original prices, an optional distance and a sales
 * count. Each getView call inflates a new row, fills a DealViewHolder, and picks one promotion
 * label by priority: the yungou item, then cut-based discounts, then cashback, then VIP level, and
 * otherwise the original price. Thumbnail URLs are built by ApiUrls from the deal's img field.
 * hideImages and showDistance affect only rows drawn after they change, since neither setter
 * refreshes the list.
 */
package net.teldemex.tg.service.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
import net.teldemex.tg.common.views.SetTypeTextView;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.DealList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DealAdapter extends BaseAdapter {
    /**
     * Read live through its listDeal field for the count and for each row, so listDeal must be
     * non-null before the list asks for the count.
     */
    private DealList dealList;
    private DisplayImageOptions imageOptions;
    private boolean hideImages = false;
    /**
     * Public and checked in getView. When false, every row's distance text is blanked.
     */
    public boolean showDistance = false;
    private Context context;

    private ImageLoader imageLoader;

    /**
     * The image loader comes from ImageLoader.getInstance() and is shared, so only the display options are kept per
     * adapter.
     */
    public DealAdapter(Context context, DealList dealList) {
        this.context = context;
        this.dealList = dealList;
        this.imageLoader = ImageLoader.getInstance();
        initOptions();
    }

    private void initOptions() {
        // RGB_565 uses two bytes per pixel, and IN_SAMPLE_INT decodes at an integer subsample,
        // both keeping thumbnail bitmaps smaller in memory. A square default drawable shows while
        // loading, and empty or failed URIs fall back to the no-thumbnail drawable.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defalut_image_square)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.list_thumbnail_none_m).showImageOnFail(R.drawable.list_thumbnail_none_m).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    public Deal getDeal(int position) {
        return dealList.listDeal.get(position);
    }

    public void setHideImages(boolean hideImages) {
        this.hideImages = hideImages;
    }

    @Override
    public int getCount() {
        return dealList.listDeal.size();
    }

    @Override
    public Object getItem(int position) {
        return getDeal(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_deal_white, null);
        // The holder is set as the tag and read straight back, so dealHolder below is the same
        // object as holder.
        DealViewHolder holder = new DealViewHolder(this);
        holder.image = (ImageView) view.findViewById(R.id.image);
        holder.brand = (TextView) view.findViewById(R.id.brand);
        holder.distance = (TextView) view.findViewById(R.id.distance);
        holder.title = (SetTypeTextView) view.findViewById(R.id.title);
        holder.price = (TextView) view.findViewById(R.id.price);
        holder.discount = (TextView) view.findViewById(R.id.discount_container);
        holder.originalPrice = (TextView) view.findViewById(R.id.original_price);
        holder.sales = (TextView) view.findViewById(R.id.ps);
        view.setTag(holder);
        DealViewHolder dealHolder = (DealViewHolder) view.getTag();
        String imageUrl = ApiUrls.getInstance(context).getThumbnailImageUrl(getDeal(position).img);
        try {
            // The image is hidden only when hideImages is set and AppUtils reports the network as
            // available. In every other case it is shown and loaded.
            if ((hideImages) && (AppUtils.isNetworkAvailable(context))) {
                dealHolder.image.setVisibility(View.GONE);
            } else {
                dealHolder.image.setVisibility(View.VISIBLE);
                imageLoader.displayImage(imageUrl, dealHolder.image, imageOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dealHolder.brand.setText(getDeal(position).flag);
        // By default the discount label is shown and the original price hidden. Only the final
        // else branch swaps them.
        dealHolder.discount.setVisibility(View.VISIBLE);
        dealHolder.originalPrice.setVisibility(View.GONE);
        // Branches are tried in order. A deal with a yungou value other than null or "0" gets the
        // cloud-purchase label even if it also has cuts or cashback.
        if (getDeal(position).yungou != null && !getDeal(position).yungou.equals("0")) {
            dealHolder.discount.setText("云购商品");
        } else if (getDeal(position).cuts.size() > 0) {
            // The single cut's amount is shown only when rebate_money is not positive. One cut
            // with rebate_money 0 shows that cut formatted by AppUtils.trimTrailingZeros between
            // the reduction prefix and the currency suffix. Two cuts, or one cut with cashback,
            // show the generic multi-offer label.
            if (getDeal(position).cuts.size() == 1 && getDeal(position).rebate_money <= 0) {
                dealHolder.discount.setText("立减" + AppUtils.trimTrailingZeros("" + getDeal(position).cuts.get(0).cut) + "元");
            } else {
                dealHolder.discount.setText("多优惠+");
            }
        } else if (getDeal(position).rebate_money > 0) {
            dealHolder.discount.setText(" 返现" + AppUtils.trimTrailingZeros("" + getDeal(position).rebate_money) + "元");
        } else if (getDeal(position).limit_level > 0) {
            dealHolder.discount.setText("限VIP" + getDeal(position).limit_level);
        } else {
            // no promotion to show: display the struck-through original price instead
            dealHolder.discount.setVisibility(View.GONE);
            dealHolder.originalPrice.setVisibility(View.VISIBLE);
        }
        // intro is parsed as HTML and only its text content is kept, so markup does not reach the
        // title.
        Document doc = Jsoup.parse(getDeal(position).intro);
        dealHolder.title.setText(doc.text());
        dealHolder.price.setText(AppUtils.trimTrailingZeros("" + getDeal(position).nowprice));
        dealHolder.originalPrice.setText(AppUtils.trimTrailingZeros("" + getDeal(position).price) + "元");
        // setFlags replaces the paint's flags with strike-through plus anti-aliasing. The original
        // price text is set even when that view is hidden.
        dealHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        if (showDistance) {
            // A distance is formatted by AppUtils only when gdistance is present. Otherwise, and
            // whenever showDistance is off, the text is cleared.
            if (getDeal(position).gdistance != null) {
                dealHolder.distance.setText(AppUtils.formatDistanceText(getDeal(position).gdistance));
            } else {
                dealHolder.distance.setText("");
            }
        } else {
            dealHolder.distance.setText("");
        }
        dealHolder.sales.setText("已售" + getDeal(position).sells_count);
        return view;
    }
}
