package net.teldemex.tg.function.adress;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps exactly one express option flagged as selected.
 */
class ExpressItemClickListener
    implements AdapterView.OnItemClickListener
{
    final ExpresesActivirty activity;

    ExpressItemClickListener(ExpresesActivirty paramExpresesActivirty)
    {
        this.activity = paramExpresesActivirty;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        this.activity.clearSelection();
        this.activity.selectedExpress = this.activity.adapter.getExpress(paramInt);
        this.activity.adapter.getExpress(paramInt).isSelect = true;
        this.activity.adapter.notifyDataSetChanged();
    }
}
