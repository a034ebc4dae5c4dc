/*
 * Handles a tap on a region: one without streets is committed at once with street id "0", and one
 * with streets becomes both committed and expanded and its streets are shown.
 */
package net.teldemex.tg.function.seller;

import android.view.View;
import android.widget.AdapterView;

class RegionGroupClickListener implements AdapterView.OnItemClickListener {

    final RegionFilterPopup popup;

    RegionGroupClickListener(RegionFilterPopup p) {
        popup = p;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the category group listener, a tap on the region already open is handled again.
        if (popup.regions.get(position).streets == null || popup.regions.get(position).streets.size() < 1) {
            popup.selectedStreetId = "0";
            popup.selectedRegion = position;
            popup.listener.onStreetSelected(popup.regions.get(position).name, "0", popup.regions.get(position).id);
            popup.dismiss();
        } else {
            popup.selectedRegion = position;
            popup.streets = popup.regions.get(position).streets;
            popup.streetAdapter.setStreets(popup.streets);
            // The committed street id goes to the adapter along with the new list.
            popup.streetAdapter.setSelectedId(popup.selectedStreetId);

            popup.expandedRegion = position;
            popup.regionAdapter.setSelectedPosition(popup.expandedRegion);
            popup.regionAdapter.notifyDataSetChanged();
            popup.streetAdapter.notifyDataSetChanged();
        }
    }
}
