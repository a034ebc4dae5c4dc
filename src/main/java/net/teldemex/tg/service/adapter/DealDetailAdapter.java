/*
 * Binds a DealList into listitem_deal rows, each with a thumbnail, a single discount badge, and
 * either a remaining count or a sales count. A trailing footer row is added while pages remain.
 * getCount refreshes the count that getDeal and getItemViewType use to tell deals from that
 * footer. For each deal row getView first resets the badge and original-price visibility, then
 * picks one badge by a fixed precedence, so a recycled row never keeps a stale badge. The public
 * showDistance flag and setImageHidden control the distance text and whether the thumbnail loads.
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
import net.teldemex.tg.common.views.PointsLoopView;
import net.teldemex.tg.common.views.SetTypeTextView;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.DealList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DealDetailAdapter extends BaseAdapter {

    private Context context;
    private DealList dealList;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private final int TYPE_ITEM = 0;
    private final int TYPE_FOOTER = 1;
    private final int TYPE_UNUSED = 2;
    /**
     * List size as of the last getCount call; the footer sits at exactly this position.
     */
    private int count = 0;

    private boolean imageHidden = false;
    /**
     * Read on every bind; while false the distance text is always cleared, even when a deal has
     * gdistance.
     */
    public boolean showDistance = false;

    public DealDetailAdapter(Context context, DealList dealList) {
        this.context = context;
        this.dealList = dealList;
        this.imageLoader = ImageLoader.getInstance();

        initDisplayOptions();
    }

    /**
     * RGB_565 uses two bytes per pixel instead of four, and IN_SAMPLE_INT subsamples large images
     * by an integer factor, which keeps decoded thumbnails small in memory.
     */
    private void initDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defalut_image_square)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
                .showImageOnFail(R.drawable.list_thumbnail_none_m)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build()
        ;
    }

    public Deal getDeal(int position) {
        return position < count ? dealList.listDeal.get(position) : null;
    }

    public void setDealList(DealList dealList) {
        this.dealList = dealList;
    }

    public void setImageHidden(boolean hidden) {
        this.imageHidden = hidden;
    }

    @Override
    public int getCount() {
        int itemCount = 0;
        if (dealList.listDeal != null) {
            count = dealList.listDeal.size();
            if (count > 0) {
                // Example: 8 deals with pagenow 3 and pageall 3 give exactly 8 rows and no footer;
                // with pagenow 2 they give 9.
                itemCount = dealList.pagenow < dealList.pageall ? count + 1 : count;
            }
        }
        return itemCount;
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
    public int getItemViewType(int position) {
        return position == count ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);
        if (convertView == null) {
            switch (viewType) {
                case TYPE_ITEM:
                    convertView = LayoutInflater.from(context).inflate(R.layout.listitem_deal, null);
                    DealDetailViewHolder viewHolder = new DealDetailViewHolder(this);
                    viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
                    viewHolder.brand = (TextView) convertView.findViewById(R.id.brand);
                    viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
                    viewHolder.title = (SetTypeTextView) convertView.findViewById(R.id.title);
                    viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                    viewHolder.discountView = (TextView) convertView.findViewById(R.id.discount_container);
                    viewHolder.originalPrice = (TextView) convertView.findViewById(R.id.original_price);
                    viewHolder.remark = (TextView) convertView.findViewById(R.id.ps);
                    convertView.setTag(viewHolder);
                    break;

                case TYPE_FOOTER:
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_footer_more, null);
                    DealDetailFooterHolder footerHolder = new DealDetailFooterHolder(this);
                    footerHolder.loadingView = (PointsLoopView) convertView.findViewById(R.id.more);
                    convertView.setTag(footerHolder);
                    break;
            }
        }

        switch (viewType) {
            case TYPE_ITEM:
                DealDetailViewHolder dealViewHolder = (DealDetailViewHolder) convertView.getTag();
                // This list uses the thumbnail URL variant, not the large image used by
                // DealAdapter2.
                String theLastUrl = ApiUrls.getInstance(context).getThumbnailImageUrl(getDeal(position).img);
                try {
                    // Visibility is set in both branches, so a row that was hidden on a mobile
                    // network shows its image again once imageHidden is off.
                    if (imageHidden && AppUtils.isMobileNetwork(context)) {
                        dealViewHolder.thumbnail.setVisibility(View.GONE);
                    } else {
                        dealViewHolder.thumbnail.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(theLastUrl, dealViewHolder.thumbnail, displayOptions);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dealViewHolder.brand.setText(getDeal(position).flag);

                // Per-row defaults of badge shown and original price hidden; only the final else
                // below reverses them.
                dealViewHolder.discountView.setVisibility(View.VISIBLE);
                dealViewHolder.originalPrice.setVisibility(View.GONE);
                // First match wins: yungou set to anything other than "0", then any cuts, then a
                // positive rebate_money, then a positive limit_level, and otherwise no badge.
                if (getDeal(position).yungou != null && !getDeal(position).yungou.equals("0")) {
                    dealViewHolder.discountView.setText("云购商品");
                } else if (getDeal(position).cuts.size() > 0) {
                    // Example: one cut with rebate_money 0 shows "立减" with that cut amount; one
                    // cut with rebate_money 2.0, or two cuts, shows "多优惠+".
                    if (getDeal(position).cuts.size() == 1 && getDeal(position).rebate_money <= 0.0) {
                        dealViewHolder.discountView.setText("立减" + AppUtils.trimTrailingZeros("" + getDeal(position).cuts.get(0).cut) + "元");
                    } else {
                        dealViewHolder.discountView.setText("多优惠+");
                    }
                } else if (getDeal(position).rebate_money > 0.0) {
                    // Reached only when cuts is empty, so a rebate shown here never competes with
                    // a cut.
                    dealViewHolder.discountView.setText(" 返现" + AppUtils.trimTrailingZeros("" + getDeal(position).rebate_money) + "元");
                } else if (getDeal(position).limit_level > 0) {
                    // limit_level is appended as is, so a level of 2 reads "限VIP2".
                    dealViewHolder.discountView.setText("限VIP" + getDeal(position).limit_level);
                } else {
                    // With no offer the badge is hidden and the struck-through original price
                    // takes its place.
                    dealViewHolder.discountView.setVisibility(View.GONE);
                    dealViewHolder.originalPrice.setVisibility(View.VISIBLE);
                }

                Document doc = Jsoup.parse(getDeal(position).intro);
                dealViewHolder.title.setText(doc.text());

                dealViewHolder.price.setText(AppUtils.trimTrailingZeros("" + getDeal(position).nowprice));
                dealViewHolder.originalPrice.setText(AppUtils.trimTrailingZeros("" + getDeal(position).price)+ "元" );
                dealViewHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                // Distance shows only when the adapter-wide flag is on and the deal has a
                // gdistance; otherwise the text is emptied so recycled rows are cleared.
                if (showDistance && getDeal(position).gdistance != null) {
                    dealViewHolder.distance.setText(AppUtils.formatDistanceText(getDeal(position).gdistance));
                } else {
                    dealViewHolder.distance.setText("");
                }

                // An is_countdown of "1" shows surplus after "剩余" (remaining); any other value
                // shows sells_count after "已售" (sold).
                if (getDeal(position).is_countdown.equals("1")) {
                    dealViewHolder.remark.setText("剩余" + getDeal(position).surplus);
                } else {
                    dealViewHolder.remark.setText("已售" + getDeal(position).sells_count);
                }
                break;

            case TYPE_FOOTER:
                DealDetailFooterHolder loadingViewHolder = (DealDetailFooterHolder) convertView.getTag();
                // Set on each bind so a reused footer view also gets the text and a restart call.
                loadingViewHolder.loadingView.setText("加载中");
                loadingViewHolder.loadingView.restart();
                break;
        }

        return convertView;
    }
}
