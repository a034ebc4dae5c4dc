/*
 * Moves the single express selection to the tapped row and redraws the list.
 */
package net.teldemex.tg.function.adress;

import android.view.View;
import android.widget.AdapterView;

class ExpressItemClickListener
    implements AdapterView.OnItemClickListener
{
    final ExpresesActivirty activity;

    ExpressItemClickListener(ExpresesActivirty activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Clearing before flagging the tapped item leaves exactly that one radio button checked.
        this.activity.clearSelection();
        this.activity.selectedExpress = this.activity.adapter.getExpress(position);
        this.activity.adapter.getExpress(position).isSelect = true;
        this.activity.adapter.notifyDataSetChanged();
    }
}
