/*
 * Reacts to a tap on an address row according to the activity's type. Type 0 moves the single
 * selection to the tapped row, type 1 opens that consignee for editing with mode 3, and any other
 * type does nothing.
 */
package net.teldemex.tg.function.adress;

import android.view.View;
import android.widget.AdapterView;

import net.teldemex.tg.common.util.AppUtils;

class ConsigneeItemClickListener
    implements AdapterView.OnItemClickListener
{
    final ConsigneeList activity;

    ConsigneeItemClickListener(ConsigneeList activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        switch (activity.type)
        {
        case 0:
            // Selection mode: mark the tapped consignee as the selected one
            this.activity.clearSelection();
            // Clearing first and flagging only the tapped item keeps at most one radio button
            // checked after the redraw.
            this.activity.selectedConsignee = this.activity.adapter.getConsignee(position);
            this.activity.adapter.getConsignee(position).isSelect = true;
            this.activity.adapter.notifyDataSetChanged();
            break;
        case 1:
            // Reads from the activity's own list, so it must hold the same items in the same order
            // as the adapter.
            AppUtils.openAddConsignee(this.activity, this.activity.consignees.listConsignee.get(position), 3);
            break;
        default:
            break;
        }
    }
}
