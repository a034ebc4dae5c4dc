/*
 * Shows a two-column region picker as a drop-down popup, with regions on the left and the expanded
 * region's streets on the right, reusing the category popup's layout. The click listeners in this
 * package read and write its package-private fields: selectedRegion is the committed region,
 * expandedRegion is the region whose streets are on view or -1, and selectedStreetId is the
 * committed street id. setListener has to be called before show or any tap, because show and all
 * three listeners call listener directly.
 */
package net.teldemex.tg.function.seller;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huituan.www.R;

import java.util.ArrayList;

import net.teldemex.groupbuy.TeldeMexApplication;
import net.teldemex.tg.service.adapter.RegionAdapter;
import net.teldemex.tg.service.adapter.StreetAdapter;
import net.teldemex.tg.service.model.Region;
import net.teldemex.tg.service.model.Street;

public class RegionFilterPopup extends PopupWindow {

    RegionFilterListener listener;

    private ListView regionList;
    ArrayList<Region> regions;
    RegionAdapter regionAdapter;

    private ListView streetList;
    ArrayList<Street> streets;
    StreetAdapter streetAdapter;

    int expandedRegion = 0;
    int selectedRegion = 0;
    String selectedStreetId = "0";

    public RegionFilterPopup(Activity c) {
        super(c, null);
        LayoutInflater layoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = layoutInflater.inflate(R.layout.category_filter_layout, null);

        regionList = (ListView) layout.findViewById(R.id.group_list);
        regionList.setOnItemClickListener(new RegionGroupClickListener(this));
        // The region list is the application's own list, not a copy.
        regions = ((TeldeMexApplication) c.getApplication()).getCity().regions;
        regionAdapter = new RegionAdapter(c, regions, selectedRegion);
        regionList.setAdapter(regionAdapter);

        streetList = (ListView) layout.findViewById(R.id.child_list);
        streetList.setOnItemClickListener(new RegionChildClickListener(this));
        // Starts empty; show fills it through showStreets.
        streets = new ArrayList<Street>();
        streetAdapter = new StreetAdapter(c, streets, selectedStreetId);
        streetList.setAdapter(streetAdapter);

        setOnDismissListener(new RegionDismissListener(this));

        DisplayMetrics dm = new DisplayMetrics();
        c.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;

        this.setContentView(layout);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 60% of screen height, truncated: 1920 pixels gives 1152.
        this.setHeight((int) (screenHeight * 0.6));
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // A fully transparent background; older Android versions need a PopupWindow background for
        // outside touches to dismiss it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.push_no);
        this.update();
    }

    /**
     * With no streets, expandedRegion becomes -1 and the column is emptied while the streets field
     * keeps its old list.
     */
    private void showStreets(int position) {
        if (regions.get(position).streets != null && regions.get(position).streets.size() > 0) {
            expandedRegion = position;
            streets = regions.get(position).streets;
            streetAdapter.setStreets(streets);
            streetAdapter.setSelectedId(selectedStreetId);
            streetAdapter.notifyDataSetChanged();
        } else {
            expandedRegion = -1;
            streetAdapter.setStreets(new ArrayList<Street>());
            streetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles: when closed, rehighlights the committed region, shows its streets, opens below ref
     * and raises the mask; when open, dismisses.
     */
    public void show(View ref) {
        if (!isShowing()) {
            regionAdapter.setSelectedPosition(selectedRegion);
            regionAdapter.notifyDataSetChanged();
            showStreets(selectedRegion);
            showAsDropDown(ref);
            listener.setMaskVisibility(View.VISIBLE);
        } else {
            dismiss();
        }
    }

    public void setListener(RegionFilterListener l) {
        listener = l;
    }
}
