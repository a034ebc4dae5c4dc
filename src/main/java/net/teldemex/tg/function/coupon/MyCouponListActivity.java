/*
 * Lists the user's coupons in a pull list and loads further pages as the user scrolls to the end.
 * loadData, reached through the base class's load, starts a LoadCouponsTask that fills couponList
 * and the adapter. Tapping a row opens CouponInfoActivity with that coupon.
 */
package net.teldemex.tg.function.coupon;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.content.Intent;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.views.base.BaseListActivity;
import net.teldemex.tg.service.adapter.CouponAdapter;
import net.teldemex.tg.service.model.Coupon;
import net.teldemex.tg.service.model.CouponList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyCouponListActivity extends BaseListActivity {

    Context context = this;
    
    /**
     * Starts as an empty list so the adapter has one before the first page arrives.
     */
    CouponList couponList = new CouponList();
    CouponAdapter couponAdapter;

    @Override
    protected void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Asks for the next page only when the last item is visible and more than a page's worth
        // of items is shown. With perpage 10, 12 items, first 4 and 8 visible, page pagenow + 1 is
        // requested.
        if (couponList != null && couponList.perpage != 0 && totalItemCount > couponList.perpage &&
                totalItemCount - (firstVisibleItem + visibleItemCount) == 0) {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("page", "" + (couponList.pagenow + 1)));
            load(false, nvps);
        }
    }

    @Override
    protected void loadData(List<NameValuePair> nvps) {
        new LoadCouponsTask(this).execute(new List[]{nvps});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.coupon_wallet_activity);
        showTitleText(getString(R.string.coupon));
        setPullListView(findViewById(R.id.list));
        super.onCreate(savedInstanceState);

        pullListView.setOnListItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Positions count from 1, so pos - 1 indexes the list. With 5 coupons, pos 6 is
                // ignored and pos 1 maps to index 0.
                if (pos > couponList.listCoupon.size()) {
                    return;
                }
                Coupon coupon = couponList.listCoupon.get(pos - 1);
                Intent intent = new Intent(context, CouponInfoActivity.class);
                intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_COUPON", coupon);
                startActivity(intent);
            }
        });

        couponAdapter = new CouponAdapter(this, couponList);
        setAdapter(couponAdapter);

        load(true, null);
    }

    @Override
    protected void onNetworkError() {
        // Swaps in an empty list so no stale rows stay on screen.
        couponAdapter.setCouponList(new CouponList());
    }

}
