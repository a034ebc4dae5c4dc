/*
 * Feeds a list view with one row per rebate friend plus a trailing loading footer while more pages
 * remain. getCount sizes the list from rebateFriends.listRebate and also stores that size in
 * itemCount. getItemViewType and getRebateFriend compare positions against that stored value, so
 * they depend on getCount having run for the current data. Rows and the footer are inflated once,
 * tagged with a holder and refilled on reuse. setRebateFriends swaps the data object, which shows
 * once the list is notified of the change.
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
import net.teldemex.tg.service.model.RebateFriend;
import net.teldemex.tg.service.model.RebateFriends;

public class FriendRebateAdapter extends BaseAdapter {
    private Context context;
    private final int TYPE_ITEM = 0;
    private final int TYPE_FOOTER = 1;
    private final int TYPE_COUNT = 2;
    /**
     * Size of listRebate as of the last getCount call; the position equal to it is the footer.
     */
    private int itemCount = 0;
    private RebateFriends rebateFriends;

    public FriendRebateAdapter(Context context, RebateFriends rebateFriends) {
        this.context = context;
        this.rebateFriends = rebateFriends;
    }

    /**
     * Returns null for the footer position and any position at or past itemCount, so no row data
     * exists there.
     */
    public RebateFriend getRebateFriend(int position) {
        //因为第一次加载回调后已经给itemCount赋值 因此这里可以获取
        return position < itemCount ? rebateFriends.listRebate.get(position) : null;
    }

    public void setRebateFriends(RebateFriends rebateFriends) {
        this.rebateFriends = rebateFriends;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (rebateFriends.listRebate != null) {
            itemCount = rebateFriends.listRebate.size();
            // The footer is added only when there are rows and pagenow is below pageall, e.g. 20
            // rows on page 1 of 3 gives a count of 21; an empty or null list gives 0, with no
            // footer either.
            if (itemCount > 0)
                count = rebateFriends.pagenow < rebateFriends.pageall ? itemCount + 1 : itemCount;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getRebateFriend(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM;
        // Only the slot right after the last row is the footer; with itemCount 20, position 20 is
        // TYPE_FOOTER.
        if (position == itemCount)
            type = TYPE_FOOTER;
        return type;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FriendItemHolder itemHolder = null;
        FriendFooterHolder footerHolder = null;
        int type = getItemViewType(position);
        // A view is built only when none is recycled; since getViewTypeCount reports two types, a
        // recycled view already carries the holder that matches this position's type, so the tag
        // cast below holds.
        if (convertView == null) {
            switch (type) {
                case TYPE_ITEM:
                    convertView = LayoutInflater.from(context).inflate(R.layout.invite_friend_item, null);
                    // Forces the row to the full screen width reported by the share library's
                    // helper.
                    convertView.setLayoutParams(new AbsListView.LayoutParams(cn.sharesdk.framework.utils.R.getScreenWidth(context), AbsListView.LayoutParams.MATCH_PARENT));
                    itemHolder = new FriendItemHolder(this);
                    itemHolder.phoneText = (TextView) convertView.findViewById(R.id.invite_friend_phone);
                    itemHolder.timeText = (TextView) convertView.findViewById(R.id.invite_friend_time);
                    itemHolder.roleText = (TextView) convertView.findViewById(R.id.invite_friend_role);
                    itemHolder.moneyText = (TextView) convertView.findViewById(R.id.invite_friend_money);
                    convertView.setTag(itemHolder);
                    break;
                case TYPE_FOOTER:
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_footer_more, null);
                    footerHolder = new FriendFooterHolder(this);
                    footerHolder.moreView = (PointsLoopView) convertView.findViewById(R.id.more);
                    convertView.setTag(footerHolder);
                    break;
            }
        }

        switch (type) {
            case TYPE_ITEM:
                itemHolder = (FriendItemHolder) convertView.getTag();
                // Phones longer than ten characters show their first seven characters followed by
                // four asterisks, e.g. an eleven-digit number keeps its first seven digits; a null
                // or shorter value shows a no-phone-number label instead.
                if (getRebateFriend(position).phone != null && getRebateFriend(position).phone.length() > 10)
                    itemHolder.phoneText.setText(getRebateFriend(position).phone.substring(0, 7) + "****");
                else
                    itemHolder.phoneText.setText("暂无手机号");
                itemHolder.timeText.setText(getRebateFriend(position).regtime);
                itemHolder.roleText.setText(getRebateFriend(position).is_seller);
                // The amount is shown with a yuan suffix appended.
                itemHolder.moneyText.setText(getRebateFriend(position).salary_money + "元");
                break;
            case TYPE_FOOTER:
                footerHolder = (FriendFooterHolder) convertView.getTag();
                // Each bind resets the footer to a loading label and calls restart on the loop
                // view.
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
