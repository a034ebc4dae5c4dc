/*
 * Lists cloud-purchase items from a YungouList and, while more pages remain, adds one footer row
 * with an animated loading indicator. getCount recomputes itemCount from the current list, and
 * getItemViewType and getYungou rely on that cached count to tell item rows from the footer. The
 * position equal to itemCount is the footer. Item rows show a thumbnail, the flag text and
 * participation counts chosen by the yungou status string. Views are recycled per type, with their
 * holders kept in the row tags.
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

import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.PointsLoopView;
import net.teldemex.tg.service.model.Yungou;
import net.teldemex.tg.service.model.YungouList;

public class YungouAdapter extends BaseAdapter  {

    private Context context;
    private YungouList yungouList;
    private DisplayImageOptions imageOptions;

    private boolean hideImages = false;

    /**
     * Set by getCount and read by getYungou and getItemViewType, so their answers match the
     * current list only after getCount has run on it.
     */
    private int itemCount = 0;

    private ImageLoader imageLoader;

    /**
     * These values feed the switches in getView. Android requires every type returned by
     * getItemViewType to lie between 0 and getViewTypeCount minus one.
     */
    private final int TYPE_ITEM = 0;
    private final int TYPE_FOOTER = 1;
    private final int TYPE_EXTRA = 2;

    public YungouAdapter(Context context, YungouList yungouList) {
        this.context = context;
        this.yungouList = yungouList;
        this.imageLoader = ImageLoader.getInstance();
        initOptions();
    }

    private void initOptions() {
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defalut_image)
              .showImageForEmptyUri(R.drawable.list_thumbnail_none_m).showImageOnFail(R.drawable.list_thumbnail_none_m).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    public Yungou getYungou(int position){
        // Returns null at or past the item count. For example, with 10 items, position 10, the
        // footer, gives null rather than an index error.
        return position < itemCount ? yungouList.listYungou.get(position) : null;
    }

    /**
     * Does not reset itemCount or notify observers. The next getCount call recomputes the count
     * from the new list.
     */
    public void setYungouList(YungouList yungouList) {
        this.yungouList = yungouList;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows, so no footer appears without items.
        int size=0 ;
       if (yungouList.listYungou != null) {
            itemCount = yungouList.listYungou.size();
            // For example, 10 items on page 1 of 3 give 11 rows, with the footer at position 10.
            // Once pagenow reaches pageall, the count is 10 and the footer is dropped.
            if (itemCount > 0) {
                // one extra row for the "loading more" footer while further pages remain
                size = yungouList.pagenow < yungouList.pageall ? (itemCount + 1) : itemCount;
            }
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return getYungou(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Item rows and the footer form separate recycling pools, so a recycled view always has
        // the layout for its own type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM;
        // Only the position equal to itemCount is the footer. Every other position is an item.
        if (position == itemCount) {
            type = TYPE_FOOTER;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows and their holders are built only when no recycled view is given. The tag set here
        // is what the binding switch below casts back.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case TYPE_ITEM:
                    convertView = LayoutInflater.from(context).inflate(R.layout.listitem_yungou, null);
                    YungouViewHolder holder = new YungouViewHolder(this);
                    holder.image = (ImageView) convertView.findViewById(R.id.image);
                    holder.title = (TextView) convertView.findViewById(R.id.title);
                    holder.amount = (TextView) convertView.findViewById(R.id.amount);
                    holder.result = (TextView) convertView.findViewById(R.id.result);
                    holder.status = (TextView) convertView.findViewById(R.id.status);
                    convertView.setTag(holder);
                    break;
                case TYPE_FOOTER:
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_footer_more, null);
                    FooterViewHolder footerViewHolder = new FooterViewHolder(this);
                    footerViewHolder.loadingView = (PointsLoopView) convertView.findViewById(R.id.more);
                    convertView.setTag(footerViewHolder);
                    break;
            }
        }

        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                YungouViewHolder holder = (YungouViewHolder) convertView.getTag();
                // Item positions are below itemCount, so getYungou returns non-null here. Each
                // field is fetched again through it.
                String imageUrl = ApiUrls.getInstance(context).getThumbnailImageUrl(getYungou(position).img);
                try {
                    // As in DealAdapter, the image is hidden only when hideImages is set and the
                    // network is reported available.
                    if ((hideImages) && (AppUtils.isNetworkAvailable(context))) {
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(imageUrl, holder.image, imageOptions);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.title.setText(getYungou(position).flag);
                // Status "1" shows the joined and remaining counts, "2" shows the joined count
                // with the target reached, and "3" adds the announced-result status. Any other or
                // null value leaves the three texts untouched, so a recycled row keeps its
                // previous item's texts.
                if (getYungou(position).yungou != null && getYungou(position).yungou.equals("1")) {
                    holder.amount.setText("已参与" + getYungou(position).realSalesNum + "人次");
                    holder.result.setText("还需" + getYungou(position).remainSalesNum + "人次");
                    holder.status.setText("等待云购揭晓");
                } else if (getYungou(position).yungou != null && getYungou(position).yungou.equals("2")) {
                    holder.amount.setText("已参与" + getYungou(position).realSalesNum + "人次");
                    holder.result.setText("已达云购人次");
                    holder.status.setText("等待云购揭晓");
                } else if (getYungou(position).yungou != null && getYungou(position).yungou.equals("3")) {
                    holder.amount.setText("已参与" + getYungou(position).realSalesNum + "人次");
                    holder.result.setText("已达云购人次");
                    holder.status.setText("云购已揭晓");
                }
                break;
            case TYPE_FOOTER:
                // Each time the footer is bound, its indicator text is reset and its animation
                // restarted.
                FooterViewHolder footerViewHolder = (FooterViewHolder) convertView.getTag();
                footerViewHolder.loadingView.setText("加载中");
                footerViewHolder.loadingView.restart();
                break;
        }
        return convertView;
    }
}
