/*
 * Feeds the rebate detail list with one row per rebate record and a trailing loading footer while
 * pagenow is below pageall. As in FriendRebateAdapter, getCount caches the row count in itemCount.
 * getItemViewType and getRebate measure positions against that cached value, so they rely on
 * getCount having run for the current data. RebateDetailLoadTask swaps in merged data through
 * setRebates and then notifies the list.
 */
package net.teldemex.tg.function.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.tg.common.views.PointsLoopView;
import net.teldemex.tg.service.model.Rebate;
import net.teldemex.tg.service.model.Rebates;

public class RebateDetailAdapter extends BaseAdapter {
    private Context context;
    private final int TYPE_ITEM =0;
    private final int TYPE_FOOTER = 1;
    private final int TYPE_COUNT = 2;
    /**
     * Row count recorded by getCount; the position equal to it is the footer.
     */
    private int itemCount = 0;
    private Rebates rebates;

    public RebateDetailAdapter(Context context, Rebates rebates) {
        this.context = context;
        this.rebates = rebates;
    }

    /**
     * Null for positions at or beyond itemCount, which covers the footer.
     */
    public Rebate getRebate(int position) {
        //因为第一次加载回调后已经给itemCount赋值 因此这里可以获取
        return position < itemCount ? rebates.listRebate.get(position) : null;
    }

    public void setRebates(Rebates rebates) {
        this.rebates = rebates;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (rebates.listRebate != null) {
            itemCount = rebates.listRebate.size();
            // With 15 records on page 2 of 2 the count is 15 with no footer; on page 1 of 2 it is
            // 16. A null or empty list yields 0.
            if (itemCount > 0)
                count = rebates.pagenow < rebates.pageall ? itemCount + 1 : itemCount;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getRebate(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM;
        // Only the slot right after the last row is the footer, so with 15 rows position 15 is
        // TYPE_FOOTER.
        if (position == itemCount)
            type = TYPE_FOOTER;
        return type;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RebateItemHolder itemHolder = null;
        RebateFooterHolder footerHolder = null;
        int type = getItemViewType(position);
        // Views are inflated and tagged only when none is recycled; with two declared types, a
        // recycled view already holds the holder for this position's type.
        if (convertView == null) {
            switch (type) {
                case TYPE_ITEM:
                    convertView = LayoutInflater.from(context).inflate(R.layout.rebate_detail_item, null);
                    // Row width is set to the full screen width from the share library's helper.
                    convertView.setLayoutParams(new AbsListView.LayoutParams(cn.sharesdk.framework.utils.R.getScreenWidth(context), AbsListView.LayoutParams.MATCH_PARENT));
                    itemHolder = new RebateItemHolder(this);
                    itemHolder.timeText = (TextView) convertView.findViewById(R.id.cost_time);
                    itemHolder.costMoneyText = (TextView) convertView.findViewById(R.id.cost_money);
                    itemHolder.rebateMoneyText = (TextView) convertView.findViewById(R.id.rebate_money);
                    convertView.setTag(itemHolder);
                    break;
                case TYPE_FOOTER:
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_footer_more, null);
                    footerHolder = new RebateFooterHolder(this);
                    footerHolder.moreView = (PointsLoopView) convertView.findViewById(R.id.more);
                    convertView.setTag(footerHolder);
                    break;
            }
        }

        switch (type) {
            case TYPE_ITEM:
                itemHolder = (RebateItemHolder) convertView.getTag();
                itemHolder.timeText.setText(getRebate(position).addtime);
                // Both amounts get a yuan suffix, while the time string is shown as received.
                itemHolder.costMoneyText.setText(getRebate(position).deal_money+"元");
                itemHolder.rebateMoneyText.setText(getRebate(position).salary_money+"元");
                break;
            case TYPE_FOOTER:
                footerHolder = (RebateFooterHolder) convertView.getTag();
                // Every bind resets the footer label and calls restart on the loop view.
                footerHolder.moreView.setText("加载中");
                footerHolder.moreView.restart();
                break;
        }

        return convertView;
    }

    public int getViewTypeCount() {
        return TYPE_COUNT;
    }
}
