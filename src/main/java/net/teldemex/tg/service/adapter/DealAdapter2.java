/*
 * Binds a DealList to a ListView as deal rows with a network-loaded image, plus one footer row
 * while pagenow is below pageall. getCount refreshes the cached count that getDeal and
 * getItemViewType compare against, so positions at or past the last counted size read as the
 * footer or as null. Each row's widgets are looked up once per new view, cached in a
 * DealViewHolder2 tag, and rebound on every getView call. On each bind every optional widget is
 * shown or hidden and every text is set, so nothing carries over from a reused row.
 * setImageHidden, together with the current network type, decides whether the thumbnail loads at
 * all.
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

public class DealAdapter2 extends BaseAdapter {

    private Context context;
    private DealList dealList;
    /**
     * Process-wide loader from ImageLoader.getInstance; displayImage calls on it load off the UI
     * thread and cache according to displayOptions.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private final int TYPE_ITEM = 0;
    private final int TYPE_FOOTER = 1;
    private final int TYPE_UNUSED = 2;
    /**
     * List size as of the last getCount call; positions below it are deals, and the position equal
     * to it is the footer.
     */
    private int count = 0;

    /**
     * When true, thumbnails are hidden only while AppUtils reports a mobile network; on other
     * networks they still load.
     */
    private boolean imageHidden = false;

    public DealAdapter2(Context context, DealList dealList) {
        this.context = context;
        this.dealList = dealList;
        this.imageLoader = ImageLoader.getInstance();

        initDisplayOptions();
    }

    /**
     * Built once in the constructor and reused for every row, with memory and disk caching enabled
     * and EXIF orientation taken into account when decoding.
     */
    private void initDisplayOptions() {
        // Placeholder and fallback drawables for the list thumbnails
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defalut_image)
                .showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
                .showImageOnFail(R.drawable.list_thumbnail_none_m)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build()
                ;
    }

    /**
     * Null at or past the cached count, which covers the footer position.
     */
    public Deal getDeal(int position) {
        return position < count ? dealList.listDeal.get(position) : null;
    }

    public void setDealList(DealList dealList) {
        this.dealList = dealList;
    }

    /**
     * Takes effect as rows are rebound; rows already on screen keep their state until getView runs
     * for them again.
     */
    public void setImageHidden(boolean hidden) {
        this.imageHidden = hidden;
    }

    @Override
    public int getCount() {
        int itemCount = 0;
        if (dealList.listDeal != null) {
            count = dealList.listDeal.size();
            if (count > 0) {
                // Example: 20 deals on page 1 of 2 yield 21 rows, with position 20 as the footer;
                // an empty list yields none.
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
        // Relies on count as set by the latest getCount call.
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
                    // Inflated without a parent; the holder tagged onto it lets later binds skip
                    // the lookups below.
                    convertView = LayoutInflater.from(context).inflate(R.layout.listitem_deal_white, null);
                    DealViewHolder2 viewHolder = new DealViewHolder2(this);
                    viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.list_dealinfo_image);
                    // thumbnail ends up holding the view with id image, since this lookup replaces
                    // the result of the previous one.
                    viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
                    viewHolder.brand = (TextView) convertView.findViewById(R.id.brand);
                    viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
                    viewHolder.title = (SetTypeTextView) convertView.findViewById(R.id.title);
                    viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                    viewHolder.originalPrice = (TextView) convertView.findViewById(R.id.original_price);
                    viewHolder.remark = (TextView) convertView.findViewById(R.id.ps);
                    viewHolder.timeoutText = (TextView) convertView.findViewById(R.id.text_timeout);
                    convertView.setTag(viewHolder);
                    break;

                case TYPE_FOOTER:
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_footer_more, null);
                    DealFooterHolder footerHolder = new DealFooterHolder(this);
                    footerHolder.loadingView = (PointsLoopView) convertView.findViewById(R.id.more);
                    convertView.setTag(footerHolder);
                    break;
            }
        }

        switch (viewType) {
            case TYPE_ITEM:
                DealViewHolder2 dealViewHolder = (DealViewHolder2) convertView.getTag();
                // The large-image URL for the deal's img is built through ApiUrls before the
                // network check, so it is computed even when the thumbnail stays hidden.
                String theLastUrl = ApiUrls.getInstance(context).getLargeImageUrl(getDeal(position).img);
                try {
                    // Both branches set visibility, so a row reused after being hidden shows its
                    // image again once images are allowed.
                    if (imageHidden && AppUtils.isMobileNetwork(context)) {
                        dealViewHolder.thumbnail.setVisibility(View.GONE);
                    } else {
                        dealViewHolder.thumbnail.setVisibility(View.VISIBLE);
                        // The listener's callbacks change nothing on the view; loading, empty and
                        // failure images come from displayOptions.
                        imageLoader.displayImage(theLastUrl, dealViewHolder.thumbnail, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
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
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The timeout label shows only for deals with fewer than three days left and is
                // hidden otherwise, so a recycled row does not keep it.
                if (AppUtils.toDays(getDeal(position).time_remain) < 3) {
                    dealViewHolder.timeoutText.setVisibility(View.VISIBLE);
                    dealViewHolder.timeoutText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_timeout, 0, 0, 0);
                    // A time_remain of zero or below selects the ended message; a positive value
                    // that is still under three days selects the about-to-end message.
                    if (getDeal(position).time_remain <= 0) {
                        dealViewHolder.timeoutText.setText(context.getString(R.string.msg_collects_end));
                    } else {
                        dealViewHolder.timeoutText.setText(context.getString(R.string.msg_collects_about_to_end));
                    }
                } else {
                    dealViewHolder.timeoutText.setVisibility(View.GONE);
                }
                dealViewHolder.brand.setText(getDeal(position).flag);
                // Jsoup parses intro as HTML and text() returns its visible text without tags, so
                // "<b>Two</b> meals" becomes "Two meals".
                Document doc = Jsoup.parse(getDeal(position).intro);
                dealViewHolder.title.setText(doc.text());

                // Prices are turned into strings before trimming; the original price also gets the
                // "元" suffix.
                dealViewHolder.price.setText(AppUtils.trimTrailingZeros("" + getDeal(position).nowprice));
                dealViewHolder.originalPrice.setText(AppUtils.trimTrailingZeros("" + getDeal(position).price) + "元");
                // setFlags replaces all of the paint's flags with strike-through plus
                // anti-aliasing, so the original price is drawn crossed out.
                dealViewHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                if (getDeal(position).gdistance != null) {
                    dealViewHolder.distance.setText(AppUtils.formatDistanceText(getDeal(position).gdistance));
                } else {
                    // Cleared explicitly so a recycled row does not keep another deal's distance.
                    dealViewHolder.distance.setText("");
                }

                // Sales count shown after "已售" (sold).
                dealViewHolder.remark.setText("已售" + getDeal(position).sells_count);
                break;

            case TYPE_FOOTER:
                DealFooterHolder loadingViewHolder = (DealFooterHolder) convertView.getTag();
                // Set on each bind, not only at inflation, so a reused footer view also gets the
                // text and a restart call.
                loadingViewHolder.loadingView.setText("加载中");
                loadingViewHolder.loadingView.restart();
                break;
        }

        return convertView;
    }
}
