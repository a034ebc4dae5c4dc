/*
 * Feeds a ListView with coupon rows taken from a CouponList, and appends one loading footer row
 * while more pages remain. getCount recomputes the cached count from the list; getItemViewType,
 * getCoupon and getItem compare positions against that cached value, so they reflect the list as
 * of the latest getCount call. getView inflates a row and its holder only when no recycled view is
 * passed in, stores the holder as the view's tag, and on every call fills the coupon texts or
 * resets the footer.
 */
package net.teldemex.tg.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.PointsLoopView;
import net.teldemex.tg.service.model.Coupon;
import net.teldemex.tg.service.model.CouponList;

public class CouponAdapter extends BaseAdapter {

    private Context context;
    private CouponList couponList;

    /**
     * Size of listCoupon as of the last getCount call; a position equal to it is the footer, and
     * positions below it are coupons.
     */
    private int count = 0;
    private final int TYPE_ITEM = 0;
    private final int TYPE_FOOTER = 1;
    private final int TYPE_UNUSED = 2;

    public CouponAdapter(Context context, CouponList couponList) {
        this.context = context;
        this.couponList = couponList;
    }

    /**
     * Returns null for the footer position and anything past it, because those positions are at or
     * beyond the cached count.
     */
    public Coupon getCoupon(int position) {
        return position < count ? couponList.listCoupon.get(position) : null;
    }

    /**
     * Only swaps the reference; count is refreshed on the next getCount call, and the list view is
     * not notified here.
     */
    public void setCouponList(CouponList couponList) {
        this.couponList = couponList;
    }

    @Override
    public int getCount() {
        // Example: 10 coupons with pagenow 1 and pageall 3 give 11 rows, the last one being the
        // footer; with pagenow 3 of 3 the result is 10. An empty or null list gives 0 rows, so no
        // footer shows even when pages remain.
        int itemCount = 0;
        if (couponList.listCoupon != null) {
            count = couponList.listCoupon.size();
            if (count > 0) {
                itemCount = couponList.pagenow < couponList.pageall ? count + 1 : count;
            }
        }
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return getCoupon(position);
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
                    convertView = LayoutInflater.from(context).inflate(R.layout.listitem_coupon_brief, null);
                    CouponViewHolder viewHolder = new CouponViewHolder(this);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                    viewHolder.password = (TextView) convertView.findViewById(R.id.coupon_password);
                    viewHolder.orderId = (TextView) convertView.findViewById(R.id.order_id);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                    viewHolder.count = (TextView) convertView.findViewById(R.id.count);

                    convertView.setTag(viewHolder);
                    break;
                case TYPE_FOOTER:
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_footer_more, null);
                    CouponFooterHolder footerHolder = new CouponFooterHolder(this);
                    footerHolder.loadingView = (PointsLoopView) convertView.findViewById(R.id.more);

                    convertView.setTag(footerHolder);
                    break;
            }
        }

        switch (viewType) {
            case TYPE_ITEM:

                // The tag holds a CouponViewHolder because item-type views are only ever created
                // in the TYPE_ITEM branch above.
                CouponViewHolder couponViewHolder = (CouponViewHolder) convertView.getTag();
                couponViewHolder.title.setText("" + getCoupon(position).deal.flag);
                couponViewHolder.password.setText("券号:" + getCoupon(position).number + " 密码:" + getCoupon(position).password);
                couponViewHolder.orderId.setText("订单号:" + getCoupon(position).orderid);
                // perioddate is a numeric string; it is parsed and multiplied by 1000 before
                // formatting, so "1500" becomes 1500000.
                couponViewHolder.time.setText("有效期至:" + AppUtils.formatDateDot(Long.parseLong(getCoupon(position).perioddate) * 1000));
                couponViewHolder.count.setText(getCoupon(position).mutis);
                break;

            case TYPE_FOOTER:
                CouponFooterHolder loadingViewHolder = (CouponFooterHolder) convertView.getTag();
                // Text and restart are applied on every bind, not only at inflation, so a reused
                // footer view gets them too.
                loadingViewHolder.loadingView.setText("加载中");
                loadingViewHolder.loadingView.restart();
                break;
        }

        return convertView;
    }
}
