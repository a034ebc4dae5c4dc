/*
 * Handles a tap on a street: reports it with the expanded region's id, stores it as the committed
 * street, commits the region and closes the popup.
 */
package net.teldemex.tg.function.seller;

import android.view.View;
import android.widget.AdapterView;

class RegionChildClickListener implements AdapterView.OnItemClickListener {

    final RegionFilterPopup popup;

    RegionChildClickListener(RegionFilterPopup p) {
        popup = p;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the first street stands for the whole region
        if (position == 0) {
            // Row 0 is reported with street id "0", while selectedStreetId below stores that row's
            // own id; the name comes through selectedRegion, which the group listener sets
            // together with expandedRegion.
            popup.listener.onStreetSelected(popup.regions.get(popup.selectedRegion).name,
                    "0", popup.regions.get(popup.expandedRegion).id);
        } else {
            popup.listener.onStreetSelected(popup.streets.get(position).name,
                    popup.streets.get(position).id, popup.regions.get(popup.expandedRegion).id);
        }

        popup.selectedStreetId = popup.streets.get(position).id;
        popup.selectedRegion = popup.expandedRegion;
        popup.dismiss();
    }

}
