/*
 * Feeds a ListView with a header row showing the seller count, one row per seller, and a load-more
 * footer while more pages remain. getCount recomputes sellerCount, which getSeller and
 * getItemViewType then use to map positions, so it has to run before them, as ListView normally
 * does. getView inflates each row type only for a fresh view and rebinds through its holder; a
 * seller row's call button carries its position for SellerPhoneClickListener.
 */
package net.teldemex.tg.function.seller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.tg.common.views.PointsLoopView;
import net.teldemex.tg.service.model.Seller;
import net.teldemex.tg.service.model.Sellers;

public class SellerListAdapter extends BaseAdapter {

    private final int typeHeader = 0;
    private final int typeItem = 1;
    private final int typeFooter = 2;

    /**
     * Number of sellers plus one for the header; also the position of the footer.
     */
    private int sellerCount = 0;

    Context context;
    private Sellers sellers;

    public SellerListAdapter(Context context, Sellers sellers) {
        this.context = context;
        this.sellers = sellers;
    }

    // position 0 is the header, so sellers start at position 1
    public Seller getSeller(int position) {
        // Valid seller positions are 1 to sellerCount - 1; the header, the footer and anything
        // outside give null.
        return position > 0 & position < sellerCount ? sellers.listSeller.get(position - 1) : null;
    }

    public void setSellers(Sellers newSellers) {
        // Takes effect only after notifyDataSetChanged makes ListView ask getCount again.
        sellers = newSellers;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows. Example: 3 sellers on page 1 of 2 give sellerCount 4 and 5
        // rows (header 0, sellers 1 to 3, footer 4); on the last page the footer is left out and
        // there are 4 rows.
        if (sellers.listSeller != null) {
            sellerCount = sellers.listSeller.size() + 1;
            if (sellerCount > 0) {
                // one more row for the load-more footer while pages remain
                if (sellers.pagenow < sellers.pageall) {
                    return sellerCount + 1;
                } else {
                    return sellerCount;
                }
            }
        }
        return 0;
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
    public int getItemViewType(int position) {
        int type = typeItem;
        // Matches position sellerCount, which is only asked for when the footer row is counted.
        if (position == sellerCount) {
            type = typeFooter;
        } else if (position == 0){
            type = typeHeader;
        }
        return type;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SellerHolder sellerHolder;
        FooterHolder footerHolder;
        HeaderHolder headerHolder;
        int type = getItemViewType(position);
        // Only a fresh view is inflated; ListView hands back a recycled view of the same type,
        // since getViewTypeCount reports three types.
        if (view == null) {
            LayoutInflater factory = LayoutInflater.from(context);
            switch (type) {
                case typeHeader:
                    view = factory.inflate(R.layout.branch_list_header, null);
                    headerHolder = new HeaderHolder(this);
                    headerHolder.titleText = (TextView) view.findViewById(R.id.branch_list_header_text);
                    view.setTag(headerHolder);
                    break;
                case typeItem:
                    view = factory.inflate(R.layout.listitem_poi_branch, null);
                    sellerHolder = new SellerHolder(this);
                    sellerHolder.nameView = (TextView) view.findViewById(R.id.branch_name);
                    sellerHolder.addressView = (TextView) view.findViewById(R.id.branch_address);
                    sellerHolder.callButton = (ImageView) view.findViewById(R.id.branch_call_button);
                    sellerHolder.distanceView = (TextView) view.findViewById(R.id.branch_distance);
                    view.setTag(sellerHolder);
                    break;
                case typeFooter:
                    view = factory.inflate(R.layout.list_footer_more, null);
                    footerHolder = new FooterHolder(this);
                    footerHolder.moreView = (PointsLoopView) view.findViewById(R.id.more);
                    view.setTag(footerHolder);
                    break;
            }
        }
        switch (type) {
            case typeHeader:
                headerHolder = (HeaderHolder) view.getTag();
                // getCount includes the header, and the footer too while pages remain, so the
                // seller count is read from the list itself.
                headerHolder.titleText.setText(sellers.listSeller.size() + "店通用");
                break;
            case typeItem:
                sellerHolder = (SellerHolder) view.getTag();
                sellerHolder.nameView.setText(getSeller(position).sellername);
                sellerHolder.addressView.setText(getSeller(position).selleraddress);
                // The position, not the seller, is stored, so the click listener looks the seller
                // up again when tapped.
                sellerHolder.callButton.setTag(position);
                sellerHolder.callButton.setOnClickListener(new SellerPhoneClickListener(this));
                view.setTag(sellerHolder);
                break;
            case typeFooter:
                footerHolder = (FooterHolder) view.getTag();
                // Each time the footer comes into view it gets its text and is restarted.
                footerHolder.moreView.setText("加载中");
                footerHolder.moreView.restart();
                break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three type constants, which ListView uses to keep recycled views apart.
        return 3;
    }
}
