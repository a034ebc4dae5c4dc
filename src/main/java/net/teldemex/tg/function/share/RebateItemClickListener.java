/*
 * Opens the rebate detail for a tapped row of the invite list, whose entries start at adapter
 * position 3.
 */
package net.teldemex.tg.function.share;

import android.view.View;
import android.widget.AdapterView;

import net.teldemex.tg.common.util.AppUtils;

class RebateItemClickListener implements AdapterView.OnItemClickListener {
    final ShareInvitationActivity activity;

    RebateItemClickListener(ShareInvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Position 3 maps to entry 0, and the row just past the last entry, at size plus 3, opens
        // nothing.
        if (position - 3 != activity.friends.listRebate.size()) {
            AppUtils.openRebateDetail(activity,
                    activity.friends.listRebate.get(position - 3));
        }

    }

}
